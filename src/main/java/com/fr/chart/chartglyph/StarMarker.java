/*
 * Draws a star marker as four gradient lines through the point: horizontal, vertical and two
 * diagonals. Each line reaches size units from the centre along both axes, so the diagonals end at
 * the corners of a 2·size square.
 */
package com.fr.chart.chartglyph;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class StarMarker extends Marker {

    private static final long serialVersionUID = 336955905456260322L;

    public StarMarker() {
    }

    
    public void paintMarker(Graphics2D g, double locx, double locy) {
    	background.drawWithGradientLine(g, new Line2D.Double(locx-size, locy, locx+size, locy));
    	background.drawWithGradientLine(g, new Line2D.Double(locx, locy+size, locx, locy-size));
    	background.drawWithGradientLine(g, new Line2D.Double(locx-size, locy-size, locx+size, locy+size));
    	background.drawWithGradientLine(g, new Line2D.Double(locx-size, locy+size, locx+size, locy-size));
    }

    public String getMarkerType() {
        return "StarMarker";//$NON-NLS-1$
    }
}
