/*
 * Meter (gauge) plot whose data points come from the base NormalChartData install. The glyph also
 * receives this plot's MeterStyle after that install. readXML replaces the style with a newly read
 * one, and writeXML emits it inside a MeterPlot wrapper after the shared content. The plot reports
 * no legend, and its sample data is a single series named Value.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.LegendGlyph;
import com.fr.chart.chartglyph.MeterPlotGlyph;
import com.fr.chart.chartglyph.MeterStyle;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 仪表盘的内容类: 每个分类一个仪表盘, 值取第一个系列; 刻度, 区间颜色和文字由MeterStyle决定.
 */
public class MeterPlot extends Plot {

    private static final long serialVersionUID = 3810427651960931370L;

    private static final Object[] METER_SERIES = {"Value"};
    /**
     * This is the single row for the Value series. Each of its three strings becomes one data
     * point for the matching sample category.
     */
    private static final Object[][] METER_VALUE = {{"35", "68", "90"}};

    private MeterStyle meterStyle = new MeterStyle();

    public MeterStyle getMeterStyle() {
        return meterStyle;
    }

    /**
     * 创建画图层: 数据点由NormalChartData装好, 布置时每个分类生成一个仪表盘
     * @param chartData 图表数据
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        MeterPlotGlyph plotGlyph = new MeterPlotGlyph();
        install4PlotGlyph(plotGlyph, chartData);
        plotGlyph.setMeterStyle(meterStyle);
        return plotGlyph;
    }

    /**
     * 仪表盘没有图例
     */
    public LegendGlyph createLegendGlyph(PlotGlyph plotGlyph) {
        // Returning null skips Plot's legend building entirely, including the series colors and
        // legend items.
        return null;
    }

    public ChartData defaultChartData() {
        return new NormalChartData(ChartUtils.CATEGORY_STRING, METER_SERIES, METER_VALUE);
    }

    public String getPlotID() {
        return "FineReportMeterChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.METER;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && MeterStyle.XML_TAG.equals(reader.getTagName())) {
            // The style is replaced wholesale, so fields missing from the XML take MeterStyle's
            // own defaults rather than their previous values.
            meterStyle = (MeterStyle) reader.readXMLObject(new MeterStyle());
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("MeterPlot");
        super.writeXML(writer);
        if (meterStyle != null) {
            meterStyle.writeXML(writer);
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof MeterPlot && super.equals(obj)
                && ComparatorUtils.equals(((MeterPlot) obj).meterStyle, meterStyle);
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the shared Plot state, and the style gets its own copy here so edits
        // to the clone's meter settings stay separate.
        MeterPlot plot = (MeterPlot) super.clone();
        if (meterStyle != null) {
            plot.meterStyle = (MeterStyle) meterStyle.clone();
        }
        return plot;
    }
}
