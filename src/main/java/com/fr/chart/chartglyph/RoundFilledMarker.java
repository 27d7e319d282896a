/*
 * Paints a round filled marker in two discs centred on (cx, cy). The first disc uses the plot
 * background and has a radius 2 larger than size, clearing a halo around the point; the marker's
 * own background then fills a disc of radius size on top of it.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * 圆形点
 */
public class RoundFilledMarker extends Marker {
	
	private static final long serialVersionUID = 8139359253638190872L;

	public String getMarkerType() {
		return "RoundFilledMarker";
	}
	
	protected void paintMarker(Graphics2D g2d, double cx, double cy) {
		// For example, size 4 gives a halo 12 across under a marker 8 across.
		double increase = size + 2;
		
		//防止对象由于某原因丢失背景.
		if (plotBackground == null) {
			// Falls back to white so the halo still has something to paint with.
			plotBackground = ColorBackground.getInstance(Color.white);	
		}
		
		//Marker是可以画背景的. plotBackground是点所在区域的背景.可以看成为trasperant
        if (plotBackground != null) {
            plotBackground.paint(g2d, new Arc2D.Double(cx - increase, cy - increase,
                    2 * increase, 2 * increase, 0, 360, Arc2D.OPEN));
        }

		background.paint(
			g2d, 
			new Arc2D.Double(cx - size, cy - size, 2 * size, 2 * size, 0, 360, Arc2D.OPEN)
		);
	}
}
