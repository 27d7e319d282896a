/*
 * Fits and evaluates a least-squares straight line. Example: the points (0,1), (1,3), (2,5) give
 * sums 3, 9, 13 and 5. The slope is (39 - 27) / (15 - 9) = 2 and the intercept is (9 - 6) / 3 = 1.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartEquationType;

/**
 * 线性:
 * y = val[0] * x + val[1], 最小二乘拟合; val[0] 是斜率, val[1] 是截距.
 */
public class LinearEquation extends Equation {

	@Override
	public void fitting(double[] xValues, double[] yValues) {
		int n = xValues.length;
		double sumX = 0, sumY = 0, sumXY = 0, sumXX = 0;
		for (int i = 0; i < n; i++) {
			sumX += xValues[i];
			sumY += yValues[i];
			sumXY += xValues[i] * yValues[i];
			sumXX += xValues[i] * xValues[i];
		}
		val = new double[2];
		val[0] = (n * sumXY - sumX * sumY) / (n * sumXX - sumX * sumX);
		val[1] = (sumY - val[0] * sumX) / n;
	}

	@Override
	public double execute(double xValue) {
		return val[0] * xValue + val[1];
	}

	public String toString() {
		return val[0] + " * x + " + val[1];
	}

	@Override
	public ChartEquationType getEquationType() {
		return ChartEquationType.LINEAR;
	}
}
