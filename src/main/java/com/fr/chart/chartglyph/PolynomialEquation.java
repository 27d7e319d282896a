/*
 * Fits a polynomial of degree square to points by least squares. initB builds B, where row i holds
 * every x to the power i, and initA forms S = B·Bᵀ, the normal-equation matrix. initA then factors
 * S in place: a unit lower triangle below the diagonal and an upper triangle on and above it.
 * fitting forms B·y, solves by forward then back substitution, and stores the coefficients lowest
 * power first in val. execute and toString read val, so fitting must run before either.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartEquationType;

/**
 * 多项式
 */
public class PolynomialEquation extends Equation {

    @Override
    public double execute(double x) {
        // Sums val[i]·x^i. For val {1, -2, 3} and x = 2, the result is 1 - 4 + 12 = 9.
        double result = 0;
        for (int i = 0; i < val.length; i++) {
            result += val[i] * Math.pow(x, i);
        }
        return result;
    }

    @Override
    public void fitting(double[] vals, double[] y) {
        // A degree-n polynomial has n + 1 coefficients, so square 2 gives three unknowns.
        int square = this.square + 1;

        double[][] B = initB(vals, square);

        double[][] S = initA(vals, square, B);

        //第四步 求BY矩阵
        double[] BY = new double[square];
        //第五步 解方程组
        //用来保存介于S矩阵和val之间的值
        double[] collect = new double[square];
        //系数结果
        val = new double[square];

        for (int i = 0; i < square; i++) {//行
            double t = 0;
            for (int j = 0; j < vals.length; j++) {
                t += y[j] * B[i][j];
            }
            // BY[i] is the sum over points of y·x^i, the right side of the normal equations.
            BY[i] = t;
        }

        // Forward substitution: the lower triangle has an implied unit diagonal, so no division is
        // needed here.
        collect[0] = BY[0];

        for (int i = 1; i < square; i++) {
            double t = 0;
            for (int j = 0; j < i; j++) {
                t += S[i][j] * collect[j];
            }
            collect[i] = BY[i] - t;
        }

        // Back substitution runs from the highest coefficient down through the upper triangle.
        val[square - 1] = collect[square - 1] / S[square - 1][square - 1];

        for (int i = square - 2; i >= 0; i--) {
            double t = 0;
            for (int j = i + 1; j < square; j++) {
                t += S[i][j] * val[j];
            }
            val[i] = (collect[i] - t) / S[i][i];
        }
    }

    private double[][] initB(double[] vals, int square) {
        //第三步 求矩阵B
        double[][] B = new double[square][vals.length];
        for (int i = 0; i < square; i++) {//行
            for (int j = 0; j < vals.length; j++) {
                //列
                double t = 1;
                // Raises x to the power i by repeated multiplication, so row 0 is all ones; x = 3
                // with i = 2 gives 9.
                for (int k = 0; k < i; k++) {
                    t *= vals[j];
                }
                B[i][j] = t;
            }
        }
        return B;
    }

    private double[][] initA(double[] vals, int square, double[][] B) {
        //第四步 用BB'乘强行转换成上三角形S
        double[][] S = new double[square][square];
        for (int i = 0; i < square; i++) {//行
            for (int j = 0; j < square; j++) {
                //列
                double t = 0;
                for (int k = 0; k < vals.length; k++) {
                    // S[i][j] ends up as the sum of x^(i+j) over all points.
                    t += B[i][k] * B[j][k];
                }
                S[i][j] = t;
            }
        }
        //先弄第一列
        for (int i = 1; i < square; i++) {
            // The first column of the lower factor is the original entries divided by the first
            // pivot.
            S[i][0] /= S[0][0];
        }
        for (int i = 1; i < square; i++) {
            for (int j = i; j < square; j++) {
                //先化解j行
                double t = 0;
                for (int k = 0; k < i; k++) {
                    t += S[k][j] * S[i][k];
                }
                // Row i of the upper factor: subtract the products of the already computed lower
                // and upper parts.
                S[i][j] -= t;
                //再弄i列
                if (j + 1 != square) {
                    t = 0;
                    for (int k = 0; k < i; k++) {
                        t += S[k][i] * S[j + 1][k];
                    }
                    // Fills the next lower-factor entry in column i, divided by the pivot S[i][i]
                    // that was just finalised.
                    S[j + 1][i] = (S[j + 1][i] - t) / (S[i][i]);
                }
            }
        }
        return S;
    }

    /**
     * The text is built from the highest power down. For example, {1, -2, 3} gives "3.0 * POWER(x,
     * 2) - 2.0 * POWER(x, 1) + 1.0", and {1, -2, -3} gives "-3.0 * POWER(x, 2) - 2.0 * POWER(x, 1) +
     * 1.0".
     */
    public String toString() {
        String str1;
        String star;
        if (val[0] < 0) {
            str1 = (-val[0]) + "";
            star = "-";
        } else {
            str1 = val[0] + "";
            star = "+";
        }
        for (int i = 1; i < val.length; i++) {
            String s = " * POWER(x, " + i + ") " + star + " " + str1;
            if (val[i] < 0) {
                str1 = (-val[i]) + s;
                star = "-";
            } else {
                str1 = val[i] + s;
                star = "+";
            }
        }
        return "-".equals(star) ? star + str1 : str1;
    }

    public ChartEquationType getEquationType() {
        return ChartEquationType.POLYNOMIAL;
    }
}
