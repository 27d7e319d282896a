/*
 * An abstract plot for category charts. It holds the stacked flag and works out each bar's share
 * of a category unit, its start position and its stacking baseline. In 3D it builds a base cube
 * and paints the back wall, the base faces and the value-axis grid carried onto those walls.
 * threeDBase is set only in layoutDoubleAxisGlyph. draw3DInfo and drawAxisGlyph4ThreeD work from
 * the plot bounds and the offset from get3DOffset. Subclasses shape the 3D parts through
 * get3DBaseCover and is3DBaseHorizontal.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * 分类绘图区: x轴是分类轴, 可以堆积, 3D时带基底和墙面.
 */
public abstract class CategoryPlotGlyph extends RectanglePlotGlyph {

    private static final long serialVersionUID = 8829812306306689707L;

    /**
     * 没有设定纵深时的3D纵深.
     */
    private static final double DEFAULT_DEEP = 100;
    private static final Color WALL_COLOR = new Color(0xE6, 0xE6, 0xE6);
    private static final Color WALL_LINE_COLOR = new Color(0xC0, 0xC0, 0xC0);

    private boolean isStacked = false;

    /**
     * 3D的基底: 左上角是绘图区的左上角.
     */
    protected Cubic threeDBase;

    public void setStacked(boolean isStacked) {
        this.isStacked = isStacked;
    }

    public boolean isStacked() {
        return isStacked;
    }

    /**
     * 一根柱子占分类单位的比例.
     */
    public double getBarPercent(int barNumber) {
        // Each bar gets an equal share, for example 0.25 for 4 bars. A count of 0 or less is
        // treated as 1, which avoids dividing by zero.
        return 1.0 / Math.max(barNumber, 1);
    }

    /**
     * 柱子在分类单位中的起点.
     */
    public double getBarStartPercent(double width, int category, BarDataWithAxisGlyph glyph) {
        // Start = the category's tick position plus width times the bar's index. Example: tick 2,
        // width 0.25 and barIndex 1 give 2.25.
        return glyph.xAxisGlyph.getTickIndex4Value(category) + width * glyph.barIndex;
    }

    /**
     * 同一分类中前面系列的和, 正负分开堆积, 只算用同一数值轴的系列.
     */
    public double getPreSum4Bar(int seriesIndex, int category, boolean negative) {
        // Only series before seriesIndex count, and null values and series on a different value
        // axis (compared by identity) are skipped. The negative flag picks which sign is summed,
        // and zero counts as non-negative. Example: earlier values 3, -2 and 5 give 8 for the
        // positive baseline and -2 for the negative one.
        double sum = 0;
        AxisGlyph axis = getSeriesAxisGlyph(seriesIndex);
        for (int i = 0; i < seriesIndex; i++) {
            DataPoint dp = getSeries(i).getDataPoint(category);
            if (dp.isValueIsNull() || getSeriesAxisGlyph(i) != axis) {
                continue;
            }
            double value = getDataPointPercentValue(i, category);
            if ((value < 0) == negative) {
                sum += value;
            }
        }
        return sum;
    }

    /**
     * 是否使用缺省的纵深.
     */
    public boolean isNeedDefaultDeep() {
        return false;
    }

    /**
     * 3D的纵深, 没有设定时用缺省值.
     */
    public double get3DDeep(Plot3DGlyph glyph) {
        // A depth of 0 or less falls back to DEFAULT_DEEP, which is 100.
        return glyph.getDeep() > 0 ? glyph.getDeep() : DEFAULT_DEEP;
    }

    protected Point2D get3DOffset() {
        if (this instanceof Plot3DGlyph) {
            Plot3DGlyph glyph = (Plot3DGlyph) this;
            // A missing projection is replaced by a new default Projection on every call.
            Projection projection = glyph.getProjection() == null ? new Projection() : glyph.getProjection();
            return projection.getOffset(get3DDeep(glyph));
        }
        // A plot that is not a Plot3DGlyph uses the parent's offset.
        return super.get3DOffset();
    }

    /**
     * 3D基底覆盖的面: 1 底面, 2 左侧面.
     */
    protected byte[] get3DBaseCover() {
        // The default covers only the bottom face. draw3DInfo treats 2 as the left side and any
        // other value as the bottom.
        return new byte[]{1};
    }

    /**
     * 3D基底是否水平放置(横向的柱子).
     */
    protected boolean is3DBaseHorizontal() {
        return false;
    }

    public void layoutDoubleAxisGlyph(AxisGlyph xAxis, AxisGlyph yAxis, AxisGlyph secondAxis, boolean is3D, int resolution) {
        super.layoutDoubleAxisGlyph(xAxis, yAxis, secondAxis, is3D, resolution);
        // A base is built only for a 3D plot that is also a Plot3DGlyph. Otherwise threeDBase
        // keeps whatever it held before.
        if (is3D && this instanceof Plot3DGlyph) {
            Rectangle2D bounds = getBounds();
            // A horizontal base is made taller by the y axis's height. The extra height is 0 for a
            // vertical base, or when that axis or its bounds are missing.
            double axisHeight = is3DBaseHorizontal() && yAxis != null && yAxis.getBounds() != null ? yAxis.getBounds().getHeight() : 0;
            threeDBase = new Cubic();
            threeDBase.setIsHorizontal(is3DBaseHorizontal());
            threeDBase.setProjection(((Plot3DGlyph) this).getProjection());
            threeDBase.setCubic(bounds.getX(), bounds.getY(), 0, bounds.getWidth(), bounds.getHeight() + axisHeight, get3DDeep((Plot3DGlyph) this));
        }
    }

    /**
     * 画3D的墙面、基底和数值轴在墙面上的网格线, 坐标在图表中.
     */
    public void draw3DInfo(Graphics g, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        Rectangle2D b = getBounds();
        Point2D off = get3DOffset();
        double dx = off.getX();
        double dy = off.getY();
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();

        // The back wall is the plot rectangle shifted right by dx and up by dy. Example: bounds
        // (10, 20, 100, 80) with offset (15, 10) give a back wall at (25, 10, 100, 80).
        Rectangle2D back = new Rectangle2D.Double(b.getX() + dx, b.getY() - dy, b.getWidth(), b.getHeight());
        if (getBackground() != null) {
            getBackground().paint(g2d, back);
        }
        byte[] cover = get3DBaseCover();
        for (int i = 0; i < cover.length; i++) {
            GeneralPath face = new GeneralPath();
            // Face 2 joins the front left edge to the back left edge. Every other face joins the
            // front bottom edge to the back bottom edge.
            if (cover[i] == 2) {
                face.moveTo((float) b.getX(), (float) b.getY());
                face.lineTo((float) (b.getX() + dx), (float) (b.getY() - dy));
                face.lineTo((float) (b.getX() + dx), (float) (b.getMaxY() - dy));
                face.lineTo((float) b.getX(), (float) b.getMaxY());
            } else {
                face.moveTo((float) b.getX(), (float) b.getMaxY());
                face.lineTo((float) b.getMaxX(), (float) b.getMaxY());
                face.lineTo((float) (b.getMaxX() + dx), (float) (b.getMaxY() - dy));
                face.lineTo((float) (b.getX() + dx), (float) (b.getMaxY() - dy));
            }
            face.closePath();
            g2d.setPaint(WALL_COLOR);
            g2d.fill(face);
            g2d.setPaint(WALL_LINE_COLOR);
            g2d.draw(face);
        }
        // The back wall outline is drawn after the faces, so it lies on top of their fills.
        g2d.setPaint(WALL_LINE_COLOR);
        g2d.draw(back);

        AxisGlyph axis = getyAxisGlyph();
        // Grid lines go onto the walls only when the main grid style is non-zero and a grid colour
        // is set.
        if (axis != null && axis.getBounds() != null && axis.getMainGridStyle() != 0 && axis.getMainGridColor() != null) {
            g2d.setPaint(axis.getMainGridColor());
            g2d.setStroke(GraphHelper.getStroke(axis.getMainGridStyle()));
            List values = axis.getGridValues();
            for (int i = 0; i < values.size(); i++) {
                // Each grid value must be a Double, or the cast throws. The returned point is
                // added to the plot origin, so it is treated as relative to the plot's top-left.
                Point2D p = axis.getPointInBounds(((Double) values.get(i)).doubleValue());
                GeneralPath line = new GeneralPath();
                // Axis positions 2 and 4 give a line at a fixed y: it runs up the side wall from
                // the front left edge and then across the back wall. Any other position gives a
                // line at a fixed x: it runs up the base from the front bottom edge and then up
                // the back wall.
                if (axis.getPosition() == 2 || axis.getPosition() == 4) {
                    double y = b.getY() + p.getY();
                    line.moveTo((float) b.getX(), (float) y);
                    line.lineTo((float) (b.getX() + dx), (float) (y - dy));
                    line.lineTo((float) (b.getMaxX() + dx), (float) (y - dy));
                } else {
                    double x = b.getX() + p.getX();
                    line.moveTo((float) x, (float) b.getMaxY());
                    line.lineTo((float) (x + dx), (float) (b.getMaxY() - dy));
                    line.lineTo((float) (x + dx), (float) (b.getY() - dy));
                }
                g2d.draw(line);
            }
        }
        g2d.setPaint(oldPaint);
        g2d.setStroke(oldStroke);
    }

    /**
     * 画3D图的坐标轴. 3D柱形图先画数值轴, 再平移到绘图区画分类轴, 所以数值轴在这里平移.
     */
    public void drawAxisGlyph4ThreeD(AxisGlyph axis, Graphics g, int resolution) {
        if (axis == null) {
            return;
        }
        // The category axis is drawn in place. Any other axis is drawn with the plot origin as its
        // origin. The two translate calls must stay paired, or everything drawn later would be
        // shifted.
        if (axis == getxAxisGlyph()) {
            axis.draw(g, resolution);
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(getBounds().getX(), getBounds().getY());
        axis.draw(g2d, resolution);
        g2d.translate(-getBounds().getX(), -getBounds().getY());
    }

    public boolean equals(Object obj) {
        return obj instanceof CategoryPlotGlyph
                && super.equals(obj)
                && ((CategoryPlotGlyph) obj).isStacked == isStacked;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("isStacked", isStacked);
        return jo;
    }

    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();
        // Only true is written, since false is the default and is left out.
        if (isStacked) {
            jo.put("isStacked", true);
        }
        return jo;
    }
}
