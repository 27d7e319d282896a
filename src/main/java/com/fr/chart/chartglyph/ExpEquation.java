/*
 * Fits y = a*e^(b*x) by taking the log of each positive y, running the inherited linear fit on
 * those points, then converting the coefficients.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartEquationType;

public class ExpEquation extends LinearEquation {

	public void fitting(double xValues[], double yValues[]) {

		// Points with y of zero or below are dropped, since their logarithm is undefined.
		int part = 0;
		for (int i = 0; i < xValues.length; i++) {
			if (yValues[i] > 0) {
				part++;
			}
		}

		double[] xValuesPart = new double[part];
		double[] yValuesPart = new double[part];
		int index = 0;
		for (int i = 0; i < yValues.length; i++) {
			if (yValues[i] > 0) {
				xValuesPart[index] = xValues[i];
				yValuesPart[index] = Math.log(yValues[i]);
				index++;
			}
		}
		super.fitting(xValuesPart, yValuesPart);

		// Swaps the coefficients so that exp(val[1]) becomes the multiplier in val[0] and the old
		// val[0] becomes the rate in val[1], matching execute.
		double temp = val[0];
		val[0] = Math.exp(val[1]);
		val[1] = temp;
	}

	public double execute(double xValue) {
		return val[0] * Math.exp(xValue * val[1]);
	}

	public String toString() {
		return val[0] + " * EXP(" + val[1] + " * x)";
	}

	/**
	 * Return the equation type
	 * 
	 * @return ChartEquationType
	 */
	public ChartEquationType getEquationType() {
		return ChartEquationType.EXPONENT;
	}
}
