/*
 * Draws a marker as a 5 × 5 grid of one-pixel black dots spread over the square from (x - size, y
 * - size) to (x + size, y + size).
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;

import java.awt.Color;
import java.awt.Graphics2D;

public class PointMarker extends Marker {
	
    private static final long serialVersionUID = 5518044363983838120L;

    public String getMarkerType() {
        return "PointMarker";
    }

    protected void paintMarker(Graphics2D g2d, double x, double y) {
        int count = 5;//分成几份
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                g2d.setPaint(Color.BLACK);
                // Each step is 2·size/5. With size 10 the offsets are -10, -6, -2, 2, 6, so the
                // grid starts at one edge and stops one step short of the other.
                double x1 = x - size + (2 * size * i) / count;
                double y1 = y - size + (2 * size * j) / count; 
                GraphHelper.drawLine(g2d, x1, y1, x1, y1);
            }
        }
    }



}
