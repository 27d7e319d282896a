/*
 * Names the fitting methods a trendline can use for its curve.
 */
package com.fr.chart.base;

/**
 * 趋势线的拟合方式: 线性、指数、乘幂、多项式和移动平均.
 */
public enum ChartEquationType {
	LINEAR, EXPONENT, POWER, POLYNOMIAL, MA
}
