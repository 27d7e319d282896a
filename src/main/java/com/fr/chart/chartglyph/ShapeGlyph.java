/*
 * Wraps a single Shape that serves as both the glyph's shape and its fill outline. The glyph
 * reports no selectable children, and its equality adds a shape comparison to GeneralGlyph's.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartComparatorUtils;

import java.awt.Shape;
import java.util.Collections;
import java.util.Iterator;

public class ShapeGlyph extends GeneralGlyph {

	private static final long serialVersionUID = 2660521209361595133L;

	/**
	 * Stays null after the no-argument constructor until setShape is called, and getOutline4Fill
	 * returns it as it is.
	 */
	private Shape shape;

	public ShapeGlyph() {
	}

	public ShapeGlyph(Shape shape) {
		this.shape = shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public Shape getShape() {
		return this.shape;
	}

	public Shape getOutline4Fill() {
		return getShape();
	}

	public Iterator selectableChildren() {
		return Collections.EMPTY_LIST.iterator();
	}

	public boolean equals(Object o) {
		return (o instanceof ShapeGlyph)
				&& super.equals(o)
				&& ChartComparatorUtils.equals(((ShapeGlyph) o).shape, shape);
	}
}
