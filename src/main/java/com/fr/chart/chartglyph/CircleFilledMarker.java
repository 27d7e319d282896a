/*
 * Paints a filled disc of diameter size, centred on the given point, through the marker's
 * background.
 */
package com.fr.chart.chartglyph;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;

public class CircleFilledMarker extends Marker {
    private static final long serialVersionUID = -6726683053040607621L;

    @Override
    public void paintMarker(Graphics2D g2d, double x, double y) {
        // The bounding square is offset by half the size, so the point is the centre; a full
        // 360-degree pie arc closes into a disc.
        Shape circle = new Arc2D.Double(x - size / 2.0, y - size / 2.0, size, size, 0, 360, Arc2D.PIE);
        background.paint(g2d, circle);
    }

    /**
     * 类型
     *
     * @return 类型
     */
    @Override
    public String getMarkerType() {
        return "CircleFilledMarker";
    }
}
