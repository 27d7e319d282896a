/*
 * Horizontal value axis drawn as a short band for one category of a range chart. init puts the
 * origin at the band's vertical middle and makes the axis as long as the band is wide.
 * drawAxisGrid paints the inherited grid and then a left-to-right gradient over the band, in the
 * axis's own coordinates. drawLabel places value labels above the band, and when no label number
 * is set it skips any label that overlaps an earlier one.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartDefaultConfig;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class RangeAxisGlyph extends ValueAxisGlyph {
    private static final long serialVersionUID = -3771020074467579784L;

    /**
     * Gradient end colours: leftColor at x 0 and rightColor at the axis length.
     */
    private Color leftColor = new Color(0xd7, 0xd6, 0xd6);
    private Color rightColor = new Color(0xf0, 0xef, 0xef);

    public RangeAxisGlyph() {

    }

    /**
     * The grid length is passed in by the caller rather than taken from the bounds.
     */
    public void init(Rectangle2D bounds, double gridLength) {
        this.setBounds(bounds);
        this.setOrigin(new Point2D.Double(0, bounds.getHeight() / 2));
        this.setAxisLength(bounds.getWidth());
        this.setAxisGridLength(gridLength);
    }

    /**
     * Only the resolution is used, to size alert labels; the plot bounds are left unchanged.
     */
    public void dealPlotBoundsWithAxisLabel(Rectangle2D plotBounds, int resolution) {
        dealAlertLabelWidth(resolution);

    }

    public void drawAxisGrid(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // Moves to the axis's own corner so the grid and the ground are both drawn in band-local
        // coordinates, and moves back afterwards.
        g2d.translate(this.getBounds().getX(), this.getBounds().getY());

        super.drawAxisGrid(g);
        drawAxisGround(g);

        g2d.translate(-this.getBounds().getX(), -this.getBounds().getY());
    }

    //绘制范围值的底
    private void drawAxisGround(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Paint oldPaint = g2.getPaint();
        Point2D.Double start = new Point2D.Double(0, this.getBounds().getHeight() / 2);
        Point2D.Double end = new Point2D.Double(this.axisLength, this.getBounds().getHeight() / 2);
        // The gradient runs along the horizontal midline, so the colour changes only with x.
        g2.setPaint(new GradientPaint(start, leftColor, end, rightColor, true));
        g2.fill(new Rectangle2D.Double(0, 0, this.axisLength, this.getBounds().getHeight()));

        // Restoring the paint keeps the gradient out of later drawing on the same Graphics.
        g2.setPaint(oldPaint);
    }

    /**
     * Returns one vertical line at the value's x, spanning the full plotZeroBounds height in
     * axis-local coordinates. Example: with axis y 125 and plot height 600, it runs from y -125 to
     * y 475.
     */
    public Line2D[] getGridLine(double number) {
        Point2D pt = this.getPoint2D(number);
        Line2D[] lines = new Line2D[1];
        lines[0] = new Line2D.Double(pt.getX(), 0 - bounds.getY(), pt.getX(), plotZeroBounds.getHeight() - bounds.getY());
        return lines;
    }

    @Override
    protected void drawLabel(Graphics g, double startPos, double categoryWidth, String s, GeneralPath gp, int resolution) {
        if (!isShowAxisLabel()) {
            return;
        }
        // The label is centred on the x at the end of this step, with its bottom 16 above the
        // point's y less half the band height. Example: point y 25, band height 50 and text height
        // 12 put the label's top at -28.
        Point2D labelPoint = this.getPoint2D(startPos + categoryWidth);
        TextAttr textattr = this.getTextAttr();
        if (textattr == null) {
            textattr = new TextAttr();
        }
        Dimension2D textDim = GlyphUtils.calculateTextDimensionWithRotation(s, textattr, resolution);
        Rectangle2D textRect = new Rectangle2D.Double(labelPoint.getX() - textDim.getWidth() / 2,
                labelPoint.getY() - this.getBounds().getHeight() / 2 - textDim.getHeight() - 4.0 - 12.0, textDim.getWidth(), textDim.getHeight());

        // With a label number set, every label is drawn; otherwise gp gathers the rectangles
        // already drawn, and a label that would intersect them is skipped.
        if (this.getLabelNumber() != 0) {
            GlyphUtils.drawStrings(g, s, textattr, textRect, resolution);
        } else {
            if (!gp.intersects(textRect)) {
                gp.append(textRect, false);
                GlyphUtils.drawStrings(g, s, textattr, textRect, resolution);
            }
        }
    }

    public boolean equals(Object o) {
        return o instanceof RangeAxisGlyph
                && super.equals(o)
                && ComparatorUtils.equals(((RangeAxisGlyph) o).leftColor, this.leftColor)
                && ComparatorUtils.equals(((RangeAxisGlyph) o).rightColor, this.rightColor);
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);

        if (leftColor != null) {
            jo.put("leftColor", StableUtils.javaColorToCSSColor(leftColor));
        }
        if (rightColor != null) {
            jo.put("rightColor", StableUtils.javaColorToCSSColor(rightColor));
        }

        return jo;
    }

    /**
     * Each colour is written only when it differs from AXIS_DEFAULT.
     */
    @Override
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();
        HashMap defaultMap = ChartDefaultConfig.AXIS_DEFAULT;

        if (!ComparatorUtils.equals(defaultMap.get("leftColor"), leftColor)) {
            jo.put("leftColor", StableUtils.javaColorToCSSColor(leftColor));
        }

        if (!ComparatorUtils.equals(defaultMap.get("rightColor"), rightColor)) {
            jo.put("rightColor", StableUtils.javaColorToCSSColor(rightColor));
        }

        return jo;
    }

    @Override
    public String getJSAxisType() {
        return "RangeAxisGlyph";
    }
}
