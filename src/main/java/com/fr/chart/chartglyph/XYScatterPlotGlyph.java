/*
 * Lays out an XY scatter plot. For each series, every non-null point is turned into pixels on the
 * x and y axes and gets a square marker and a label. The points are joined into one path, and a
 * trend line is fitted to the same pixels. The axes must already be laid out, because points are
 * placed with getPointInBounds. The web export gives each series as [x, value] pairs for every
 * point, null ones included.
 */
package com.fr.chart.chartglyph;

import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * 散点图: 每个数据点(DataPoint4XY)按x值放在x数值轴上, 按y值放在y数值轴上, 画条件属性中的标记.
 * 系列的线型不为0时按数据的顺序连线, 空值时如果设定了间断, 线在该点断开. 每个系列按它的点拟合趋势线.
 */
public class XYScatterPlotGlyph extends RectanglePlotGlyph {

    private static final long serialVersionUID = 7160342296520357113L;

    /**
     * Half of 9, so each marker is a square 9 across.
     */
    private static final double MARKER_SIZE = 4.5; //数据点标记方框边长的一半

    public XYScatterPlotGlyph() {
    }

    /**
     * 每个系列: 非空的点放上标记和标签, 连成线, 再拟合趋势线.
     */
    public void layoutDataSeriesGlyph(int resolution) {
        Color[] colors = createColors4Series();
        AxisGlyph xAxis = getxAxisGlyph();
        AxisGlyph yAxis = getyAxisGlyph();
        for (int i = 0; i < getSeriesSize(); i++) {
            DataSeries ds = getSeries(i);
            GeneralPath path = new GeneralPath();
            // Says whether the next point carries on the current line; starting false makes the
            // first point of each series a moveTo.
            boolean connect = false;
            int count = ds.getDataPointCount();
            // Sized for all points, but only the first fitCount entries are filled, since null
            // points are skipped.
            double[] xs = new double[count];
            double[] ys = new double[count];
            int fitCount = 0;
            for (int j = 0; j < count; j++) {
                DataPoint4XY dp = (DataPoint4XY) ds.getDataPoint(j);
                if (dp.isValueIsNull()) {
                    // A null point breaks the line only when null break is set. For points A,
                    // null, B, the line runs A to B without the setting and starts again at B with
                    // it.
                    connect = connect && !isNullValueBreak();
                    continue;
                }
                // The x axis places the point by its x value and the y axis by its value, and only
                // the matching coordinate of each is kept.
                double x = xAxis.getPointInBounds(dp.getX()).getX();
                double y = yAxis.getPointInBounds(dp.getValue()).getY();
                if (connect) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                }
                connect = true;
                xs[fitCount] = x;
                ys[fitCount++] = y;
                dealMarker(dp, x, y, colors, resolution);
            }
            // The path becomes the series' draw object once its line style comes from the series
            // conditions.
            FoldLine foldLine = new FoldLine(path);
            getConditionCollection().changeStyleConditionWithInfo(foldLine.getLineStyleInfo(), ds, colors);
            ds.setDrawImpl(foldLine);
            // Trimmed copies hold just the points that were placed, so the trend fit sees no
            // unfilled zero entries.
            double[] fitX = new double[fitCount];
            double[] fitY = new double[fitCount];
            System.arraycopy(xs, 0, fitX, 0, fitCount);
            System.arraycopy(ys, 0, fitY, 0, fitCount);
            trendLineFitting(fitX, fitY, ds);
        }
        // Labels of all series are arranged once, after every series is laid out.
        dealLabelBoundsInOrder();
    }

    /**
     * 以点为中心的标记, 类型、颜色和透明度取自条件属性; 标记画在散点图的背景上. 然后布置标签.
     */
    private void dealMarker(DataPoint dp, double x, double y, Color[] colors, int resolution) {
        MarkerGlyph markerGlyph = new MarkerGlyph();
        // For example, the point (100, 50) gives a square from 95.5 to 104.5 on both axes.
        markerGlyph.setShape(new Rectangle2D.Double(x - MARKER_SIZE, y - MARKER_SIZE, MARKER_SIZE * 2, MARKER_SIZE * 2));
        markerGlyph.dealCondition4Line(getConditionCollection(), dp, colors);
        // The marker is told it sits on a scatter plot background before it becomes the point's
        // draw object.
        markerGlyph.getMarker().setPlotBackground(Marker.SCATTER_PLOT_BACKROUNG);
        dp.setDrawImpl(markerGlyph);
        dealDataPointLabel(dp, resolution);
    }

    /**
     * web端的数据是数组: 每个系列一组[x, y].
     */
    public boolean isArrayTypeData() {
        return true;
    }

    public JSONArray exportDataConfigArray() throws JSONException {
        JSONArray seriesArray = new JSONArray();
        for (int i = 0; i < getSeriesSize(); i++) {
            DataSeries ds = getSeries(i);
            JSONArray values = new JSONArray();
            for (int j = 0; j < ds.getDataPointCount(); j++) {
                DataPoint4XY dp = (DataPoint4XY) ds.getDataPoint(j);
                // Null points are exported as well, with whatever x and value they hold.
                values.put(new JSONArray().put(dp.getX()).put(dp.getValue()));
            }
            JSONObject jo = new JSONObject();
            jo.put("value", values);
            jo.put("seriesName", ds.getSeriesName());
            jo.put("seriesIndex", ds.getSeriesIndex());
            seriesArray.put(jo);
        }
        return seriesArray;
    }

    public String getPlotGlyphType() {
        return "XYScatterPlotGlyph";
    }

    public String getChartType() {
        return "Scatter";
    }
}
