/*
 * Abstract base for chart axes: keeps position, line, reversal, arrow and percentage settings
 * itself and holds grid, tick, range, format, text and title settings in an AxisData object.
 * Subclasses build an AxisGlyph in createAxisGlyph, and the protected initAxisGlyph copies every
 * setting onto a glyph and evaluates the formula-based values to numbers. readXML handles one
 * child tag per call (AxisAttr, AxisRange, Format, TextAttr, Title), writeXML emits those same
 * tags, and equals and clone cover both the axis fields and AxisData.
 */
package com.fr.chart.chartattr;

import com.fr.base.BaseXMLUtils;
import com.fr.base.Formula;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.base.TextAttr;
import com.fr.chart.chartglyph.AxisGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.Format;

/**
 * 坐标轴的属性. 网格, 刻度, 自定义最值和单位, 格式, 文字和标题放在AxisData里,
 * 这里加上位置, 线型, 反转, 箭头和百分比.
 * <p>
 * writeXML只写内容, 包装标签(如xAxis)和类名由持有它的plot写.
 */
public abstract class Axis implements XMLable, Serializable {

    private static final long serialVersionUID = 6254313917466418620L;

    /**
     * Tag names shared by readXML and writeXML; both must match for an axis to read back what it
     * wrote.
     */
    private static final String AXIS_ATTR = "AxisAttr";
    private static final String AXIS_RANGE = "AxisRange";

    /**
     * Protected so subclasses reach the same holder; clone gives each copy its own.
     */
    protected AxisData axisData = new AxisData();
    // 位置: 1上, 2左, 3下, 4右
    private int position;
    private boolean isAxisReversed = false;
    private boolean isArrowShow = false;
    /**
     * Construction defaults are style 1 and gray; readXML uses style 1 but null colour when these
     * attributes are missing.
     */
    private int lineStyle = 1;
    private Color lineColor = Color.gray;
    private boolean isPercentage = false;

    public Axis(int position) {
        this.position = position;
    }

    /**
     * @return 画这个坐标轴的glyph, 还没有数据范围
     */
    public abstract AxisGlyph createAxisGlyph();

    /**
     * 把坐标轴的属性交给glyph
     * @param axisGlyph 坐标轴glyph
     */
    protected void initAxisGlyph(AxisGlyph axisGlyph) {
        axisGlyph.setPosition(position);
        axisGlyph.setAxisReversed(isAxisReversed);
        axisGlyph.setArrowShow(isArrowShow);
        axisGlyph.setLineStyle(lineStyle);
        axisGlyph.setLineColor(lineColor);
        axisGlyph.setMainGridStyle(axisData.mainGridStyle);
        axisGlyph.setMainGridColor(axisData.mainGridColor);
        axisGlyph.setTickMarkType(axisData.tickMarkType);
        axisGlyph.setSecTickMarkType(axisData.secTickMarkType);
        axisGlyph.setShowAxisLabel(axisData.isShowAxisLabel);
        axisGlyph.setTextAttr(axisData.textAttr);
        axisGlyph.setFormat(axisData.format);
        // The interval is evaluated and truncated by intValue, so a formula giving 2.7 sets 2, and
        // an empty one sets 0.
        axisGlyph.setLabelNumber(formulaValue(axisData.labelIntervalNumber).intValue());
        // A new title glyph is built on every call; no title passes null.
        axisGlyph.setTitle(axisData.title == null ? null : axisData.title.createGlyph());
        axisGlyph.setCustomMinValue(axisData.isCustomMinValue);
        // Each custom value is evaluated only when its flag is on, so an unused formula is never
        // computed; the glyph receives the flag either way.
        if (axisData.isCustomMinValue) {
            axisGlyph.setMinValue(formulaValue(axisData.minValue).doubleValue());
        }
        axisGlyph.setCustomMaxValue(axisData.isCustomMaxValue);
        if (axisData.isCustomMaxValue) {
            axisGlyph.setMaxValue(formulaValue(axisData.maxValue).doubleValue());
        }
        axisGlyph.setCustomMainUnit(axisData.isCustomMainUnit);
        if (axisData.isCustomMainUnit) {
            // The unit goes through toString into BigDecimal, so a Double 0.1 becomes exactly 0.1
            // rather than its binary expansion; a NaN or infinite value makes BigDecimal throw
            // NumberFormatException.
            axisGlyph.setMainUnit(new BigDecimal(formulaValue(axisData.mainUnit).toString()));
        }
        axisGlyph.setCustomSecUnit(axisData.isCustomSecUnit);
        if (axisData.isCustomSecUnit) {
            axisGlyph.setSecUnit(formulaValue(axisData.secUnit).doubleValue());
        }
    }

    // 空的或者算不出数的公式当作0
    private static Number formulaValue(Formula formula) {
        // Returns Integer 0 instead of null, so callers can call intValue, doubleValue or toString
        // without a null check.
        Number value = formula == null ? null : ChartBaseUtils.formula2Number(formula);
        return value == null ? Integer.valueOf(0) : value;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAxisReversed(boolean isAxisReversed) {
        this.isAxisReversed = isAxisReversed;
    }

    /**
     * @return 是否按百分比显示(数值轴)
     */
    public boolean isPercentage() {
        return isPercentage;
    }

    public void setPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }

    public int getMainGridStyle() {
        // These accessors read and write the AxisData holder, not fields of Axis itself.
        return axisData.mainGridStyle;
    }

    public void setMainGridStyle(int mainGridStyle) {
        axisData.mainGridStyle = mainGridStyle;
    }

    public void setMainGridColor(Color mainGridColor) {
        axisData.mainGridColor = mainGridColor;
    }

    public void setCustomMaxValue(boolean isCustomMaxValue) {
        axisData.isCustomMaxValue = isCustomMaxValue;
    }

    public void setMaxValue(Formula maxValue) {
        axisData.maxValue = maxValue;
    }

    public void setFormat(Format format) {
        axisData.format = format;
    }

    public TextAttr getTextAttr() {
        return axisData.textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        axisData.textAttr = textAttr;
    }

    public void readXML(XMLableReader reader) {
        // The enclosing element's own start is ignored; each child tag fills only its own group of
        // fields, and any other tag is skipped.
        if (!reader.isChildNode()) {
            return;
        }
        String tagName = reader.getTagName();
        if (AXIS_ATTR.equals(tagName)) {
            // Position keeps its current value when the attribute is missing; every other
            // attribute here resets to a fixed default, the two colours to null.
            position = reader.getAttrAsInt("position", position);
            isAxisReversed = reader.getAttrAsBoolean("reversed", false);
            isArrowShow = reader.getAttrAsBoolean("arrow", false);
            lineStyle = reader.getAttrAsInt("lineStyle", 1);
            lineColor = reader.getAttrAsColor("lineColor", null);
            isPercentage = reader.getAttrAsBoolean("percentage", false);
            axisData.mainGridStyle = reader.getAttrAsInt("mainGridStyle", 0);
            axisData.mainGridColor = reader.getAttrAsColor("mainGridColor", null);
            axisData.tickMarkType = reader.getAttrAsInt("tickMarkType", 2);
            axisData.secTickMarkType = reader.getAttrAsInt("secTickMarkType", 0);
            axisData.isShowAxisLabel = reader.getAttrAsBoolean("showAxisLabel", true);
            axisData.isLabelWrapShow = reader.getAttrAsBoolean("labelWrapShow", false);
            // Interval and range values are read as formula text; a missing one becomes the
            // formula text 0.
            axisData.labelIntervalNumber = new Formula(reader.getAttrAsString("labelIntervalNumber", "0"));
        } else if (AXIS_RANGE.equals(tagName)) {
            axisData.isCustomMinValue = reader.getAttrAsBoolean("customMin", false);
            axisData.minValue = new Formula(reader.getAttrAsString("min", "0"));
            axisData.isCustomMaxValue = reader.getAttrAsBoolean("customMax", false);
            axisData.maxValue = new Formula(reader.getAttrAsString("max", "0"));
            axisData.isCustomMainUnit = reader.getAttrAsBoolean("customMainUnit", false);
            axisData.mainUnit = new Formula(reader.getAttrAsString("mainUnit", "0"));
            axisData.isCustomSecUnit = reader.getAttrAsBoolean("customSecUnit", false);
            axisData.secUnit = new Formula(reader.getAttrAsString("secUnit", "0"));
        } else if ("Format".equals(tagName)) {
            axisData.format = BaseXMLUtils.readFormat(reader);
        } else if ("TextAttr".equals(tagName)) {
            // A new TextAttr or Title is filled from the child and replaces any earlier one.
            axisData.textAttr = (TextAttr) reader.readXMLObject(new TextAttr());
        } else if (Title.XML_TAG.equals(tagName)) {
            axisData.title = (Title) reader.readXMLObject(new Title());
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // Int and boolean attributes are always written; lineColor, mainGridColor and
        // labelIntervalNumber only when set, so a null colour reads back null.
        writer.startTAG(AXIS_ATTR).attr("position", position).attr("reversed", isAxisReversed)
                .attr("arrow", isArrowShow).attr("lineStyle", lineStyle).attr("percentage", isPercentage)
                .attr("mainGridStyle", axisData.mainGridStyle).attr("tickMarkType", axisData.tickMarkType)
                .attr("secTickMarkType", axisData.secTickMarkType).attr("showAxisLabel", axisData.isShowAxisLabel)
                .attr("labelWrapShow", axisData.isLabelWrapShow);
        if (lineColor != null) {
            writer.attr("lineColor", lineColor.getRGB());
        }
        if (axisData.mainGridColor != null) {
            writer.attr("mainGridColor", axisData.mainGridColor.getRGB());
        }
        if (axisData.labelIntervalNumber != null) {
            writer.attr("labelIntervalNumber", axisData.labelIntervalNumber.toString());
        }
        writer.end();
        // Range flags are always written and each formula only when non-null, so a null formula
        // reads back as the text 0.
        writer.startTAG(AXIS_RANGE).attr("customMin", axisData.isCustomMinValue)
                .attr("customMax", axisData.isCustomMaxValue).attr("customMainUnit", axisData.isCustomMainUnit)
                .attr("customSecUnit", axisData.isCustomSecUnit);
        writeFormula(writer, "min", axisData.minValue);
        writeFormula(writer, "max", axisData.maxValue);
        writeFormula(writer, "mainUnit", axisData.mainUnit);
        writeFormula(writer, "secUnit", axisData.secUnit);
        writer.end();
        // Format, text and title tags are written only when set; when one is absent, readXML
        // leaves that field as it was.
        if (axisData.format != null) {
            BaseXMLUtils.writeFormat(writer, axisData.format);
        }
        if (axisData.textAttr != null) {
            // TextAttr writes its own TextAttr element, the tag name readXML matches.
            axisData.textAttr.writeXML(writer);
        }
        if (axisData.title != null) {
            axisData.title.writeXML(writer);
        }
    }

    private static void writeFormula(XMLPrintWriter writer, String name, Formula formula) {
        if (formula != null) {
            writer.attr(name, formula.toString());
        }
    }

    public boolean equals(Object obj) {
        // Requires the exact same class, so two different Axis subclasses with identical settings
        // are unequal.
        if (!(obj instanceof Axis) || obj.getClass() != getClass()) {
            return false;
        }
        Axis axis = (Axis) obj;
        AxisData data = axis.axisData;
        // Compares every field of Axis and of AxisData that this class reads or writes.
        return axis.position == position
                && axis.isAxisReversed == isAxisReversed
                && axis.isArrowShow == isArrowShow
                && axis.lineStyle == lineStyle
                && ComparatorUtils.equals(axis.lineColor, lineColor)
                && axis.isPercentage == isPercentage
                && data.mainGridStyle == axisData.mainGridStyle
                && ComparatorUtils.equals(data.mainGridColor, axisData.mainGridColor)
                && data.tickMarkType == axisData.tickMarkType
                && data.secTickMarkType == axisData.secTickMarkType
                && data.isCustomMinValue == axisData.isCustomMinValue
                && ComparatorUtils.equals(data.minValue, axisData.minValue)
                && data.isCustomMaxValue == axisData.isCustomMaxValue
                && ComparatorUtils.equals(data.maxValue, axisData.maxValue)
                && data.isCustomMainUnit == axisData.isCustomMainUnit
                && ComparatorUtils.equals(data.mainUnit, axisData.mainUnit)
                && data.isCustomSecUnit == axisData.isCustomSecUnit
                && ComparatorUtils.equals(data.secUnit, axisData.secUnit)
                && ComparatorUtils.equals(data.format, axisData.format)
                && ComparatorUtils.equals(data.labelIntervalNumber, axisData.labelIntervalNumber)
                && data.isShowAxisLabel == axisData.isShowAxisLabel
                && ComparatorUtils.equals(data.title, axisData.title)
                && ComparatorUtils.equals(data.textAttr, axisData.textAttr)
                && data.isLabelWrapShow == axisData.isLabelWrapShow;
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; replacing axisData with its clone means editing the
        // copy's grid or range settings does not touch the original's holder.
        Axis axis = (Axis) super.clone();
        axis.axisData = (AxisData) axisData.clone();
        return axis;
    }
}
