// Stand-in for the core library's Glyph (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart;

import com.fr.stable.FCloneable;

import java.awt.Graphics;
import java.awt.Shape;
import java.io.Serializable;

/**
 * Stand-in for the core library's Glyph: a drawable chart element with an outline.
 */
public interface Glyph extends FCloneable, Serializable {

    /**
     * @param g the graphics to draw on
     * @param resolution the screen resolution in dpi
     */
    void draw(Graphics g, int resolution);

    /**
     * @return the outline of this glyph
     */
    Shape getShape();
}
