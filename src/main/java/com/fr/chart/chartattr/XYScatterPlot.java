/*
 * Configures a scatter chart in which both axes are value axes. The constructor installs the axes
 * and a default marker and line condition. createPlotGlyph copies the plot attributes, turns each
 * ScatterChartData series into DataPoint4XY points, and only then sizes both axis ranges from the
 * non-null points on the glyph. getDetailType reads the chart variant back from the default
 * condition attribute. The helpers initXYAxes, installXYPoints and initXYRange are package-static
 * and take the plot or glyph as an argument, so they are not tied to this class's own instance.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.chartdata.ScatterChartData;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataPoint4XY;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.RectanglePlotGlyph;
import com.fr.chart.chartglyph.XYScatterPlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;

/**
 * 散点图的内容类: x轴和y轴都是数值轴, 每个点画在它的x值和y值处.
 * 标记和线由条件属性决定: 只有标记(线型为0), 标记和线, 只有线(空标记), 见ChartXMLCompatibleUtils.changeAttrNone.
 */
public class XYScatterPlot extends RectanglePlot {

    private static final long serialVersionUID = -4609217463325418305L;

    /**
     * Detail-type codes, appended to the icon path.
     */
    private static final int MARKER_CHART = 0;
    /**
     * getDetailType returns one of these three codes.
     */
    private static final int MARKER_LINE_CHART = 1;
    private static final int LINE_CHART = 2;
    private static final String DEFAULT_MARKER = "RoundFilledMarker";
    /**
     * Marker type name that getDetailType treats as "no marker", which means a line-only chart.
     */
    private static final String NULL_MARKER = "NullMarker";

    /**
     * Localised series label with "1" and "2" appended, used only for the sample data.
     */
    private static final Object[] SCATTER_SERIES_NAME = new Object[]{
            Inter.getLocText("FR-Chart-Data_Series") + "1",
            Inter.getLocText("FR-Chart-Data_Series") + "2"
    };
    /**
     * Sample coordinates as strings: series i, point j is at (SCATTER_X[i][j], SCATTER_Y[i][j]),
     * so the first point of series 1 is (1, 5). There are two series of five points each.
     */
    private static final Object[][] SCATTER_X = {{"1", "3", "5", "7", "9"}, {"2", "4", "6", "8", "10"}};
    private static final Object[][] SCATTER_Y = {{"5", "9", "7", "12", "10"}, {"2", "6", "3", "8", "5"}};

    /**
     * x轴在下, y轴在左, 都是数值轴. 缺省每个系列画圆点标记和细实线.
     */
    public XYScatterPlot() {
        initXYAxes(this);
        ConditionAttr defAttr = getConditionCollection().getDefaultAttr();
        // Adds a marker only when the default attribute has none yet, so a marker already present
        // is kept.
        if (defAttr.getExisted(AttrMarkerType.class) == null) {
            defAttr.addDataSeriesCondition(new AttrMarkerType(DEFAULT_MARKER));
        }
        // The same check applies to the line style.
        if (defAttr.getExisted(AttrLineStyle.class) == null) {
            defAttr.addDataSeriesCondition(new AttrLineStyle(1));
        }
    }

    // 散点和气泡图的两个数值轴
    static void initXYAxes(RectanglePlot plot) {
        ValueAxis xAxis = new ValueAxis();
        xAxis.setPosition(3);
        plot.setxAxis(xAxis);
        plot.setyAxis(new ValueAxis());
    }

    /**
     * 创建画图层
     * @param chartData 图表数据, 应为ScatterChartData
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        XYScatterPlotGlyph plotGlyph = new XYScatterPlotGlyph();
        // Points must be on the glyph before installAxisGlyph runs, because initXYRange computes
        // the ranges from the series already added.
        install4PlotGlyph(plotGlyph, chartData);
        installAxisGlyph(plotGlyph, chartData);
        return plotGlyph;
    }

    /**
     * 只装plot的属性, 数据点由ScatterChartData生成
     */
    public void install4PlotGlyph(XYScatterPlotGlyph plotGlyph, ChartData chartData) {
        // Null data is passed up here. Points are added only below, and only when the data is
        // ScatterChartData, so other data types yield no points from this method.
        super.install4PlotGlyph(plotGlyph, null);
        if (chartData instanceof ScatterChartData) {
            installXYPoints(this, plotGlyph, (ScatterChartData) chartData);
        }
    }

    /**
     * 每个系列的每个点: x值和y值, 其中一个不是数字时为空值. 点的类型由plot的createDataPoint决定.
     */
    static void installXYPoints(Plot plot, PlotGlyph plotGlyph, ScatterChartData data) {
        // Each item i becomes one series, and each of its getValueCount(i) entries becomes one
        // point.
        for (int i = 0; i < data.getItemCount(); i++) {
            DataSeries series = plot.createDataSeries(i);
            series.setSeriesName(toLabel(data.getPresentItem(i)));
            for (int j = 0; j < data.getValueCount(i); j++) {
                Number x = data.getX(i, j);
                Number y = data.getY(i, j);
                // The cast requires the given plot's createDataPoint to return a DataPoint4XY; any
                // other type throws ClassCastException.
                DataPoint4XY dataPoint = (DataPoint4XY) plot.createDataPoint();
                dataPoint.setSeriesIndex(i);
                dataPoint.setCategoryIndex(j);
                dataPoint.setSeriesName(series.getSeriesName());
                dataPoint.setSeriesOriginalName(data.getOriginalItem(i));
                // If either coordinate is null, the point is flagged as null and that coordinate
                // is stored as 0. For example, x=3 and y=null gives the null flag, x 3 and value
                // 0.
                dataPoint.setValueIsNull(isNull(x) || isNull(y));
                dataPoint.setX(isNull(x) ? 0 : x.doubleValue());
                dataPoint.setValue(isNull(y) ? 0 : y.doubleValue());
                series.addDataPoint(dataPoint);
            }
            // The series is added to the glyph only after all its points are filled.
            plotGlyph.addSeries(series);
        }
    }

    protected DataPoint createDataPoint() {
        return new DataPoint4XY();
    }

    /**
     * 两个数值轴的范围是非空点的x值和y值的范围, 都包含0
     */
    public void installAxisGlyph(RectanglePlotGlyph plotGlyph, ChartData chartData) {
        super.installAxisGlyph(plotGlyph, chartData);
        initXYRange(plotGlyph);
    }

    static void initXYRange(RectanglePlotGlyph plotGlyph) {
        // Starting all four bounds at 0 means 0 is always inside both ranges. Points with x
        // between 2 and 8 give an x range of 0..8, and a glyph with no non-null points gets 0..0
        // on both axes.
        double minX = 0;
        double maxX = 0;
        double minY = 0;
        double maxY = 0;
        for (int i = 0; i < plotGlyph.getSeriesSize(); i++) {
            DataSeries series = plotGlyph.getSeries(i);
            for (int j = 0; j < series.getDataPointCount(); j++) {
                // Assumes every point on the glyph is a DataPoint4XY, as installXYPoints creates
                // them.
                DataPoint4XY dataPoint = (DataPoint4XY) series.getDataPoint(j);
                // Null-flagged points are skipped, so their placeholder 0 coordinates do not count
                // as data.
                if (!dataPoint.isValueIsNull()) {
                    minX = Math.min(minX, dataPoint.getX());
                    maxX = Math.max(maxX, dataPoint.getX());
                    minY = Math.min(minY, dataPoint.getValue());
                    maxY = Math.max(maxY, dataPoint.getValue());
                }
            }
        }
        initRange(plotGlyph.getxAxisGlyph(), minX, maxX);
        initRange(plotGlyph.getyAxisGlyph(), minY, maxY);
    }

    public ChartData defaultChartData() {
        return new ScatterChartData(SCATTER_SERIES_NAME, SCATTER_X, SCATTER_Y);
    }

    /**
     * 由缺省条件属性判断: 线型为0只有标记, 空标记只有线, 否则标记和线
     */
    public int getDetailType() {
        // Line style 0 is checked first, so it wins even with NullMarker. A missing marker
        // attribute counts as line-only, and a missing line style falls through to the marker
        // test.
        ConditionAttr defAttr = getConditionCollection().getDefaultAttr();
        AttrLineStyle lineStyle = (AttrLineStyle) defAttr.getExisted(AttrLineStyle.class);
        if (lineStyle != null && lineStyle.getLineStyle() == 0) {
            return MARKER_CHART;
        }
        AttrMarkerType markerType = (AttrMarkerType) defAttr.getExisted(AttrMarkerType.class);
        return markerType == null || NULL_MARKER.equals(markerType.getMarkerType()) ? LINE_CHART : MARKER_LINE_CHART;
    }

    public String getPlotID() {
        return "FineReportScatterChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.SCATTER;
    }

    public void writeXML(XMLPrintWriter writer) {
        // The superclass content is wrapped in an XYScatterPlot element.
        writer.startTAG("XYScatterPlot");
        super.writeXML(writer);
        writer.end();
    }

    public boolean equals(Object obj) {
        // Adds no fields of its own to the comparison; equality rests on the superclass.
        return obj instanceof XYScatterPlot && super.equals(obj);
    }
}
