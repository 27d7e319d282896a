/*
 * Turns each category series into a line plus a marker per point. layoutDataSeriesGlyph walks the
 * points of each series and groups consecutive plotted points into pieces. It converts values to
 * plot positions through getStackedValue and getPointInPlot, then builds one path whose pieces are
 * not joined. Non-null points get markers and labels, and the finished line passes through the
 * dealSeriesLine hook. Trend lines are fitted to pixel positions, and only when the plot is not
 * stacked.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrCurveLine;
import com.fr.chart.base.ChartUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 折线图: 每个系列一条折线(FoldLine), 每个数据点一个标记. 堆积时画到前面系列的累计值上.
 * 空值时如果设定了间断, 折线在该点断开, 否则连到下一个点.
 */
public class LinePlotGlyph extends CategoryPlotGlyph {

    private static final long serialVersionUID = -2402547232393707421L;

    private static final double MARKER_SIZE = 4.5; //数据点标记方框边长的一半

    /**
     * Plot-wide curve flag; a series is also drawn curved when its AttrCurveLine condition says
     * so.
     */
    private boolean isCurve = false;

    public LinePlotGlyph() {
    }

    public void setCurve(boolean isCurve) {
        this.isCurve = isCurve;
    }

    public boolean isCurve() {
        return isCurve;
    }

    /**
     * 每个系列: 各段连续的点连成折线(曲线), 非空的点加上标记和标签; 不堆积时拟合趋势线.
     */
    public void layoutDataSeriesGlyph(int resolution) {
        Color[] colors = createColors4Series();
        for (int i = 0; i < getSeriesSize(); i++) {
            DataSeries ds = getSeries(i);
            AxisGlyph axis = getSeriesAxisGlyph(i);
            List pieces = new ArrayList();
            List piece = null;
            List fitPoints = new ArrayList();
            for (int j = 0; j < ds.getDataPointCount(); j++) {
                DataPoint dp = ds.getDataPoint(j);
                // Null points are skipped unless a subclass treats them as zero. For points A,
                // null, B with null break on, the pieces become [A] and [B]; with it off, they
                // become [A, B].
                if (dp.isValueIsNull() && !isNullAsZero()) {
                    if (isNullValueBreak()) {
                        piece = null;
                    }
                    continue;
                }
                // A null point kept as zero is placed at the stacked value with 0 for this series,
                // but it gets no marker and is left out of the fit.
                Point2D point = getPointInPlot(i, axis, j, getStackedValue(i, j));
                if (piece == null) {
                    piece = new ArrayList();
                    pieces.add(piece);
                }
                piece.add(point);
                if (!dp.isValueIsNull()) {
                    dealMarker(dp, point, colors, resolution);
                    fitPoints.add(point);
                }
            }
            boolean curve = isSeriesCurve(ds, colors);
            // Style conditions are applied after the path is built, on the line's style info.
            FoldLine foldLine = new FoldLine(createLinePath(pieces, curve));
            getConditionCollection().changeStyleConditionWithInfo(foldLine.getLineStyleInfo(), ds, colors);
            dealSeriesLine(ds, foldLine, pieces, axis, curve);
            // Fitting uses the pixel coordinates of non-null points: x comes from the category
            // axis and y from the value axis.
            if (!isStacked()) {
                double[] x = new double[fitPoints.size()];
                double[] y = new double[fitPoints.size()];
                for (int k = 0; k < x.length; k++) {
                    x[k] = ((Point2D) fitPoints.get(k)).getX();
                    y[k] = ((Point2D) fitPoints.get(k)).getY();
                }
                trendLineFitting(x, y, ds);
            }
        }
        // Runs once after all series, so the labels of every series are placed together.
        dealLabelBoundsInOrder();
    }

    /**
     * 空值是否当作0画(面积图), 否则空值点不画.
     */
    protected boolean isNullAsZero() {
        return false;
    }

    /**
     * 折线图的系列画折线.
     */
    protected void dealSeriesLine(DataSeries ds, FoldLine foldLine, List pieces, AxisGlyph axis, boolean curve) {
        ds.setDrawImpl(foldLine);
    }

    /**
     * 绘图区的曲线标志或系列的AttrCurveLine条件为曲线时, 画成平滑曲线.
     */
    private boolean isSeriesCurve(DataSeries ds, Color[] colors) {
        return isCurve || ((AttrCurveLine) getConditionCollection().getDataSeriesCondition(AttrCurveLine.class, ds, colors)).isCurve();
    }

    /**
     * 每段点连成一个子路径, 曲线时经过各点平滑连接.
     */
    protected GeneralPath createLinePath(List pieces, boolean curve) {
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < pieces.size(); i++) {
            // Appended with connect set to false, so a gap between pieces stays open.
            path.append(createPiecePath((List) pieces.get(i), curve), false);
        }
        return path;
    }

    /**
     * 一段连续的点的路径.
     */
    protected GeneralPath createPiecePath(List points, boolean curve) {
        GeneralPath polyline = new GeneralPath();
        for (int i = 0; i < points.size(); i++) {
            Point2D point = (Point2D) points.get(i);
            // A piece of one point yields only a moveTo, which draws no visible segment.
            if (i == 0) {
                polyline.moveTo((float) point.getX(), (float) point.getY());
            } else {
                polyline.lineTo((float) point.getX(), (float) point.getY());
            }
        }
        if (!curve) {
            return polyline;
        }
        GeneralPath curvePath = new GeneralPath();
        // The smooth path is derived from the straight polyline.
        ChartUtils.curveTo(curvePath, polyline);
        return curvePath;
    }

    /**
     * 系列的数据点在绘图区内的位置: 分类轴上的分类位置(刻度间或刻度上), 值轴上的值.
     */
    protected Point2D getPointInPlot(int seriesIndex, AxisGlyph valueAxis, int category, double value) {
        AxisGlyph xAxis = getxAxisGlyph();
        // Adding 0.5 puts the point in the middle of its category band when categories sit between
        // ticks; otherwise the point sits on the tick.
        double cate = xAxis.getTickIndex4Value(category) + (xAxis.isDrawBetweenTick() ? 0.5 : 0);
        return new Point2D.Double(xAxis.getPointInBounds(cate).getX(), valueAxis.getPointInBounds(value).getY());
    }

    /**
     * 系列在分类上的值(百分比轴时为所占比例), 空值为0; 堆积时加上同一值轴上前面系列的值.
     */
    protected double getStackedValue(int seriesIndex, int category) {
        double value = getPointValue(seriesIndex, category);
        if (!isStacked()) {
            return value;
        }
        AxisGlyph axis = getSeriesAxisGlyph(seriesIndex);
        // Only earlier series on the same axis object add to the value. Example: series 0 and 1 on
        // axis A have 3 and 5, and series 2 on axis B has 4. Series 1 then gives 8 and series 2
        // gives 4.
        for (int i = 0; i < seriesIndex; i++) {
            if (getSeriesAxisGlyph(i) == axis) {
                value += getPointValue(i, category);
            }
        }
        return value;
    }

    protected double getPointValue(int seriesIndex, int category) {
        DataPoint dp = getSeries(seriesIndex).getDataPoint(category);
        // Null counts as 0, so stacking over a gap still works.
        return dp.isValueIsNull() ? 0 : getDataPointPercentValue(seriesIndex, category);
    }

    /**
     * 以点为中心的标记, 类型、颜色和透明度取自条件属性, 然后布置标签.
     */
    private void dealMarker(DataPoint dp, Point2D point, Color[] colors, int resolution) {
        MarkerGlyph markerGlyph = new MarkerGlyph();
        // A square of side 9 centered on the point.
        markerGlyph.setShape(new Rectangle2D.Double(point.getX() - MARKER_SIZE, point.getY() - MARKER_SIZE, MARKER_SIZE * 2, MARKER_SIZE * 2));
        markerGlyph.dealCondition4Line(getConditionCollection(), dp, colors);
        // 空心的标记用绘图区的背景填充, 绘图区没有背景时用整个图表的背景
        markerGlyph.getMarker().setPlotBackground(getBackground() != null ? getBackground() : getWholeChartBackground());
        dp.setDrawImpl(markerGlyph);
        dealDataPointLabel(dp, resolution);
    }

    public String getPlotGlyphType() {
        return "LinePlotGlyph";
    }

    public String getChartType() {
        return "Line";
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("isCurve", isCurve);
        return jo;
    }

    public boolean equals(Object obj) {
        return obj instanceof LinePlotGlyph && super.equals(obj)
                && ((LinePlotGlyph) obj).isCurve == isCurve;
    }
}
