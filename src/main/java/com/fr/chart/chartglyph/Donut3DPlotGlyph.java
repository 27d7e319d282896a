/*
 * Builds a 3D donut by reusing the 2D layout and overriding dealSlice, so that each segment
 * becomes a pair of equally tall cylinders at the outer and inner radius. Each segment is stored
 * twice: as its own Ring3D on the data point, and inside the category's Ring3D, which draw uses
 * for depth ordering. layoutDataSeriesGlyph recreates the per-category rings before the base
 * layout calls dealSlice, because dealSlice looks them up by category index.
 */
package com.fr.chart.chartglyph;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 三维圆环图: 每段是一对内外圆柱组成的Ring3D. 画的时候先画各环的后半部分(外环在先),
 * 再画前半部分(内环在先), 近处的盖住远处的.
 */
public class Donut3DPlotGlyph extends Donut2DPlotGlyph implements Object3D {

    private static final long serialVersionUID = -2270981430906563017L;

    // 环的厚度, 按外圆半径的比例
    private static final double THICKNESS_PERCENT = 0.1;

    /**
     * Passed to every ring and cylinder created during layout, so replacing it affects drawing
     * only after the next layout.
     */
    private Projection projection = new Projection();

    // 每个分类一个Ring3D, 含这个环所有的段
    private List rings = new ArrayList();

    public Donut3DPlotGlyph() {
    }

    public String getPlotGlyphType() {
        return "Donut3DPlotGlyph";
    }

    public String getChartType() {
        return "Donut3D";
    }

    public boolean is3DPlotGlyph() {
        return true;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public void layoutDataSeriesGlyph(int resolution) {
        // Cleared and refilled so that there is one ring per current category before the base
        // layout calls dealSlice.
        rings.clear();
        for (int j = 0; j < getCategoryCount(); j++) {
            Ring3D ring = new Ring3D();
            ring.setProjection(projection);
            rings.add(ring);
        }
        super.layoutDataSeriesGlyph(resolution);
    }

    /**
     * 一段是外圆柱和内圆柱之间的部分, 两者用同样的颜色.
     */
    protected Point2D dealSlice(DataPoint dp, int categoryIndex, double inner, double outer, double start, double extent) {
        Cylinder outerCylinder = createCylinder(outer, start, extent);
        Cylinder innerCylinder = createCylinder(inner, start, extent);
        // Both cylinders get the point's conditional style from the same series colours.
        getConditionCollection().changeStyleConditionWithInfo(outerCylinder.getColorInfo(), dp, createColors4Series());
        getConditionCollection().changeStyleConditionWithInfo(innerCylinder.getColorInfo(), dp, createColors4Series());

        Ring3D one = new Ring3D();
        one.setProjection(projection);
        one.addCylinder(outerCylinder, innerCylinder);
        dp.setDrawImpl(one);
        ((Ring3D) rings.get(categoryIndex)).addCylinder(outerCylinder, innerCylinder);
        // The label anchor is the top centre of this segment rather than the flat midpoint that
        // the 2D version computes.
        return one.getTopCenterPoint();
    }

    private Cylinder createCylinder(double r, double start, double extent) {
        // Thickness is the plot radius times THICKNESS_PERCENT, the same for every ring whatever
        // its radius r.
        Cylinder cylinder = new Cylinder(0, radius * THICKNESS_PERCENT, r);
        cylinder.setX(centerPoint.getX());
        cylinder.setY(centerPoint.getY());
        cylinder.setStart(start);
        cylinder.setExtent(extent);
        cylinder.setProjection(projection);
        return cylinder;
    }

    public void draw(Graphics g, int resolution) {
        drawInfo(g);
        Graphics2D g2d = (Graphics2D) g;
        // Ring geometry is relative to the plot bounds, so the origin is shifted here and shifted
        // back at the end.
        g2d.translate(getBounds().getX(), getBounds().getY());
        // Back halves are drawn from the last category's ring down to the first, then front halves
        // from the first to the last, so nearer surfaces are painted over farther ones.
        for (int j = rings.size() - 1; j >= 0; j--) {
            ((Ring3D) rings.get(j)).calculateBackHalf().draw(g2d, resolution);
        }
        for (int j = 0; j < rings.size(); j++) {
            ((Ring3D) rings.get(j)).calculateFrontHalf().draw(g2d, resolution);
        }
        // Labels are drawn last so that no ring face covers them.
        for (int i = 0; i < getSeriesSize(); i++) {
            getSeries(i).drawLabel(g2d, resolution);
        }
        g2d.translate(-getBounds().getX(), -getBounds().getY());
    }

    public JSONObject toJSONObject(Repository repository) throws JSONException {
        JSONObject jo = super.toJSONObject(repository);
        // The projection settings are added to the JSON so the 3D view is described along with the
        // plot.
        jo.put("projection", projection.toJSONObject());
        return jo;
    }

    public Object clone() throws CloneNotSupportedException {
        // The layout results are not shared, so a relayout of the copy leaves this one intact.
        Donut3DPlotGlyph glyph = (Donut3DPlotGlyph) super.clone();
        glyph.rings = new ArrayList(rings);
        return glyph;
    }
}
