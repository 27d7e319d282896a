/*
 * Holds the settings of a radar chart and turns chart data into a RadarPlotGlyph. createPlotGlyph
 * first lets the parent install the data points, then copies the fill flag and interval color, and
 * last builds the axis glyph from those installed points: category labels come from the first
 * series and the value range always spans zero. The fill flag, interval color and axis are the
 * plot's own state, written under RadarAttr and RadarAxis, read back from them, compared in equals
 * and, for the axis, copied in clone.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.RadarAxisGlyph;
import com.fr.chart.chartglyph.RadarPlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图的内容类: 每个分类一条辐射轴, 每个系列一个多边形, 可以填充.
 */
public class RadarPlot extends Plot {

    private static final long serialVersionUID = 2370593364405226562L;

    /**
     * Returned by getDetailType: 1 for the filled variant, 0 for the plain outline.
     */
    private static final int FILLED_RADAR_CHART = 1;
    private static final int RADAR_CHART = 0;

    /**
     * Sample data for defaultChartData: two series with six values each.
     */
    private static final Object[] RADAR_SERIES_NAME = new Object[]{"Jane", "King"};
    private static final Object[][] RADAR_VALUE = {
            {"14", "20", "15", "18", "16", "22"},
            {"6", "9", "12", "8", "13", "18"}
    };

    private boolean isFilled = false;
    // 雷达背景间隔区域的颜色, 为null时不画
    private Color intervalColor = null;
    private RadarAxis radarAxis = new RadarAxis();

    public RadarPlot() {
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setFilled(boolean isFilled) {
        this.isFilled = isFilled;
    }

    public void setIntervalColor(Color intervalColor) {
        this.intervalColor = intervalColor;
    }

    public RadarAxis getRadarAxis() {
        return radarAxis;
    }

    /**
     * 创建画图层: 雷达图总有坐标轴, 分类标签和数值范围来自已装好的数据点
     * @param chartData 图表数据
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        RadarPlotGlyph plotGlyph = new RadarPlotGlyph();
        install4PlotGlyph(plotGlyph, chartData);
        plotGlyph.setFilled(isFilled);
        plotGlyph.setIntervalColor(intervalColor);
        // The axis is built last because its labels and range read the series and category count
        // that install4PlotGlyph has just filled in.
        plotGlyph.setRadarAxisGlyph(createRadarAxisGlyph(plotGlyph));
        return plotGlyph;
    }

    // 数值范围总包含0
    private RadarAxisGlyph createRadarAxisGlyph(PlotGlyph plotGlyph) {
        RadarAxisGlyph axisGlyph = (RadarAxisGlyph) radarAxis.createAxisGlyph();
        List labels = new ArrayList();
        // One label per category, taken from the first series; with no series each label is null,
        // but the list still has one entry per category.
        for (int j = 0; j < plotGlyph.getCategoryCount(); j++) {
            labels.add(plotGlyph.getSeriesSize() > 0 ? plotGlyph.getSeries(0).getDataPoint(j).getCategoryName() : null);
        }
        double[] range = valueRange(plotGlyph);
        axisGlyph.setCategoryLabelList(labels);
        // Both ends are widened to include zero: values 6..22 give an axis of 0..22, and values
        // -5..-1 give -5..0.
        axisGlyph.initMinMaxValue(Math.min(0, range[0]), Math.max(0, range[1]));
        return axisGlyph;
    }

    public ChartData defaultChartData() {
        return new NormalChartData(ChartUtils.LONG_CATEGORY_STRING, RADAR_SERIES_NAME, RADAR_VALUE);
    }

    public int getDetailType() {
        return isFilled ? FILLED_RADAR_CHART : RADAR_CHART;
    }

    public String getPlotID() {
        return "FineReportRadarChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.RADAR;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Each call handles one child node, so a missing RadarAttr or RadarAxis node leaves that
        // field at its constructor default.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("RadarAttr".equals(tagName)) {
                isFilled = reader.getAttrAsBoolean("isFilled", false);
                intervalColor = reader.getAttrAsColor("intervalColor", null);
            } else if ("RadarAxis".equals(tagName)) {
                radarAxis = (RadarAxis) reader.readXMLObject(new RadarAxis());
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("RadarPlot");
        super.writeXML(writer);
        writer.startTAG("RadarAttr").attr("isFilled", isFilled);
        // A null interval color writes no attribute, and readXML's null default restores it as
        // null.
        if (intervalColor != null) {
            writer.attr("intervalColor", intervalColor.getRGB());
        }
        writer.end();
        if (radarAxis != null) {
            writer.startTAG("RadarAxis");
            radarAxis.writeXML(writer);
            writer.end();
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof RadarPlot && super.equals(obj)
                && ((RadarPlot) obj).isFilled == isFilled
                && ComparatorUtils.equals(((RadarPlot) obj).intervalColor, intervalColor)
                && ComparatorUtils.equals(((RadarPlot) obj).radarAxis, radarAxis);
    }

    public Object clone() throws CloneNotSupportedException {
        RadarPlot plot = (RadarPlot) super.clone();
        // The axis is copied so that changes to the clone's axis do not reach this plot.
        if (radarAxis != null) {
            plot.radarAxis = (RadarAxis) radarAxis.clone();
        }
        return plot;
    }
}
