/*
 * Draws a filled diamond marker in two passes. First comes a diamond two units larger in the plot
 * background, white if none is set; then the marker's own background is painted on top, leaving a
 * plot-coloured rim.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class DiamondFilledMarker extends Marker {
	private static final long serialVersionUID = 7279284137400248019L;

	public void paintMarker(Graphics2D g2d, double cx, double cy) {
		// The white default is stored in the field, so later calls reuse it.
		if (plotBackground == null) {
			plotBackground = ColorBackground.getInstance(Color.white);
		}
		plotBackground.paint(g2d, this.getPath(cx, cy, size + 2));
		background.paint(g2d, this.getPath(cx, cy, size));
	}

	private GeneralPath getPath(double cx, double cy, double size) {
		// size is the distance from the centre to each vertex; cx = 10, cy = 10 and size 4 give
		// left (6,10), top (10,6), right (14,10) and bottom (10,14).
		double x[] = new double[] {cx - size, cx, cx + size, cx};
		double y[] = new double[] {cy, cy - size, cy, cy + size};
		GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, x.length);
		// Starting at the bottom vertex and ending the loop there closes the outline without
		// closePath.
		path.moveTo((float) x[x.length - 1], (float) y[x.length - 1]);
		for (int i = 0; i < x.length; i++) {
			path.lineTo((float) x[i], (float) y[i]);
		}
		return path;
	}

	@Override
	public String getMarkerType() {
		return "DiamondFilledMarker";
	}
}
