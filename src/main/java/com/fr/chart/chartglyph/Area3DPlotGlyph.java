/*
 * Draws an area plot in 3D. Each series' front area comes from the parent plot, shifted back
 * through the projection. An inner Area3D adds top faces extruded from the upper edge and a right
 * end face. The 3D depth is split into slots, one when stacked and otherwise one per series with
 * gaps, and getPointInPlot and dealSeriesLine both use that slot width. draw paints back to front
 * so nearer series cover farther ones, then paints labels.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.base.background.ColorBackground;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 3D面积图: 每个系列的面积是正面, 上沿向后延伸成顶面, 最右端是侧面.
 * 堆积时所有系列在同一纵深, 否则每个系列占一格纵深, 格间隔是格宽的seriesIntervalPercent倍, 系列0在最前.
 */
public class Area3DPlotGlyph extends AreaPlotGlyph implements Plot3DGlyph {

    private static final long serialVersionUID = -3516049525337931764L;

    /**
     * May be null; getOffset then falls back to a default Projection.
     */
    private Projection projection = new Projection();
    private int deep = -1;//-1表示缺省值
    private int deepBase = -1;
    /**
     * Gap between series slots as a multiple of the slot width; 1 makes gaps as wide as the slots.
     */
    private double seriesIntervalPercent = 1;

    public Area3DPlotGlyph() {
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public void set3DDeepBase(int deepBase) {
        this.deepBase = deepBase;
    }

    public int getDeepBase() {
        return deepBase;
    }

    public void setSeriesIntervalPercent(double seriesIntervalPercent) {
        this.seriesIntervalPercent = seriesIntervalPercent;
    }

    public double getSeriesIntervalPercent() {
        return seriesIntervalPercent;
    }

    /**
     * 给纵深在右上方留出空间.
     */
    public void layoutAxisGlyph(int resolution) {
        layoutDoubleAxisGlyph(getxAxisGlyph(), getyAxisGlyph(), getSecondAxisGlyph(), true, resolution);
    }

    // 每个系列的纵深(格宽)
    private double getSeriesDeep() {
        // Example: 3 unstacked series, interval 1 and depth 100 give 100 / (3 + 2) = 20; with no
        // series the max still gives one slot and a divisor of 1.
        int slots = isStacked() ? 1 : Math.max(getSeriesSize(), 1);
        return get3DDeep(this) / (slots + (slots - 1) * seriesIntervalPercent);
    }

    // 平面上纵深的偏移
    private Point2D getOffset(double z) {
        return (projection == null ? new Projection() : projection).getOffset(z);
    }

    /**
     * 点在系列正面所在的纵深上.
     */
    protected Point2D getPointInPlot(int seriesIndex, AxisGlyph valueAxis, int category, double value) {
        Point2D point = super.getPointInPlot(seriesIndex, valueAxis, category, value);
        // Continuing that example, series 2 starts at z = 2 * 20 * 2 = 80 and ends at 100, the
        // full depth; stacked series all sit at z = 0.
        double z = isStacked() ? 0 : seriesIndex * getSeriesDeep() * (1 + seriesIntervalPercent);
        Point2D off = getOffset(z);
        // The offset's Y is subtracted because screen Y grows downward.
        return new Point2D.Double(point.getX() + off.getX(), point.getY() - off.getY());
    }

    protected void dealSeriesLine(DataSeries ds, FoldLine foldLine, List pieces, AxisGlyph axis, boolean curve) {
        int i = ds.getSeriesIndex();
        GeneralPath front = createAreaPath(i, pieces, axis, curve);
        GeneralPath top = null;
        Point2D rightBottom = null;
        if (!pieces.isEmpty()) {
            // Only the first piece forms the upper edge; its last index is also the category where
            // the end face meets the base.
            int last = ((List) pieces.get(0)).size() - 1;
            top = createPiecePath((List) pieces.get(0), curve);
            // Bottom-right corner of the front, at the base value of the last category.
            rightBottom = getPointInPlot(i, axis, last, getBaseValue(i, last, axis));
        }
        // Faces are extruded by one slot's depth, so each series is exactly as deep as its slot.
        Area3D area = new Area3D(front, top, rightBottom, getOffset(getSeriesDeep()));
        area.dealCondition(getConditionCollection(), ds, createColors4Series());
        ds.setDrawImpl(area);
    }

    /**
     * 先画墙面和基底, 再画坐标轴, 然后从后往前画系列(堆积时从下往上), 最后画标签.
     */
    public void draw(Graphics g, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        // Walls, base and value axes are drawn in the caller's coordinates; after the translate
        // everything is relative to the plot bounds.
        draw3DInfo(g2d, resolution);
        drawAxisGlyph4ThreeD(getyAxisGlyph(), g2d, resolution);
        drawAxisGlyph4ThreeD(getSecondAxisGlyph(), g2d, resolution);
        g2d.translate(getBounds().getX(), getBounds().getY());
        drawAxisGlyph4ThreeD(getxAxisGlyph(), g2d, resolution);
        int size = getSeriesSize();
        for (int i = 0; i < size; i++) {
            // Unstacked series paint from the last index down to series 0 at the front, so nearer
            // areas cover those behind; stacked series share one depth and paint in index order.
            getSeries(isStacked() ? i : size - 1 - i).draw(g2d, resolution);
        }
        // Labels come after all areas so no area covers them.
        for (int i = 0; i < size; i++) {
            getSeries(i).drawLabel(g2d, resolution);
        }
        // Undoes the translate so the caller gets the graphics back unchanged.
        g2d.translate(-getBounds().getX(), -getBounds().getY());
    }

    public boolean is3DPlotGlyph() {
        return true;
    }

    public String getPlotGlyphType() {
        return "Area3DPlotGlyph";
    }

    public String getChartType() {
        return "Area3D";
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("deep", deep);
        jo.put("seriesIntervalPercent", seriesIntervalPercent);
        if (projection != null) {
            jo.put("projection", projection.toJSONObject());
        }
        return jo;
    }

    public boolean equals(Object obj) {
        return obj instanceof Area3DPlotGlyph && super.equals(obj)
                && ((Area3DPlotGlyph) obj).deep == deep
                && ((Area3DPlotGlyph) obj).seriesIntervalPercent == seriesIntervalPercent
                && ComparatorUtils.equals(((Area3DPlotGlyph) obj).projection, projection);
    }

    public Object clone() throws CloneNotSupportedException {
        Area3DPlotGlyph glyph = (Area3DPlotGlyph) super.clone();
        if (projection != null) {
            // Cloned so changing the copy's projection leaves this plot unchanged.
            glyph.projection = (Projection) projection.clone();
        }
        return glyph;
    }

    /**
     * 一个系列的3D面积: 正面的颜色, 顶面亮一些, 右端面暗一些.
     */
    private static class Area3D extends ShapeGlyph {

        private static final long serialVersionUID = 6049717937930003582L;

        // 各段顶面合成一个路径, 相邻的面之间没有缝
        private GeneralPath tops = new GeneralPath();
        private Shape side;

        /**
         * @param front 正面
         * @param top   正面的上沿
         * @param rightBottom 正面下沿最右的点
         * @param off   向后延伸的偏移
         */
        Area3D(GeneralPath front, GeneralPath top, Point2D rightBottom, Point2D off) {
            super(front);
            // Without an upper edge only the front face is drawn.
            if (top == null) {
                return;
            }
            double dx = off.getX();
            // Negated as in getPointInPlot, so the faces extend the same way the series are
            // shifted.
            double dy = -off.getY();
            // 上沿展平成折线, 每段向后延伸成一个顶面
            double[] c = new double[6];
            Point2D last = null;
            // Flatness 1 turns curves into straight segments within one unit of the curve, so each
            // segment can be extruded as a flat quad.
            for (PathIterator it = top.getPathIterator(null, 1); !it.isDone(); it.next()) {
                it.currentSegment(c);
                Point2D p = new Point2D.Double(c[0], c[1]);
                if (last != null) {
                    tops.append(quad(last, p, dx, dy), false);
                }
                last = p;
            }
            // 右端面在上沿最后一点与下沿最右的点之间
            if (last != null) {
                // Closes the end between the last top point and the bottom-right corner, swept
                // back the same way.
                side = quad(last, rightBottom, dx, dy);
            }
        }

        private static Shape quad(Point2D a, Point2D b, double dx, double dy) {
            GeneralPath gp = new GeneralPath();
            gp.moveTo((float) a.getX(), (float) a.getY());
            gp.lineTo((float) b.getX(), (float) b.getY());
            gp.lineTo((float) (b.getX() + dx), (float) (b.getY() + dy));
            gp.lineTo((float) (a.getX() + dx), (float) (a.getY() + dy));
            gp.closePath();
            return gp;
        }

        public void draw(Graphics g, int resolution) {
            Graphics2D g2d = (Graphics2D) g;
            Paint oldPaint = g2d.getPaint();
            Composite oldComp = g2d.getComposite();
            // Transparency covers every face and the front; the caller's composite is restored
            // before borders are drawn.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
            // Only a plain color can be shaded; other backgrounds paint the extra faces unshaded.
            Color color = getBackground() instanceof ColorBackground ? ((ColorBackground) getBackground()).getColor() : null;
            List faces = new ArrayList();
            faces.add(tops);
            if (side != null) {
                faces.add(side);
            }
            for (int i = 0; i < faces.size(); i++) {
                Shape face = (Shape) faces.get(i);
                if (color != null) {
                    // Cubic.mix combines the color with black for the end face and with white for
                    // the tops.
                    g2d.setPaint(face == side ? Cubic.mix(color, Color.black, Cubic.DARKER) : Cubic.mix(color, Color.white, Cubic.LIGHTER));
                    g2d.fill(face);
                } else if (getBackground() != null) {
                    getBackground().paint(g2d, face);
                }
            }
            // The front is painted after the faces so it covers them where they meet.
            if (getBackground() != null) {
                getBackground().paint(g2d, getShape());
            }
            g2d.setComposite(oldComp);
            // Style 0 or a null color means no border; otherwise the faces and the front are
            // outlined with that stroke.
            if (getBorderStyle() != 0 && getBorderColor() != null) {
                Stroke oldStroke = g2d.getStroke();
                g2d.setStroke(GraphHelper.getStroke(getBorderStyle()));
                g2d.setPaint(getBorderColor());
                for (int i = 0; i < faces.size(); i++) {
                    g2d.draw((Shape) faces.get(i));
                }
                g2d.draw(getShape());
                g2d.setStroke(oldStroke);
            }
            g2d.setPaint(oldPaint);
        }
    }
}
