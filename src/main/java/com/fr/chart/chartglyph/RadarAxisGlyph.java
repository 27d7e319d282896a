/*
 * Lays out and draws a radar chart's value axis: the centre of the bounds is the origin, each
 * category label gets one spoke, and a value maps to a distance from the centre along a spoke.
 * dealPlotBoundsWithAxisLabel must run before init, because init subtracts the measured label size
 * from the radius. The tick values give the concentric polygons that drawAxisGrid strokes and
 * paintRadarBackground fills in alternating bands. draw adds the spokes, the category labels past
 * the spoke ends and the tick labels along the first spoke.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图的坐标轴: 每个分类一条辐射轴, 数值刻度画成同心的多边形网格.
 * 分类0在正上方, 其余分类顺时针排开; 值从中心(最小值)向外增长到半径(最大值).
 */
public class RadarAxisGlyph extends ValueAxisGlyph {

    private static final long serialVersionUID = 4935427811452235409L;

    // 分类标签与轴端之间的空隙
    private static final double LABEL_GAP = 4;

    /**
     * Entries can be any objects: their toString is the label, null shows as empty, and the list
     * size sets the number of spokes.
     */
    private List categoryLabelList = new ArrayList();

    // 分类标签的最大宽高, 由dealPlotBoundsWithAxisLabel算出, init时从半径里扣掉
    private transient double maxLabelWidth;
    private transient double maxLabelHeight;

    public RadarAxisGlyph() {
    }

    /**
     * 设置分类标签, 一个分类一条轴
     */
    public void setCategoryLabelList(List categoryLabelList) {
        this.categoryLabelList = categoryLabelList;
    }

    /**
     * Measures the category labels; plotBounds is not changed here, init keeps the room for them.
     */
    public void dealPlotBoundsWithAxisLabel(Rectangle2D plotBounds, int resolution) {
        // Reset so that labels from an earlier pass do not keep the old maximum.
        maxLabelWidth = 0;
        maxLabelHeight = 0;
        for (int i = 0; i < categoryLabelList.size(); i++) {
            Dimension2D dim = GlyphUtils.calculateTextDimensionWithRotation(getCategoryLabel(i), getLabelTextAttr(), resolution);
            maxLabelWidth = Math.max(maxLabelWidth, dim.getWidth());
            maxLabelHeight = Math.max(maxLabelHeight, dim.getHeight());
        }
    }

    /**
     * The origin is the centre of the bounds and the axis length is the radius left after the
     * category labels.
     */
    public void init(Rectangle2D bounds) {
        setBounds(bounds);
        setOrigin(new Point2D.Double(bounds.getWidth() / 2, bounds.getHeight() / 2));
        // Leaves room for the widest and tallest label on each side plus the gap. Bounds of
        // 200x160 with labels up to 30x10 give min(100 - 30, 80 - 10) - 4 = 66, and a negative
        // result is clamped to 0.
        double radius = Math.min(bounds.getWidth() / 2 - maxLabelWidth, bounds.getHeight() / 2 - maxLabelHeight) - LABEL_GAP;
        setAxisLength(Math.max(radius, 0));
    }

    // 值到中心的距离, 对数轴按对数; 小于最小值的画在中心
    private double getRadius(double value) {
        // Values below the minimum are clamped to the centre instead of crossing to the opposite
        // side.
        return Math.max(axisValue(value) - axisValue(getMinValue()), 0) * unitLength;
    }

    private double getAngle(int category) {
        // Angles start at -π/2, which is straight up because screen y grows downward, and grow
        // clockwise: with 4 categories the spokes point up, right, down and left. The max with 1
        // avoids dividing by zero when there are no labels.
        return -Math.PI / 2 + 2 * Math.PI * category / Math.max(categoryLabelList.size(), 1);
    }

    private Point2D getPoint(int category, double radius) {
        double angle = getAngle(category);
        return new Point2D.Double(getOrigin().getX() + radius * Math.cos(angle), getOrigin().getY() + radius * Math.sin(angle));
    }

    /**
     * 分类category轴上值value的点, 坐标相对于坐标轴的bounds
     */
    public Point2D getPointInBounds(int category, double value) {
        return getPoint(category, getRadius(value));
    }

    // 半径radius处连接所有分类轴的多边形
    private GeneralPath getRing(double radius) {
        // Connects one point per spoke; with even-odd winding, a ring appended inside another
        // later cuts a hole in it.
        GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        for (int i = 0; i < categoryLabelList.size(); i++) {
            Point2D pt = getPoint(i, radius);
            if (i == 0) {
                gp.moveTo((float) pt.getX(), (float) pt.getY());
            } else {
                gp.lineTo((float) pt.getX(), (float) pt.getY());
            }
        }
        gp.closePath();
        return gp;
    }

    /**
     * One polygon per main tick, in the main grid style and colour.
     */
    public void drawAxisGrid(Graphics g) {
        if (getMainGridStyle() == 0 || getMainGridColor() == null || categoryLabelList.isEmpty()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Paint paint = g2d.getPaint();
        Stroke stroke = g2d.getStroke();
        g2d.setPaint(getMainGridColor());
        g2d.setStroke(GraphHelper.getStroke(getMainGridStyle()));
        List ticks = getTickValues();
        // Starts from the second tick, skipping the first tick value.
        for (int i = 1; i < ticks.size(); i++) {
            g2d.draw(getRing(getRadius(((Double) ticks.get(i)).doubleValue())));
        }
        g2d.setPaint(paint);
        g2d.setStroke(stroke);
    }

    /**
     * Every second band between two main ticks, starting with the outermost, is filled with the
     * colour; the grid is then drawn again over the bands.
     */
    public void paintRadarBackground(Graphics2D g2d, Color color) {
        if (categoryLabelList.isEmpty()) {
            return;
        }
        Paint paint = g2d.getPaint();
        g2d.setPaint(color);
        List ticks = getTickValues();
        // Walks from the outermost tick inward in steps of two. With 5 ticks it fills the bands
        // between ticks 4 and 3 and between 2 and 1, leaving the others unfilled.
        for (int i = ticks.size() - 1; i > 0; i -= 2) {
            GeneralPath band = getRing(getRadius(((Double) ticks.get(i)).doubleValue()));
            // Appending the inner ring to the even-odd path makes the fill a band between the two
            // rings rather than a full polygon.
            band.append(getRing(getRadius(((Double) ticks.get(i - 1)).doubleValue())), false);
            g2d.fill(band);
        }
        g2d.setPaint(paint);
        // The grid is drawn again so that the filled bands do not cover its lines.
        drawAxisGrid(g2d);
    }

    /**
     * The spokes in the axis line style, the category labels beyond the spoke ends, and the value
     * labels up the first spoke.
     */
    public void draw(Graphics g, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        if (getLineStyle() != 0 && getLineColor() != null) {
            Paint paint = g2d.getPaint();
            Stroke stroke = g2d.getStroke();
            g2d.setPaint(getLineColor());
            g2d.setStroke(GraphHelper.getStroke(getLineStyle()));
            for (int i = 0; i < categoryLabelList.size(); i++) {
                // Each spoke runs from the origin to the full axis length.
                g2d.draw(new Line2D.Double(getOrigin(), getPoint(i, axisLength)));
            }
            g2d.setPaint(paint);
            g2d.setStroke(stroke);
        }
        TextAttr textAttr = getLabelTextAttr();
        for (int i = 0; i < categoryLabelList.size(); i++) {
            String label = getCategoryLabel(i);
            Dimension2D dim = GlyphUtils.calculateTextDimensionWithRotation(label, textAttr, resolution);
            Point2D pt = getPoint(i, axisLength + LABEL_GAP);
            // On the right spoke (angle 0) the rectangle's left edge sits at pt; on the top spoke
            // (angle -π/2) its bottom edge sits at pt.
            double angle = getAngle(i);
            // 标签在轴端外侧: 右边的分类标签左对齐, 左边的右对齐, 上下同理
            Rectangle2D rect = new Rectangle2D.Double(pt.getX() - dim.getWidth() / 2 + Math.cos(angle) * dim.getWidth() / 2,
                    pt.getY() - dim.getHeight() / 2 + Math.sin(angle) * dim.getHeight() / 2, dim.getWidth(), dim.getHeight());
            GlyphUtils.drawStrings(g, label, textAttr, rect, resolution);
        }
        if (isShowAxisLabel()) {
            List ticks = getTickValues();
            for (int i = 0; i < ticks.size(); i++) {
                double value = ((Double) ticks.get(i)).doubleValue();
                String label = getTickLabel(value);
                Dimension2D dim = GlyphUtils.calculateTextDimensionWithRotation(label, textAttr, resolution);
                // Tick labels sit on spoke 0, the upward one, shifted right by the gap with their
                // top edge at the tick's point.
                Point2D pt = getPoint(0, getRadius(value));
                GlyphUtils.drawStrings(g, label, textAttr, new Rectangle2D.Double(pt.getX() + LABEL_GAP,
                        pt.getY(), dim.getWidth(), dim.getHeight()), resolution);
            }
        }
    }

    private String getCategoryLabel(int i) {
        Object label = categoryLabelList.get(i);
        return label == null ? "" : label.toString();
    }

    public Object clone() throws CloneNotSupportedException {
        RadarAxisGlyph glyph = (RadarAxisGlyph) super.clone();
        // The clone gets its own label list, so changing either glyph's list leaves the other
        // alone; the label objects are shared.
        glyph.categoryLabelList = new ArrayList(this.categoryLabelList);
        return glyph;
    }

    public boolean equals(Object o) {
        return o instanceof RadarAxisGlyph
                && super.equals(o)
                && ComparatorUtils.equals(((RadarAxisGlyph) o).categoryLabelList, this.categoryLabelList);
    }

    @Override
    public String getJSAxisType() {
        return "RadarAxisGlyph";
    }
}
