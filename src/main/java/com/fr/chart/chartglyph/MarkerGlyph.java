/*
 * MarkerGlyph paints a Marker at the center of its shape's bounding box, blended with the glyph's
 * alpha. setShape keeps the marker's size at half the box width. dealCondition4Line swaps in a
 * marker of the type chosen by the series conditions and carries over the size, the plot
 * background and the glyph's background. draw and clone work on whichever marker is current.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrMarkerType;
import com.fr.data.condition.Result;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * 数据点标记的图形: 在形状(以数据点为中心的方框)的中心画标记, 标记大小为方框宽的一半.
 */
public class MarkerGlyph extends ShapeGlyph {

	private static final long serialVersionUID = 1193735380561786224L;

	private Marker marker = new NullMarker();

	public MarkerGlyph() {
	}

	/**
	 * @param marker 标记
	 * @param color  标记的颜色
	 */
	public MarkerGlyph(Marker marker, Color color) {
		this.marker = marker;
		// The caller's marker object itself is recolored, not a copy.
		marker.setBackground(ColorBackground.getInstance(color));
	}

	public Marker getMarker() {
		return this.marker;
	}

	/**
	 * 设置方框, 标记大小随之为方框宽的一半.
	 */
	public void setShape(Shape shape) {
		super.setShape(shape);
		if (shape != null) {
			// Example: a 10 by 8 box gives a marker size of 5. A null shape leaves the previous
			// size in place.
			marker.setSize(shape.getBounds2D().getWidth() / 2);
		}
	}

	/**
	 * 按条件属性设置标记: 标记类型(AttrMarkerType, 缺省无标记), 颜色或背景(缺省取配色方案)和透明度.
	 *
	 * @param cc     条件属性集合
	 * @param r      数据点
	 * @param colors 配色方案
	 */
	public void dealCondition4Line(ConditionCollection cc, Result r, Color[] colors) {
		// Called before getBackground() is read below.
		dealCondition(cc, r, colors);
		AttrMarkerType markerType = (AttrMarkerType) cc.getDataSeriesCondition(AttrMarkerType.class, r, colors);
		// An unknown type name yields a NullMarker, which draw then skips.
		Marker newMarker = Marker.createMarker(markerType.getMarkerType());
		newMarker.setSize(marker.getSize());
		newMarker.setPlotBackground(marker.getPlotBackground());
		// Without a glyph background, the new marker keeps its default black background.
		if (getBackground() != null) {
			newMarker.setBackground(getBackground());
		}
		this.marker = newMarker;
	}

	/**
	 * 以透明度在方框中心画标记
	 */
	public void draw(Graphics g, int resolution) {
		Shape shape = getShape();
		if (shape == null || marker.isNullMarker()) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		Composite oldComposite = g2d.getComposite();
		// SRC_OVER with the glyph's alpha blends the marker translucently. The previous composite
		// is restored right after painting, so later drawing is not affected.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
		Rectangle2D bounds = shape.getBounds2D();
		marker.paintMarker(g2d, bounds.getCenterX(), bounds.getCenterY());
		g2d.setComposite(oldComposite);
	}

	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = super.toJSONObject(repo);
		jo.put("markerType", marker.getMarkerType());
		return jo;
	}

	public boolean equals(Object o) {
		return o instanceof MarkerGlyph && super.equals(o) && ComparatorUtils.equals(((MarkerGlyph) o).marker, marker);
	}

	public Object clone() throws CloneNotSupportedException {
		MarkerGlyph cloned = (MarkerGlyph) super.clone();
		// The marker is copied because setShape resizes it in place. Without the copy, the clone
		// and the original would share size changes.
		cloned.marker = (Marker) marker.clone();
		return cloned;
	}
}
