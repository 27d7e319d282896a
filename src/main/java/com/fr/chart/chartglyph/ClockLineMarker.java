/*
 * Draws a hatch mark: seven parallel 45-degree strokes, each running up and to the right, inside a
 * square of side twice size centred on the point, all stroked with the background's gradient line.
 */
package com.fr.chart.chartglyph;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class ClockLineMarker extends Marker {
    private static final long serialVersionUID = 5302789021492728232L;

    /**
     * 类型
     *
     * @return 类型
     */
    @Override
    public String getMarkerType() {
        return "ClockLineMarker";
    }

    @Override
    protected void paintMarker(Graphics2D g2d, double x, double y) {
        // For the strokes from this one down to the last, x plus y goes -1.5, -1, -0.5, 0, 0.5, 1
        // and 1.5 times size from the centre. Their spacing is therefore even, and each end lies
        // on the square's edge.
        background.drawWithGradientLine(g2d, new Line2D.Double(x - size, y - size * 0.5, x - size * 0.5, y - size));
        background.drawWithGradientLine(g2d, new Line2D.Double(x - size, y, x, y - size));
        background.drawWithGradientLine(g2d, new Line2D.Double(x - size, y + size * 0.5, x + size * 0.5, y - size));
        background.drawWithGradientLine(g2d, new Line2D.Double(x - size, y + size, x + size, y - size));
        background.drawWithGradientLine(g2d, new Line2D.Double(x - size * 0.5, y + size, x + size, y - size * 0.5));
        background.drawWithGradientLine(g2d, new Line2D.Double(x, y + size, x + size, y));
        background.drawWithGradientLine(g2d, new Line2D.Double(x + size * 0.5, y + size, x + size, y + size * 0.5));
    }
}
