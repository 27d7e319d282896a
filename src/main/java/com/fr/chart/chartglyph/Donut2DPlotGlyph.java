/*
 * Lays out a flat donut chart. For each category it walks the series in order and turns each
 * point's share into an arc of a ring between that category's inner and outer radius, then centres
 * the point's label on the arc's midpoint. dealSlice builds the ring-segment shape and returns
 * that midpoint; the 3D subclass overrides it to build solids instead.
 */
package com.fr.chart.chartglyph;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 二维圆环图: 每个分类一个环, 环中每个系列一段, 从START_ANGLE起逆时针排列.
 */
public class Donut2DPlotGlyph extends DonutPlotGlyph {

    private static final long serialVersionUID = 6712980154419265063L;

    public Donut2DPlotGlyph() {
    }

    public String getPlotGlyphType() {
        return "Donut2DPlotGlyph";
    }

    public String getChartType() {
        return "Donut";
    }

    /**
     * 布局各环的各段, 标签放在段的中间.
     */
    public void layoutDataSeriesGlyph(int resolution) {
        initArcValues();
        for (int j = 0; j < getCategoryCount(); j++) {
            double inner = getArcInnerRadius(j);
            double outer = getActOuterRadius(j);
            double start = START_ANGLE;
            for (int i = 0; i < getSeriesSize(); i++) {
                DataPoint dp = getSeries(i).getDataPoint(j);
                // A point's share of the full circle becomes its angular extent; for example, a
                // quarter share spans a quarter of the ring.
                double extent = getPercent(i, j) * CIRCLE;
                if (!dp.isValueIsNull()) {
                    // 段的两端各让出间隔的一半, 如90度的段和0.2的间隔画成81度
                    double gap = extent * seriesGap / HALF;
                    Point2D labelCenter = dealSlice(dp, j, inner, outer, start + gap, extent - gap * HALF);
                    dealDataPointLabel(dp, resolution);
                    TextGlyph label = dp.getDataLabel();
                    if (label != null && label.getBounds() != null) {
                        Rectangle2D b = label.getBounds();
                        // The label keeps its measured size and is recentred on the midpoint of
                        // the arc.
                        label.setBounds(new Rectangle2D.Double(labelCenter.getX() - b.getWidth() / HALF,
                                labelCenter.getY() - b.getHeight() / HALF, b.getWidth(), b.getHeight()));
                    }
                }
                // start advances whether or not the point was drawn, so a null point still leaves
                // its place in the ring.
                start += extent;
            }
        }
        dealLabelBoundsInOrder();
    }

    /**
     * 生成一段环的图形并交给数据点
     *
     * @return 段中间的点, 标签放在这里
     */
    protected Point2D dealSlice(DataPoint dp, int categoryIndex, double inner, double outer, double start, double extent) {
        double cx = centerPoint.getX();
        double cy = centerPoint.getY();
        // The outer arc runs counter-clockwise from start. The inner arc is appended in reverse,
        // from the end back to start, and closePath joins the two into one segment.
        GeneralPath ring = new GeneralPath(new Arc2D.Double(cx - outer, cy - outer, outer * HALF, outer * HALF,
                start, extent, Arc2D.OPEN));
        ring.append(new Arc2D.Double(cx - inner, cy - inner, inner * HALF, inner * HALF,
                start + extent, -extent, Arc2D.OPEN), true);
        ring.closePath();
        ShapeGlyph glyph = new ShapeGlyph(ring);
        glyph.dealCondition(getConditionCollection(), dp, createColors4Series());
        dp.setDrawImpl(glyph);

        // The label point sits at the middle angle, on a circle midway between the inner and outer
        // radius. y is subtracted because screen y grows downward.
        double mid = Math.toRadians(start + extent / HALF);
        double r = (inner + outer) / HALF;
        return new Point2D.Double(cx + r * Math.cos(mid), cy - r * Math.sin(mid));
    }
}
