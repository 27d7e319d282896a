// Stand-in for the core library's BaseChartGlyph (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the core library's BaseChartGlyph: the glyph of a whole chart.
 */
public interface BaseChartGlyph {

    /**
     * @param g the graphics to draw on
     * @param resolution the screen resolution in dpi
     */
    void draw(Graphics g, int resolution);

    /**
     * @param bounds the area the chart occupies
     */
    void setBounds(Rectangle2D bounds);
}
