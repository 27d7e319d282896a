// Stand-in for the core library's DoubleDimension2D (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import java.awt.geom.Dimension2D;

/**
 * Stand-in for the core library's DoubleDimension2D: a width and height in double precision.
 */
public class DoubleDimension2D extends Dimension2D {

    private double width;
    private double height;

    public DoubleDimension2D(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
