/*
 * Paints a square chart marker centred on a point. With the scatter-plot background it draws a
 * single gradient-edged square. Otherwise it layers the plot background, the marker square and a
 * smaller plot-background square, so the marker shows as a hollow frame.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class SquareMarker extends Marker {
    private static final long serialVersionUID = -6304299012901718784L;

    public void paintMarker(Graphics2D g, double locx, double locy) {
        // The backdrop square uses size + 2, so it extends 1.5 units past the marker on each side.
        // For example, size 4 gives plotBackgroundSize 6: a 9x9 backdrop behind a 6x6 marker.
        double plotBackgroundSize = size + 2;
        // A missing plot background is replaced with white and stored in the field, so later
        // paints reuse it.
        if (plotBackground == null) {
            plotBackground = ColorBackground.getInstance(Color.white);
        }
        // In the scatter-plot case no backdrop or inner square is painted, only the marker square
        // itself.
        if (ComparatorUtils.equals(plotBackground, SCATTER_PLOT_BACKROUNG)) {
            background.drawWithGradientLine(g,
                    new Rectangle2D.Double(locx - size * 0.75, locy - size * 0.75, size * 1.5, size * 1.5));
        } else {
            super.paintPlotBackground(plotBackground, g,
                    new Rectangle2D.Double(locx - plotBackgroundSize * 0.75, locy - plotBackgroundSize * 0.75, plotBackgroundSize * 1.5, plotBackgroundSize * 1.5));
            background.paint(g,
                    new Rectangle2D.Double(locx - size * 0.75, locy - size * 0.75, size * 1.5, size * 1.5));
            // Shrinking to size - 2 repaints the plot background inside the marker. Size 4 gives a
            // 3x3 centre over the 6x6 marker, leaving a 1.5-unit frame.
            plotBackgroundSize = size - 2;
            super.paintPlotBackground(plotBackground, g,
                    new Rectangle2D.Double(locx - plotBackgroundSize * 0.75, locy - plotBackgroundSize * 0.75, plotBackgroundSize * 1.5, plotBackgroundSize * 1.5));
        }
    }

    public String getMarkerType() {
        return "SquareMarker";
    }
}
