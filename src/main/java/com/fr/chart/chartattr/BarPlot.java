/*
 * Describes the settings shared by column and bar charts: direction, series overlap and category
 * gap. Once the base class has filled a bar glyph, these three values are copied onto it. When the
 * chart is horizontal, the axis positions are also swapped after the base axis setup. The same
 * direction flag picks the plot ID, the type, the localized name and the icon folder. All three
 * values go into and come out of one BarAttr tag, which sits after the parent's tags.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.chartglyph.AxisGlyph;
import com.fr.chart.chartglyph.BarPlotGlyph;
import com.fr.chart.chartglyph.RectanglePlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 柱形图和条形图的共同部分: 横向(条形图)还是纵向(柱形图), 系列重叠和分类间隔.
 */
public abstract class BarPlot extends CategoryPlot {

    private static final long serialVersionUID = -6532694451208302446L;
    private static final String BAR_ATTR = "BarAttr";

    /**
     * False means vertical columns, true means horizontal bars; getPlotID, getPlotType,
     * getPlotName and getPlotSmallIconPath all switch on it.
     */
    private boolean isHorizontal = false;
    /**
     * The defaults here must match the fallbacks in readXML, so a file without BarAttr reads back
     * as a fresh plot.
     */
    private double seriesOverlapPercent = -0.2;
    private double categoryIntervalPercent = 1.0;

    public BarPlot() {
    }

    /**
     * @param isHorizontal true为条形图(横向)
     */
    public void setHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public void setSeriesOverlapPercent(double seriesOverlapPercent) {
        this.seriesOverlapPercent = seriesOverlapPercent;
    }

    public void install4PlotGlyph(BarPlotGlyph plotGlyph, ChartData chartData) {
        // The base install runs first, and these three settings are applied on top of the glyph it
        // prepared.
        super.install4PlotGlyph(plotGlyph, chartData);
        plotGlyph.setHorizontal(isHorizontal);
        plotGlyph.setSeriesOverlapPercent(seriesOverlapPercent);
        plotGlyph.setCategoryIntervalPercent(categoryIntervalPercent);
    }

    /**
     * 条形图的分类轴竖着放, 数值轴横着放: 各坐标轴的位置沿对角线对换(下-左, 上-右)
     */
    public void installAxisGlyph(RectanglePlotGlyph plotGlyph, ChartData chartData) {
        super.installAxisGlyph(plotGlyph, chartData);
        // The swap only happens after super has placed the axes, so the base positions are what
        // get mirrored.
        if (isHorizontal) {
            transposePosition(plotGlyph.getxAxisGlyph());
            transposePosition(plotGlyph.getyAxisGlyph());
            // The second value axis can be absent; transposePosition ignores null.
            transposePosition(plotGlyph.getSecondAxisGlyph());
        }
    }

    private static void transposePosition(AxisGlyph axisGlyph) {
        if (axisGlyph != null) {
            // With bottom as 3 (the CategoryAxis default), 5 - 3 gives 2, the left side under the
            // diagonal swap. Applying it twice gives back the original position.
            axisGlyph.setPosition(5 - axisGlyph.getPosition());
        }
    }

    /**
     * 条形图和柱形图是两种图表类型
     */
    public String getPlotID() {
        return isHorizontal ? "FineReportBarChart" : "FineReportColumnChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return isHorizontal ? ChartTypeValueCollection.BAR : ChartTypeValueCollection.COLUMN;
    }

    /**
     * 如百分比堆积柱形图: 百分比 + 堆积 + 名字
     */
    public String getPlotName() {
        String name = Inter.getLocText(isHorizontal ? "ChartF-Bar" : "ChartF-Column");
        if (isStacked()) {
            // Each prefix is prepended, so the percent word added next ends up first, before the
            // stacked word and the chart word. The percent check does not depend on stacking.
            name = Inter.getLocText("FR-Chart-Type_Stacked") + name;
        }
        if (getyAxis().isPercentage()) {
            name = Inter.getLocText("Chart-Use_Percent") + name;
        }
        return name;
    }

    public String getPlotSmallIconPath() {
        // The folder follows the direction, and the file name is the detail type number from
        // CategoryPlot (0, 1 or 2).
        return "com/fr/design/images/toolbar/" + (isHorizontal ? "bar/" : "column/") + getDetailType();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Only the BarAttr child is handled here; other child tags were already offered to
        // super.readXML.
        if (reader.isChildNode() && BAR_ATTR.equals(reader.getTagName())) {
            isHorizontal = reader.getAttrAsBoolean("isHorizontal", false);
            seriesOverlapPercent = reader.getAttrAsDouble("seriesOverlapPercent", -0.2);
            categoryIntervalPercent = reader.getAttrAsDouble("categoryIntervalPercent", 1.0);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.startTAG(BAR_ATTR).attr("isHorizontal", isHorizontal)
                .attr("seriesOverlapPercent", seriesOverlapPercent)
                .attr("categoryIntervalPercent", categoryIntervalPercent).end();
    }

    /**
     * The two doubles are compared exactly with ==, so 0.1 and a value computed to 0.1000000001
     * are not equal.
     */
    public boolean equals(Object obj) {
        return obj instanceof BarPlot && super.equals(obj)
                && ((BarPlot) obj).isHorizontal == isHorizontal
                && ((BarPlot) obj).seriesOverlapPercent == seriesOverlapPercent
                && ((BarPlot) obj).categoryIntervalPercent == categoryIntervalPercent;
    }
}
