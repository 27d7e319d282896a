/*
 * MeterStyle holds a meter's scale range, colored intervals, unit text, order and the text styles
 * for value and unit, and saves them as XML. writeXML emits the attribute tag before one tag per
 * interval. readXML depends on that order, because reading the attribute tag clears the
 * constructor's default intervals before the saved ones are added. clone copies the text styles
 * and the interval list, so each meter can change its copy while drawing.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘的样式: 刻度的起止值, 各区间的颜色, 单位和数量级, 数值和单位的文字属性.
 */
public class MeterStyle implements XMLable, Serializable {

    private static final long serialVersionUID = 6415930316524783129L;

    public static final String XML_TAG = "MeterStyle";

    private static final String ATTR = "MeterAttr";
    private static final String INTERVAL = "MeterInterval";
    private static final String VALUE_TEXT = "ValueTextAttr";
    private static final String UNIT_TEXT = "UnitTextAttr";

    /**
     * Scale range. Meter uses it in place of the first interval's begin and the last interval's
     * end.
     */
    private double startValue = 0;
    private double endValue = 100;
    // 单位的文字, 画在数值上方
    private String units = "%";
    // 数量级: 数值和刻度都除以它后显示
    private double order = 1;
    private TextAttr valueTextAttr = new TextAttr();
    private TextAttr unitTextAttr = new TextAttr();
    /**
     * Raw list of MeterInterval. Its order gives the interval index that meters use.
     */
    private List intervals = new ArrayList();
    // 指针最大的转角, 由仪表盘的种类决定, 不保存
    private int maxArrowAngle;

    /**
     * 缺省0到100, 三个区间: 绿, 黄, 红
     */
    public MeterStyle() {
        // Default fonts: 24pt bold for the value, 12pt plain for the units.
        valueTextAttr.setFRFont(FRFont.getInstance(Font.DIALOG, Font.BOLD, 24f));
        unitTextAttr.setFRFont(FRFont.getInstance(Font.DIALOG, Font.PLAIN, 12f));
        // The defaults cover 0 to 100 without gaps: 0-50, 50-80 and 80-100.
        intervals.add(new MeterInterval(0, 50, new Color(91, 190, 109)));
        intervals.add(new MeterInterval(50, 80, new Color(248, 187, 48)));
        intervals.add(new MeterInterval(80, 100, new Color(228, 80, 74)));
    }

    /**
     * @return 刻度的起始值
     */
    public double getStartValueResult() {
        return startValue;
    }

    /**
     * @return 刻度的结束值
     */
    public double getEndValueFormula() {
        return endValue;
    }

    public void setEndValue(double endValue) {
        this.endValue = endValue;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * @return 数量级, 显示的数值是值除以它
     */
    public double getOrder() {
        return order;
    }

    public void setOrder(double order) {
        this.order = order;
    }

    public TextAttr getValueTextAttr() {
        return valueTextAttr;
    }

    public TextAttr getUnitTextAttr() {
        return unitTextAttr;
    }

    public int getIntervalCount() {
        return intervals.size();
    }

    public MeterInterval getInterval(int index) {
        return (MeterInterval) intervals.get(index);
    }

    public void addInterval(MeterInterval interval) {
        intervals.add(interval);
    }

    public void clearIntervals() {
        intervals.clear();
    }

    public void setMaxArrowAngle(int maxArrowAngle) {
        this.maxArrowAngle = maxArrowAngle;
    }

    public void readXML(XMLableReader reader) {
        // Each call handles one child tag and dispatches on its name.
        if (!reader.isChildNode()) {
            return;
        }
        String tagName = reader.getTagName();
        if (ATTR.equals(tagName)) {
            startValue = reader.getAttrAsDouble("startValue", 0);
            // Missing attributes fall back to the constructor defaults. The exception is units,
            // which becomes null rather than "%" when absent.
            endValue = reader.getAttrAsDouble("endValue", 100);
            order = reader.getAttrAsDouble("order", 1);
            units = reader.getAttrAsString("units", null);
            // Drops the default intervals. An interval tag read before this one would be dropped
            // too.
            intervals.clear();
        } else if (INTERVAL.equals(tagName)) {
            // A missing color attribute gives an interval with a null color, which matches
            // writeXML omitting null colors.
            intervals.add(new MeterInterval(reader.getAttrAsDouble("beginValue", 0),
                    reader.getAttrAsDouble("endValue", 0), reader.getAttrAsColor("color", null)));
        } else if (VALUE_TEXT.equals(tagName)) {
            // Becomes null when the tag holds no TextAttr child, and writeTextAttr then writes
            // nothing for it.
            valueTextAttr = readTextAttr(reader);
        } else if (UNIT_TEXT.equals(tagName)) {
            unitTextAttr = readTextAttr(reader);
        }
    }

    private static TextAttr readTextAttr(XMLableReader reader) {
        // A one-element array lets the anonymous reader hand out its result, since a captured
        // local must be effectively final.
        final TextAttr[] textAttr = new TextAttr[1];
        reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader r) {
                if (r.isChildNode() && TextAttr.XML_TAG.equals(r.getTagName())) {
                    textAttr[0] = (TextAttr) r.readXMLObject(new TextAttr());
                }
            }
        });
        return textAttr[0];
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // 区间写在属性标签之后, 读属性标签时清掉缺省的区间
        writer.startTAG(ATTR).attr("startValue", startValue).attr("endValue", endValue).attr("order", order);
        // A null units value is skipped, so it reads back as null.
        if (units != null) {
            writer.attr("units", units);
        }
        writer.end();
        for (int i = 0; i < intervals.size(); i++) {
            MeterInterval interval = getInterval(i);
            writer.startTAG(INTERVAL).attr("beginValue", interval.getBeginValue()).attr("endValue", interval.getEndValue());
            if (interval.getBackgroundColor() != null) {
                // The color is stored as its packed getRGB() int, alpha included.
                writer.attr("color", interval.getBackgroundColor().getRGB());
            }
            writer.end();
        }
        writeTextAttr(writer, VALUE_TEXT, valueTextAttr);
        writeTextAttr(writer, UNIT_TEXT, unitTextAttr);
        writer.end();
    }

    private static void writeTextAttr(XMLPrintWriter writer, String tagName, TextAttr textAttr) {
        if (textAttr != null) {
            writer.startTAG(tagName);
            textAttr.writeXML(writer);
            writer.end();
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MeterStyle)) {
            return false;
        }
        MeterStyle style = (MeterStyle) obj;
        // maxArrowAngle is left out of the comparison.
        return style.startValue == startValue && style.endValue == endValue && style.order == order
                && ComparatorUtils.equals(style.units, units)
                && ComparatorUtils.equals(style.valueTextAttr, valueTextAttr)
                && ComparatorUtils.equals(style.unitTextAttr, unitTextAttr)
                && ComparatorUtils.equals(style.intervals, intervals);
    }

    /**
     * 文字属性和区间列表各复制一份: 仪表盘画的时候会改文字的颜色
     */
    public Object clone() throws CloneNotSupportedException {
        MeterStyle style = (MeterStyle) super.clone();
        if (valueTextAttr != null) {
            style.valueTextAttr = (TextAttr) valueTextAttr.clone();
        }
        if (unitTextAttr != null) {
            style.unitTextAttr = (TextAttr) unitTextAttr.clone();
        }
        // New list holding the same MeterInterval objects, so adding or clearing intervals on the
        // copy leaves the original's list intact.
        style.intervals = new ArrayList(intervals);
        return style;
    }
}
