/*
 * Holds the settings of a range chart and turns chart data into a RangePlotGlyph. createPlotGlyph
 * installs the data points through the parent, sets the bar width, then builds one axis glyph from
 * the template axis; its bounds come straight from valueRange and, unlike the radar axis, are not
 * widened to zero. The bar width and template axis are the plot's own state, written under
 * RangeAttr and RangeAxis and read back from them.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.RangeAxisGlyph;
import com.fr.chart.chartglyph.RangePlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 范围图的内容类: 每个分类一条横向的范围轴, 各系列的值画成轴上的竖条.
 */
public class RangePlot extends Plot {

    private static final long serialVersionUID = -5719062312306950846L;

    /**
     * Sample data for defaultChartData: three series of three values.
     */
    private static final Object[] RANGE_SERIES_NAME = new Object[]{"Jane", "King", "Lily"};
    private static final Object[][] RANGE_VALUE = {
            {"14", "20", "15"},
            {"6", "9", "12"},
            {"25", "31", "28"}
    };

    // 数据条的宽度
    private double seriesWidth = 2.0;
    // 每个分类共用的数值轴, 生成RangePlotGlyph的模板轴
    private ValueAxis rangeAxis = new ValueAxis();

    public RangePlot() {
        // Sets the template axis position to 3; a RangeAxis node read from XML replaces the whole
        // axis, this position included.
        rangeAxis.setPosition(3);
    }

    public void setSeriesWidth(double seriesWidth) {
        this.seriesWidth = seriesWidth;
    }

    public ValueAxis getRangeAxis() {
        return rangeAxis;
    }

    /**
     * 创建画图层: 分类数由数据装好, 模板轴的范围是所有系列的值的范围
     * @param chartData 图表数据
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        RangePlotGlyph plotGlyph = new RangePlotGlyph();
        install4PlotGlyph(plotGlyph, chartData);
        plotGlyph.setSeriesWidth(seriesWidth);
        // Called after install4PlotGlyph, so valueRange sees the installed series.
        plotGlyph.setRangeAxisGlyph(createRangeAxisGlyph(plotGlyph));
        return plotGlyph;
    }

    private RangeAxisGlyph createRangeAxisGlyph(PlotGlyph plotGlyph) {
        RangeAxisGlyph axisGlyph = new RangeAxisGlyph();
        rangeAxis.initValueAxisGlyph(axisGlyph);
        double[] range = valueRange(plotGlyph);
        // Bounds are used as returned: if the values span 6 to 31, the axis runs from 6 to 31, not
        // from 0.
        axisGlyph.initMinMaxValue(range[0], range[1]);
        return axisGlyph;
    }

    public ChartData defaultChartData() {
        return new NormalChartData(ChartUtils.CATEGORY_STRING, RANGE_SERIES_NAME, RANGE_VALUE);
    }

    public String getPlotID() {
        return "FineReportRangeChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.RANGE;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("RangeAttr".equals(tagName)) {
                // A missing attribute falls back to 2.0, the same as the field default.
                seriesWidth = reader.getAttrAsDouble("seriesWidth", 2.0);
            } else if ("RangeAxis".equals(tagName)) {
                rangeAxis = (ValueAxis) reader.readXMLObject(new ValueAxis());
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("RangePlot");
        super.writeXML(writer);
        writer.startTAG("RangeAttr").attr("seriesWidth", seriesWidth).end();
        if (rangeAxis != null) {
            writer.startTAG("RangeAxis");
            rangeAxis.writeXML(writer);
            writer.end();
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        // Bar widths are compared with ==, so only exactly equal doubles match.
        return obj instanceof RangePlot && super.equals(obj)
                && ((RangePlot) obj).seriesWidth == seriesWidth
                && ComparatorUtils.equals(((RangePlot) obj).rangeAxis, rangeAxis);
    }

    public Object clone() throws CloneNotSupportedException {
        RangePlot plot = (RangePlot) super.clone();
        if (rangeAxis != null) {
            plot.rangeAxis = (ValueAxis) rangeAxis.clone();
        }
        return plot;
    }
}
