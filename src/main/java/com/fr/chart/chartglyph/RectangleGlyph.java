/*
 * Base for glyphs that occupy a rectangular area: it holds the bounds shape and a visibility flag,
 * serves the bounds as both the outline and the fill shape, and includes both in equality, cloning
 * and JSON output.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartComparatorUtils;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

public abstract class RectangleGlyph extends GeneralGlyph {
    private static final long serialVersionUID = -3506981313101696057L;
    protected boolean visible = true;
    /**
     * Transient, so after Java deserialization it is null and getBounds returns null until
     * setBounds is called; new instances start with the shared NULL_SHAPE.
     */
    transient protected RectangularShape bounds = NULL_SHAPE;

    /**
     * Empty rectangle shared by every instance that has no bounds yet; getBounds2D returns this
     * same object rather than a copy, so getBounds on such a glyph hands out the shared instance.
     */
    private static RectangularShape NULL_SHAPE = new Rectangle() {
        private static final long serialVersionUID = -6980848876079559525L;
        @SuppressWarnings("unused")
		public Rectangle2D getBounds2D() { // always return reference
            return this;
        }
    };

    public void setBounds(RectangularShape bounds) {
        this.bounds = bounds;
    }

    public Rectangle2D getBounds() {
        // Null when bounds is null; otherwise whatever the shape's getBounds2D returns.
        return this.bounds == null ? null : this.bounds.getBounds2D();
    }

    /**
     * Sets whether or not this component is visible.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns whether or not this component is visible.
     *
     * @return <tt>true</tt> if this component is visible, <tt>false</tt> otherwise.
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * 返回填充时用到的 shape.
     *
     * @return shape
     */
    public Shape getOutline4Fill() {
        return bounds;
    }

    public Shape getShape() {
        return bounds;
    }

    public boolean equals(Object obj) {
        return obj instanceof RectangleGlyph
                && super.equals(obj)
                && ChartComparatorUtils.equals(((RectangleGlyph) obj).getBounds(), this.getBounds())
                && ((RectangleGlyph) obj).isVisible() == this.isVisible();
    }

    public Object clone() throws CloneNotSupportedException {
        RectangleGlyph rectangleGlyph = (RectangleGlyph)super.clone();

        // The bounds shape is cloned so the copy's area is a separate object from this glyph's.
        if(this.bounds != null) {
            rectangleGlyph.bounds = (RectangularShape)this.bounds.clone();
        }

        return rectangleGlyph;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("visible", visible);

        return jo;
    }

    @Override
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();

        // visible is written only when it differs from GLYPH_DEFAULT.
        if (!ComparatorUtils.equals(ChartDefaultConfig.GLYPH_DEFAULT.get("visible"), visible)) {
            jo.put("visible", visible);
        }

        return jo;
    }
}
