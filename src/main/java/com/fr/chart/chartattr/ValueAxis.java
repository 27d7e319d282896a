/*
 * Holds the numeric-axis settings (logarithmic flag, log base and display unit) on top of the
 * shared axis attributes. initValueAxisGlyph hands them to a ValueAxisGlyph. readXML and writeXML
 * store them in a ValueAxisAttr child element. Both XML methods call the superclass first, so the
 * extra element is written after the base axis content.
 */
package com.fr.chart.chartattr;

import com.fr.chart.chartglyph.AxisGlyph;
import com.fr.chart.chartglyph.ValueAxisGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 数值轴: 可以是对数轴, 百分比轴, 可以带显示单位.
 */
public class ValueAxis extends Axis {

    private static final long serialVersionUID = -2733626618413581312L;
    private static final String VALUE_ATTR = "ValueAxisAttr";
    /**
     * Light grey, applied to the main grid lines in the constructor.
     */
    private static final Color GRID_COLOR = new Color(192, 192, 192);

    private boolean isLog = false;
    /**
     * The glyph receives this base together with isLog. 10 is also the fallback when the XML
     * attribute is missing.
     */
    private double baseLog = 10.0;
    // 显示单位, 如"万", null为不显示
    private String showUnit;

    /**
     * 缺省在左边, 显示主网格线
     */
    public ValueAxis() {
        super(2);
        setMainGridStyle(1);
        setMainGridColor(GRID_COLOR);
    }

    public void setLog(boolean isLog) {
        this.isLog = isLog;
    }

    /**
     * @return 数值轴glyph
     */
    public AxisGlyph createAxisGlyph() {
        return initValueAxisGlyph(new ValueAxisGlyph());
    }

    /**
     * 把数值轴的属性交给glyph(雷达轴, 范围轴也用)
     * @param axisGlyph 数值轴glyph
     * @return 同一个glyph
     */
    protected ValueAxisGlyph initValueAxisGlyph(ValueAxisGlyph axisGlyph) {
        // The shared axis attributes go onto the glyph first, and the value-axis attributes are
        // set after them on the same instance, which is returned for chaining.
        initAxisGlyph(axisGlyph);
        axisGlyph.setLog(isLog);
        axisGlyph.setBaseLog(baseLog);
        axisGlyph.setPercentage(isPercentage());
        axisGlyph.setShowUnit(showUnit);
        return axisGlyph;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // The element is recognised only as a child node. If it is absent, the fields keep their
        // constructor defaults: not logarithmic, base 10, no unit.
        if (reader.isChildNode() && VALUE_ATTR.equals(reader.getTagName())) {
            isLog = reader.getAttrAsBoolean("isLog", false);
            baseLog = reader.getAttrAsDouble("baseLog", 10.0);
            showUnit = reader.getAttrAsString("showUnit", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.startTAG(VALUE_ATTR).attr("isLog", isLog).attr("baseLog", baseLog).attr("showUnit", showUnit).end();
    }

    public boolean equals(Object obj) {
        // showUnit is compared through ComparatorUtils, so two null units count as equal.
        return obj instanceof ValueAxis && super.equals(obj)
                && ((ValueAxis) obj).isLog == isLog
                && ((ValueAxis) obj).baseLog == baseLog
                && ComparatorUtils.equals(((ValueAxis) obj).showUnit, showUnit);
    }
}
