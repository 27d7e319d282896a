/*
 * Base for fitted trend curves: subclasses store coefficients in val through fitting and evaluate
 * the curve in execute. getShapePath turns execute into a drawable path across given bounds.
 * square and average hold integer settings, defaulting to 6 and 5, for subclasses to read.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartEquationType;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public abstract class Equation {
	/**
	 * Two coefficients whose meaning each subclass defines for its own formula.
	 */
	protected double[] val = new double[2];

	protected int square = 6;
    protected int average = 5;

    public void setSquare(int square){
        this.square = square;
    }

    public void setAverage(int average){
        this.average = average;
    }

    public int getSquare(){
        return square;
    }

    public int getAverage(){
        return average;
    }

	public abstract void fitting(double xValues[], double yValues[]);

	public abstract double execute(double xValue);

    public GeneralPath getShapePath(Rectangle2D bounds) {
        boolean isStart = true;
        GeneralPath linePath = new GeneralPath();
        double x = bounds.getX();

        // Samples at each whole unit from the left edge to the right edge. A y outside 0 to bounds
        // height breaks the line, and the next valid point starts a new segment with moveTo.
        while (x < bounds.getWidth() + bounds.getX()) {
            double y = execute(x);

            if (y > bounds.getHeight() || y < 0) { // Keep only valid part of line
                isStart = true;
            } else {
                if (isStart) {
	                linePath.moveTo((float)x, (float) y);
                    isStart = false;
                } else {
                	linePath.lineTo((float)x, (float) y);
                }
            }

            x++;
        } //end while

        return linePath;
    }

	public abstract ChartEquationType getEquationType();


}
