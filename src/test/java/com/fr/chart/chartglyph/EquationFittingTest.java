/*
 * Tests the trend-line equations. Each equation is fitted to points sampled from a known equation
 * of its kind at x = 1 to 5, and must then agree with that equation over a wider range. ys samples
 * a known equation, and assertFits runs fitting and compares execute values within a relative
 * tolerance. endPoints reduces a shape path to the end point of each segment, so the linear and
 * moving-average paths can be checked point by point.
 */
package com.fr.chart.chartglyph;

import org.junit.jupiter.api.Test;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

public class EquationFittingTest {

    /**
     * The sample x values; fitting sees only these five.
     */
    private static final double[] X = {1, 2, 3, 4, 5};

    private static double[] ys(Equation known) {
        double[] y = new double[X.length];
        for (int i = 0; i < X.length; i++) {
            y[i] = known.execute(X[i]);
        }
        return y;
    }

    /** The end point of each path segment, as {x, y} pairs. */
    private static List<double[]> endPoints(GeneralPath path) {
        List<double[]> points = new ArrayList<double[]>();
        double[] c = new double[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            // currentSegment stores any control points before the end point. The end pair starts
            // at index 4 for a cubic, at 2 for a quad, and at 0 for move and line segments.
            int n = type == PathIterator.SEG_CUBICTO ? 4 : type == PathIterator.SEG_QUADTO ? 2 : 0;
            // A close segment carries no point, so it is left out.
            if (type != PathIterator.SEG_CLOSE) {
                points.add(new double[]{c[n], c[n + 1]});
            }
        }
        return points;
    }

    private static void assertFits(Equation fitted, double[] y, Equation expected) {
        fitted.fitting(X, y);
        // x runs from 0.5 to 6.5 in steps of 0.5, beyond the fitted range of 1 to 5, so
        // extrapolation is checked too. The tolerance is 1e-6 absolute where |y| is below 1 and
        // relative above that.
        for (double x = 0.5; x < 7; x += 0.5) {
            assertEquals(expected.execute(x), fitted.execute(x), 1e-6 * Math.max(1, Math.abs(expected.execute(x))));
        }
    }

    @Test
    public void eachEquationFitsPointsOnItsCurve() {
        // y = 2x + 1
        LinearEquation linear = new LinearEquation();
        // val holds the coefficients; for the linear equation these are the slope and then the
        // intercept.
        linear.val = new double[]{2, 1};
        LinearEquation fittedLinear = new LinearEquation();
        assertFits(fittedLinear, ys(linear), linear);
        // The curve is sampled once per unit of x and stays inside the bounds' height.
        List<double[]> path = endPoints(fittedLinear.getShapePath(new Rectangle2D.Double(0, 0, 10, 15)));
        assertEquals(8, path.size());
        assertArrayEquals(new double[]{0, 1}, path.get(0), 1e-4);
        assertArrayEquals(new double[]{7, 15}, path.get(7), 1e-4);

        // y = 2 * e^(0.5x)
        ExpEquation exp = new ExpEquation();
        exp.val = new double[]{2, 0.5};
        assertFits(new ExpEquation(), ys(exp), exp);

        // y = 3 * x^2
        PowerEquation power = new PowerEquation();
        power.val = new double[]{3, 2};
        assertFits(new PowerEquation(), ys(power), power);

        // y = 1 + 2x - 0.5x^2
        PolynomialEquation polynomial = new PolynomialEquation();
        polynomial.val = new double[]{1, 2, -0.5};
        PolynomialEquation fittedPolynomial = new PolynomialEquation();
        // Degree 2, matching the three coefficients of the known quadratic.
        fittedPolynomial.setSquare(2);
        assertFits(fittedPolynomial, ys(polynomial), polynomial);
        // val is ordered from the constant term upward, while toString prints the terms from the
        // highest power down.
        assertEquals("-0.5 * POWER(x, 2) + 2.0 * POWER(x, 1) + 1.0", polynomial.toString());
    }

    @Test
    public void movingAverageCurvePassesThroughTheAverages() {
        MoveAverageEquation ma = new MoveAverageEquation();
        ma.setAverage(3);
        // With a window of 3, each point averages up to the last three y values. At x = 0 the
        // average is 2, at x = 1 it is (2+4)/2 = 3, at x = 2 it is (2+4+6)/3 = 4, and at x = 3 it
        // is (4+6+8)/3 = 6.
        ma.fitting(new double[]{0, 1, 2, 3}, new double[]{2, 4, 6, 8});
        List<double[]> points = endPoints(ma.getShapePath(new Rectangle2D.Double(0, 0, 10, 10)));
        assertEquals(4, points.size());
        double[][] expected = {{0, 2}, {1, 3}, {2, 4}, {3, 6}};
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], points.get(i), 1e-4);
        }
    }
}
