/*
 * Represents a category axis that is either a plain category axis or a date axis, chosen by a
 * flag. createAxisGlyph builds the matching glyph, copies the common axis settings onto it, and,
 * for dates, adds the main and secondary date units. The flag and both units go into and come out
 * of a CategoryAxisAttr tag, which sits after the parent axis tags.
 */
package com.fr.chart.chartattr;

import com.fr.chart.chartglyph.AxisGlyph;
import com.fr.chart.chartglyph.CategoryAxisGlyph;
import com.fr.chart.chartglyph.DateAxisGlyph;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 分类轴, 每个分类一格; 分类是日期时按日期单位排列(日期轴).
 */
public class CategoryAxis extends Axis {

    private static final long serialVersionUID = 4925417436398612745L;
    private static final String CATEGORY_ATTR = "CategoryAxisAttr";

    /**
     * Switches createAxisGlyph to a DateAxisGlyph; CategoryPlot then computes the range from
     * parsed dates instead of the category count.
     */
    private boolean isDate = false;
    // 日期单位: 1日, 2月, 3年, 4时, 5分, 6秒
    private int mainType = 1;
    /**
     * No setter is shown for this field; it changes only through readXML.
     */
    private int secondType = 1;

    /**
     * 缺省在下方
     */
    public CategoryAxis() {
        // 3 is the position code the base Axis constructor receives for the bottom side.
        super(3);
    }

    /**
     * @return 是否是日期轴
     */
    public boolean isDate() {
        return isDate;
    }

    public void setDate(boolean isDate) {
        this.isDate = isDate;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    /**
     * @return 分类轴glyph, 日期轴时是DateAxisGlyph
     */
    public AxisGlyph createAxisGlyph() {
        if (isDate) {
            DateAxisGlyph dateAxisGlyph = new DateAxisGlyph();
            // The common axis settings are copied first, then the two date units.
            initAxisGlyph(dateAxisGlyph);
            dateAxisGlyph.setMainType(mainType);
            dateAxisGlyph.setSecondType(secondType);
            return dateAxisGlyph;
        }
        CategoryAxisGlyph axisGlyph = new CategoryAxisGlyph();
        initAxisGlyph(axisGlyph);
        return axisGlyph;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Missing attributes fall back to a non-date axis with unit 1 (day) for both types.
        if (reader.isChildNode() && CATEGORY_ATTR.equals(reader.getTagName())) {
            isDate = reader.getAttrAsBoolean("isDate", false);
            mainType = reader.getAttrAsInt("mainType", 1);
            secondType = reader.getAttrAsInt("secondType", 1);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.startTAG(CATEGORY_ATTR).attr("isDate", isDate).attr("mainType", mainType)
                .attr("secondType", secondType).end();
    }

    public boolean equals(Object obj) {
        return obj instanceof CategoryAxis && super.equals(obj)
                && ((CategoryAxis) obj).isDate == isDate
                && ((CategoryAxis) obj).mainType == mainType
                && ((CategoryAxis) obj).secondType == secondType;
    }
}
