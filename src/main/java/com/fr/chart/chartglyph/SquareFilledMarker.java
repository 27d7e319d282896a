/*
 * Paints a square marker centred on (cx, cy) in two layers. The first square uses the plot
 * background with side 1.5*(size+2) and clears a halo; the marker background then fills a square
 * with side 1.5*size on top of it.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 小正方形点
 */
public class SquareFilledMarker extends Marker {

	private static final long serialVersionUID = -1895809052881779349L;

	/**
	 * 画小正方形
	 */
	public void paintMarker(Graphics2D g2d, double cx, double cy) {
		// For example, size 4 gives a halo square 9 wide under a marker 6 wide, both offset by
		// half their side from the centre.
		double increase = size + 2;
		
		//防止对象由于某原因丢失背景.
		if (plotBackground == null) {
			// Falls back to white so the halo square still has a paint.
			plotBackground = ColorBackground.getInstance(Color.white);	
		}
		
		//Marker是可以画背景的. plotBackground是点所在区域的背景.可以看成为trasperant
        if (plotBackground != null) {
            plotBackground.paint(
            		g2d,
            		new Rectangle2D.Double(cx - increase * 0.75, cy - increase * 0.75,
            				1.5 * increase, 1.5 * increase)
			);
        }

		background.paint(
			g2d, 
			new Rectangle2D.Double(cx - size * 0.75, cy - size * 0.75, 1.5 * size, 1.5 * size)
		);
	}

	public String getMarkerType() {
		return "SquareFilledMarker";
	}
}
