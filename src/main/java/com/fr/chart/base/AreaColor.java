/*
 * Holds one colored value band for a chart: a lower and an upper bound kept as Formula objects
 * plus a Color. The bounds stay as formulas so dealFormula can evaluate them with a Calculator,
 * and getMinNum, getMaxNum and toJSONObject turn them into numbers through
 * ChartBaseUtils.formula2Number. writeXML nests an AC_Attr element inside an AreaColor element,
 * and readXML only acts on that AC_Attr child, so both sides must keep the same tag and attribute
 * names.
 */
package com.fr.chart.base;

import com.fr.base.Formula;
import com.fr.base.Utils;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * This class is the Area Color
 *
 */
public class AreaColor implements XMLable {
    /**
     * Upper bound reported by getMaxNum when the max formula yields no number; it matches the
     * "100" used as the default formula and XML fallback.
     */
    private static final int DEFAULT_MAX = 100;

	public static final String XML_TAG = "AreaColor";

    private Formula minValue = new Formula("0");
    private Formula maxValue = new Formula("100");
    private Color color = Color.blue;

    public AreaColor() {
    }

    public AreaColor(Formula minValue, Formula maxValue, Color color) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.color = color;
    }

    public AreaColor(double min, double max, Color color) {
        // The doubles become formula text through Double.toString, so 5 is stored as the formula
        // "5.0".
        this.minValue = new Formula(new Double(min).toString());
        this.maxValue = new Formula(new Double(max).toString());
        this.color = color;
    }

    public double getMinNum() {
        Number number = ChartBaseUtils.formula2Number(this.minValue);

        // A min formula that yields no number (formula2Number returns null) is read as 0.
        return number != null ? number.doubleValue() : 0;
    }

    public double getMaxNum() {
        Number number = ChartBaseUtils.formula2Number(this.maxValue);

        return number != null ? number.doubleValue() : DEFAULT_MAX;
    }

    public Formula getMin() {
        return minValue;
    }

    public void setMinValue(Formula minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(Formula maxValue) {
        this.maxValue = maxValue;
    }

    public Formula getMax() {
        return maxValue;
    }

    public Color getAreaColor() {
        return this.color;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("minValue", ChartBaseUtils.formula2Number(this.minValue));
        jo.put("maxValue", ChartBaseUtils.formula2Number(this.maxValue));
        jo.put("color", StableUtils.javaColor2JSColorWithAlpha(color));

        return jo;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "AC_Attr")) {
                this.minValue = new Formula(reader.getAttrAsString("minValue", "0"));
                this.maxValue = new Formula(reader.getAttrAsString("maxValue", "100"));
                // Missing attributes fall back to the same defaults as the field initializers: 0,
                // 100 and blue.
                this.color = reader.getAttrAsColor("color", Color.blue);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // A null bound is written as its default text, so after a read it comes back as the
        // formula "0" or "100" rather than null.
        writer.startTAG("AC_Attr")
                .attr("minValue", minValue == null ? "0" : minValue.toString())
                .attr("maxValue", maxValue == null ? "100" : maxValue.toString());

        if (this.color != null) {
            // getRGB packs alpha and RGB into one int; when color is null the attribute is left
            // out and readXML restores blue.
            writer.attr("color", this.color.getRGB());
        }
        writer.end();
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AreaColor cloned = (AreaColor) super.clone();

        cloned.minValue = (Formula) this.minValue.clone();
        cloned.maxValue = (Formula) this.maxValue.clone();
        // java.awt.Color is immutable, so the clone can share it while the two formulas are
        // copied.
        cloned.color = this.color;

        return cloned;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof AreaColor
                && ComparatorUtils.equals(((AreaColor) object).color, this.color)
                && ComparatorUtils.equals(((AreaColor) object).minValue, this.minValue)
                && ComparatorUtils.equals(((AreaColor) object).maxValue, this.maxValue);
    }

    /**
     * @param calculator
     *            Calculator
     */
    public void dealFormula(Calculator calculator) {
        // Each non-null bound formula is handed to Utils.dealFormulaValue with the same
        // calculator; null bounds are skipped.
        if (this.minValue != null) {
            Utils.dealFormulaValue(this.minValue, calculator);
        }
        if (this.maxValue != null) {
            Utils.dealFormulaValue(this.maxValue, calculator);
        }
    }

}
