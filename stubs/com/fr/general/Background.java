// Stand-in for the core library's Background (the maker's library cannot be had); listed in README.md.
package com.fr.general;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import com.fr.stable.FCloneable;

/**
 * Stand-in for the core library's Background: paints (fills) a shape. Subclasses compare by value.
 */
public abstract class Background implements FCloneable {

    /**
     * Fills the shape with this background.
     *
     * @param g     the graphics
     * @param shape the shape to fill
     */
    public abstract void paint(Graphics g, Shape shape);

    /**
     * Draws the shape's outline, with the graphics' current stroke, filled with this background.
     *
     * @param g     the graphics (a Graphics2D)
     * @param shape the shape whose outline is drawn
     */
    public void drawWithGradientLine(Graphics g, Shape shape) {
        paint(g, ((Graphics2D) g).getStroke().createStrokedShape(shape));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
