/*
 * Paints a round marker with a hollow centre. When the plot background equals
 * SCATTER_PLOT_BACKROUNG, only the marker disc is drawn, using drawWithGradientLine. Otherwise it
 * paints a plot-background halo of radius size+2, then the marker disc of radius size, then
 * another plot-background disc of radius size−2, which leaves a ring 2 wide.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * 圆形点.   外边带一自定义的环. 
 */
public class RoundMarker extends Marker {

    private static final long serialVersionUID = 8866789048909746798L;

    public String getMarkerType() {
        return "RoundMarker";
    }

    protected void paintMarker(Graphics2D g2d, double cx, double cy) {
        double increase = size + 2;

        //防止对象由于某原因丢失背景.
        if (plotBackground == null) {
            plotBackground = ColorBackground.getInstance(Color.white);
        }

        if (ComparatorUtils.equals(plotBackground, SCATTER_PLOT_BACKROUNG)) {
            background.drawWithGradientLine(g2d, new Arc2D.Double(cx - size, cy - size,
                    2 * size, 2 * size, 0, 360, Arc2D.OPEN));
        } else {
            //Marker是可以画背景的. plotBackground是点所在区域的背景.可以看成为trasperant
            super.paintPlotBackground(plotBackground, g2d, new Arc2D.Double(cx - increase, cy - increase,
                    2 * increase, 2 * increase, 0, 360, Arc2D.OPEN));

            background.paint(
                    g2d,
                    new Arc2D.Double(cx - size, cy - size, 2 * size, 2 * size, 0, 360, Arc2D.OPEN)
            );

            // The radius is reused and shrunk here; for example, size 5 gives a halo radius of 7,
            // a disc radius of 5 and a cut-out radius of 3.
            increase = size - 2;
            super.paintPlotBackground(plotBackground, g2d, new Arc2D.Double(cx - increase, cy - increase,
                    2 * increase, 2 * increase, 0, 360, Arc2D.OPEN));
        }
    }
}
