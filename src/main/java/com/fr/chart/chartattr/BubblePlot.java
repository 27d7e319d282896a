/*
 * Sets up a bubble chart with numeric x and y axes. Each point also carries a size value.
 * createPlotGlyph first installs the plot settings and the points, then sets up the axes, and the
 * x and y ranges are taken from those points. Bubble points are built by the shared XY scatter
 * helper from BubbleChartData, and sizes are added per series and point index. A null size marks
 * the whole point as null. The four bubble settings go into and come out of a BubbleAttr tag,
 * which sits inside a BubblePlot wrapper tag.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.chartdata.BubbleChartData;
import com.fr.chart.chartglyph.BubblePlotGlyph;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataPoint4Bubble;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.RectanglePlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 气泡图的内容类: x轴和y轴都是数值轴, 每个点在它的x值和y值处画一个气泡, 大小由第三个值决定.
 */
public class BubblePlot extends RectanglePlot {

    private static final long serialVersionUID = 6021589512632964420L;

    private static final String BUBBLE_ATTR = "BubbleAttr";
    // 按直径比较大小, 其余值按面积
    private static final int BUBBLE_IN_WIDTH = 8;

    /**
     * Sample data for defaultChartData: two series with three points each, indexed
     * [series][point]. The series names come from localized text when the class loads.
     */
    private static final Object[] BUBBLE_SERIES_NAME = new Object[]{
            Inter.getLocText("FR-Chart-Data_Series") + "1",
            Inter.getLocText("FR-Chart-Data_Series") + "2"
    };
    private static final Object[][] BUBBLE_X = {{"2", "5", "8"}, {"3", "6", "9"}};
    private static final Object[][] BUBBLE_Y = {{"10", "30", "20"}, {"25", "15", "35"}};
    private static final Object[][] BUBBLE_SIZE = {{"20", "60", "40"}, {"50", "30", "80"}};

    // 最大的气泡的像素大小
    private double maxBubblePixel = 30;
    // 气泡大小的比较规则: 8直径, 其余面积
    private int seriesEqualsBubbleType = BUBBLE_IN_WIDTH;
    private boolean isShowNegativeBubble = true;
    // 手工设置的气泡最大值, -1为按数据计算
    private double customizedMaxValue = -1;

    /**
     * x轴在下, y轴在左, 都是数值轴
     */
    public BubblePlot() {
        // Replaces the default axes with the numeric x and y axes shared with the scatter plot.
        XYScatterPlot.initXYAxes(this);
    }

    public void setMaxBubblePixel(double maxBubblePixel) {
        this.maxBubblePixel = maxBubblePixel;
    }

    public void setSeriesEqualsBubbleType(int seriesEqualsBubbleType) {
        this.seriesEqualsBubbleType = seriesEqualsBubbleType;
    }

    public void setShowNegativeBubble(boolean isShowNegativeBubble) {
        this.isShowNegativeBubble = isShowNegativeBubble;
    }

    public void setCustomizedMaxValue(double customizedMaxValue) {
        this.customizedMaxValue = customizedMaxValue;
    }

    /**
     * 创建画图层
     * @param chartData 图表数据, 应为BubbleChartData
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        BubblePlotGlyph plotGlyph = new BubblePlotGlyph();
        // Points must be installed before installAxisGlyph, because the axis range is computed
        // from the glyph's points.
        install4PlotGlyph(plotGlyph, chartData);
        installAxisGlyph(plotGlyph, chartData);
        return plotGlyph;
    }

    /**
     * 只装plot的属性, 数据点由BubbleChartData生成; 大小不是数字的点为空值
     */
    public void install4PlotGlyph(BubblePlotGlyph plotGlyph, ChartData chartData) {
        // The base install gets null instead of chartData. The points for this chart are built
        // below by installXYPoints.
        super.install4PlotGlyph(plotGlyph, null);
        plotGlyph.setMaxBubblePixel(maxBubblePixel);
        plotGlyph.setSeriesEqualsBubbleType(seriesEqualsBubbleType);
        plotGlyph.setShowNegativeBubble(isShowNegativeBubble);
        plotGlyph.setCustomizedMaxValue(customizedMaxValue);
        // For data that is not bubble data, the glyph keeps the four settings but gets no points
        // from this method.
        if (!(chartData instanceof BubbleChartData)) {
            return;
        }
        BubbleChartData data = (BubbleChartData) chartData;
        XYScatterPlot.installXYPoints(this, plotGlyph, data);
        // Indices i and j are both the glyph's series and point and the data's size index, so
        // installXYPoints must create them in data order.
        for (int i = 0; i < plotGlyph.getSeriesSize(); i++) {
            DataSeries series = plotGlyph.getSeries(i);
            for (int j = 0; j < series.getDataPointCount(); j++) {
                // The cast holds because createDataPoint below creates DataPoint4Bubble.
                DataPoint4Bubble dataPoint = (DataPoint4Bubble) series.getDataPoint(j);
                Number size = data.getSize(i, j);
                // A point with a null size is flagged null as a whole, even if its x and y are
                // present. A point with a size keeps it as a double.
                if (isNull(size)) {
                    dataPoint.setValueIsNull(true);
                } else {
                    dataPoint.setSizeValue(size.doubleValue());
                }
            }
        }
    }

    protected DataPoint createDataPoint() {
        return new DataPoint4Bubble();
    }

    /**
     * 两个数值轴的范围是非空点的x值和y值的范围, 都包含0
     */
    public void installAxisGlyph(RectanglePlotGlyph plotGlyph, ChartData chartData) {
        super.installAxisGlyph(plotGlyph, chartData);
        // This runs after the base axis setup, so the XY range replaces whatever range the base
        // set.
        XYScatterPlot.initXYRange(plotGlyph);
    }

    public ChartData defaultChartData() {
        return new BubbleChartData(BUBBLE_SERIES_NAME, BUBBLE_X, BUBBLE_Y, BUBBLE_SIZE);
    }

    public String getPlotID() {
        return "FineReportBubbleChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.BUBBLE;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && BUBBLE_ATTR.equals(reader.getTagName())) {
            // The fallbacks repeat the field defaults: 30 pixels, width comparison, negatives
            // shown, and -1 for a maximum taken from the data.
            maxBubblePixel = reader.getAttrAsDouble("maxBubblePixel", 30);
            seriesEqualsBubbleType = reader.getAttrAsInt("seriesEqualsBubbleType", BUBBLE_IN_WIDTH);
            isShowNegativeBubble = reader.getAttrAsBoolean("isShowNegativeBubble", true);
            customizedMaxValue = reader.getAttrAsDouble("customizedMaxValue", -1);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // Unlike CategoryPlot subclasses, this plot writes its own BubblePlot wrapper around the
        // parent's tags and BubbleAttr.
        writer.startTAG("BubblePlot");
        super.writeXML(writer);
        writer.startTAG(BUBBLE_ATTR).attr("maxBubblePixel", maxBubblePixel)
                .attr("seriesEqualsBubbleType", seriesEqualsBubbleType)
                .attr("isShowNegativeBubble", isShowNegativeBubble)
                .attr("customizedMaxValue", customizedMaxValue).end();
        writer.end();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof BubblePlot) || !super.equals(obj)) {
            return false;
        }
        BubblePlot plot = (BubblePlot) obj;
        return plot.maxBubblePixel == maxBubblePixel
                && plot.seriesEqualsBubbleType == seriesEqualsBubbleType
                && plot.isShowNegativeBubble == isShowNegativeBubble
                && plot.customizedMaxValue == customizedMaxValue;
    }
}
