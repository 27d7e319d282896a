/*
 * Draws a plus sign centred on (x, y): one horizontal and one vertical gradient line, each running
 * size to either side of the centre, so with size 4 each arm is 8 long.
 */
package com.fr.chart.chartglyph;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class PlusSignMarker extends Marker {
    private static final long serialVersionUID = 8264701741625200605L;

	/**
     * 画标记，以(x,y)为中心画一个PlusSignMarker
     * 
     * @param g 画笔，x,y是用于画的水平坐标和竖直坐标
     */
    public void paintMarker(Graphics2D g, double x, double y) {
        //横线
        this.background.drawWithGradientLine(g, new Line2D.Double(x - this.size, y, x
                + this.size, y));
        //竖线
        this.background
                .drawWithGradientLine(g, new Line2D.Double(x, y + this.size, x, y - this.size));
    }

    public String getMarkerType() {
        return "PlusSignMarker";
    }
}
