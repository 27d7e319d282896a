/*
 * Draws a filled triangle marker about a point by building a three-corner path and passing it to
 * the marker's background to paint.
 */
package com.fr.chart.chartglyph;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * 实心三角形, 顶点在(x, y - size), 底边在 y + size, 宽 2 * size.
 */
public class TriangleFilledMarker extends Marker {

	private static final long serialVersionUID = 4380281066322950376L;

	@Override
	protected void paintMarker(Graphics2D g2d, double x, double y) {
		GeneralPath path = new GeneralPath();
		// The corners go top, bottom right, bottom left; for example, size 4 at (10, 10) gives
		// (10, 6), (14, 14) and (6, 14).
		path.moveTo((float) x, (float) (y - size));
		path.lineTo((float) (x + size), (float) (y + size));
		path.lineTo((float) (x - size), (float) (y + size));
		path.closePath();
		background.paint(g2d, path);
	}

	@Override
	public String getMarkerType() {
		return "TriangleFilledMarker";
	}
}
