/*
 * Draws the outline of a circle of diameter size, centred on the given point, with the
 * background's gradient line.
 */
package com.fr.chart.chartglyph;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;

public class CircleMarker extends Marker {

    private static final long serialVersionUID = -8332687950805358169L;

    @Override
    public void paintMarker(Graphics2D g2d, double x, double y) {
        // A full 360-degree chord arc gives a closed circle, so the outline has no gap.
        Shape circle = new Arc2D.Double(x - size / 2.0, y - size / 2.0, size, size, 0, 360,
                Arc2D.CHORD);
        background.drawWithGradientLine(g2d, circle);
    }

    /**
     * 类型
     *
     * @return 类型
     */
    @Override
    public String getMarkerType() {
        return "CircleMarker";
    }
}
