/*
 * Fits y = a·x^b by taking logarithms of the points where both x and y are positive and fitting a
 * straight line to them. The line's two coefficients are then turned back into a and b in val.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartEquationType;

/**
 * 乘幂:
 * y=a*x^b
 * ln(y)=ln(a)+b*ln(x)
 */
public class PowerEquation extends LinearEquation {
    @Override
    public void fitting(double[] vals, double[] y) {
        // A first pass counts the usable points so the log arrays are sized exactly; points with x
        // ≤ 0 or y ≤ 0 are dropped because their logarithm is undefined.
        int j = 0;
        for (int i = 0; i < vals.length; i++) {
            if (vals[i] > 0 && y[i] > 0) {
                j++;
            }
        }
        double[] logVals = new double[j];
        double[] logY = new double[j];
        j = 0;
        for (int i = 0; i < vals.length; i++) {
            if (vals[i] > 0 && y[i] > 0) {
                logVals[j] = Math.log(vals[i]);
                logY[j] = Math.log(y[i]);
                j++;
            }
        }
        super.fitting(logVals, logY);
        //转换回原式系数
        double exponent = val[0];
        val[0] = Math.exp(val[1]);
        val[1] = exponent;
    }

    @Override
    public double execute(double x) {
        return val[0] * Math.pow(x, val[1]);
    }

    public String toString() {
        return (val[0] + " * POWER(x, " + val[1] + ")");
    }

    public ChartEquationType getEquationType() {
        return ChartEquationType.POWER;
    }
}
