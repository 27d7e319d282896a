// Stand-in for the core library's ColorBackground (the maker's library cannot be had); listed in README.md.
package com.fr.base.background;

import com.fr.general.Background;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

/**
 * Stand-in for the core library's ColorBackground: a background of one colour.
 */
public class ColorBackground extends Background {

    private Color color;

    private ColorBackground(Color color) {
        this.color = color;
    }

    /**
     * @param color the colour, may be null (then nothing is painted)
     * @return a background of that colour
     */
    public static ColorBackground getInstance(Color color) {
        return new ColorBackground(color);
    }

    public Color getColor() {
        return color;
    }

    /**
     * Fills the shape with the colour; the graphics' composite (alpha) applies.
     */
    public void paint(Graphics g, Shape shape) {
        if (color == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Paint old = g2d.getPaint();
        g2d.setPaint(color);
        g2d.fill(shape);
        g2d.setPaint(old);
    }

    public boolean equals(Object o) {
        return o instanceof ColorBackground
                && (color == null ? ((ColorBackground) o).color == null : color.equals(((ColorBackground) o).color));
    }

    public int hashCode() {
        return color == null ? 0 : color.hashCode();
    }
}
