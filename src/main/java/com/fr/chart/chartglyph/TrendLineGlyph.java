/*
 * Fits a trend curve to one series' pixel points and keeps it as a path for drawing. Fitting
 * builds a fresh equation from the type, square and average settings, fits the points and replaces
 * the stored path. Draw then strokes that path in the line colour and style. The JSON export
 * carries only the type, the style and the colour.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.chart.base.AttrTrendLine;
import com.fr.chart.base.ChartEquationType;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * 趋势线: 按趋势线条件的方程拟合数据点, 在绘图区内画出拟合的曲线.
 */
public class TrendLineGlyph extends SpecialGlyph {

    private static final long serialVersionUID = 2236624133785089466L;

    private ChartEquationType equationType = ChartEquationType.LINEAR;
    private int square = 6;
    private int average = 5;
    private Color lineColor = Color.black;
    private int lineStyle = 1;
    /**
     * The path starts empty, so drawing a glyph that was never fitted strokes nothing visible.
     */
    private GeneralPath path = new GeneralPath();

    public TrendLineGlyph() {
    }

    public TrendLineGlyph(AttrTrendLine trendLine) {
        this.equationType = trendLine.getEquation();
        this.square = trendLine.getSquare();
        this.average = trendLine.getAverage();
        this.lineColor = trendLine.getLineColor();
        this.lineStyle = trendLine.getLineStyle();
    }

    /**
     * 按方程类型创建方程.
     */
    private Equation createEquation() {
        // Any type other than exponent, power, polynomial or MA, null included, falls back to a
        // linear equation. Square and average are passed on whatever the type.
        Equation equation;
        if (equationType == ChartEquationType.EXPONENT) {
            equation = new ExpEquation();
        } else if (equationType == ChartEquationType.POWER) {
            equation = new PowerEquation();
        } else if (equationType == ChartEquationType.POLYNOMIAL) {
            equation = new PolynomialEquation();
        } else if (equationType == ChartEquationType.MA) {
            equation = new MoveAverageEquation();
        } else {
            equation = new LinearEquation();
        }
        equation.setSquare(square);
        equation.setAverage(average);
        return equation;
    }

    /**
     * 拟合点(绘图区内的像素坐标), 得到bounds内的曲线.
     */
    public void fitting(double[] xValues, double[] yValues, Rectangle2D bounds) {
        Equation equation = createEquation();
        equation.fitting(xValues, yValues);
        // The path is replaced, not added to, so only the latest fit is kept.
        path = equation.getShapePath(bounds);
    }

    public void draw(Graphics g, int resolution) {
        // A line style of 0, or a missing colour or path, draws nothing.
        if (path == null || lineStyle == 0 || lineColor == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        // The caller's paint and stroke are saved and put back afterwards, so later drawing on the
        // same Graphics is not affected.
        Paint paint = g2d.getPaint();
        Stroke stroke = g2d.getStroke();
        g2d.setPaint(lineColor);
        g2d.setStroke(GraphHelper.getStroke(lineStyle));
        g2d.draw(path);
        g2d.setPaint(paint);
        g2d.setStroke(stroke);
    }

    public Shape getShape() {
        return path;
    }

    /**
     * Equality ignores square, average and the path, so glyphs with the same type, style and
     * colour are equal even after different fits.
     */
    public boolean equals(Object obj) {
        return obj instanceof TrendLineGlyph
                && ((TrendLineGlyph) obj).equationType == equationType
                && ((TrendLineGlyph) obj).lineStyle == lineStyle
                && ComparatorUtils.equals(((TrendLineGlyph) obj).lineColor, lineColor);
    }

    public Object clone() throws CloneNotSupportedException {
        TrendLineGlyph glyph = (TrendLineGlyph) super.clone();
        // This gives the clone its own copy of the path.
        if (path != null) {
            glyph.path = (GeneralPath) path.clone();
        }
        return glyph;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        // The type is written with String.valueOf, so a null type becomes the text null.
        jo.put("equation", String.valueOf(equationType));
        jo.put("lineStyle", lineStyle);
        // The colour is written as a CSS colour string, and only when it is set.
        if (lineColor != null) {
            jo.put("lineColor", StableUtils.javaColorToCSSColor(lineColor));
        }
        return jo;
    }
}
