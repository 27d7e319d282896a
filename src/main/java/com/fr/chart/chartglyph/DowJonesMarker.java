/*
 * Paints a marker as a short horizontal line, two units thick, from the given point rightward for
 * half the marker size.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;

import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * FHLC图专用
 */
public class DowJonesMarker extends Marker {

	private static final long serialVersionUID = -143189903187388876L;

	@Override
	public void paintMarker(Graphics2D g2d, double x, double y) {

		// The caller's stroke is saved so later drawing is not left at width 2.
		Stroke oldStroke = g2d.getStroke();

		g2d.setStroke(GraphHelper.getStroke(2));
		background.drawWithGradientLine(g2d, new Line2D.Double(x, y, x + size / 2.0, y));
		g2d.setStroke(oldStroke);

	}

	@Override
	public String getMarkerType() {
		return "DowJonesMarker";
	}

}
