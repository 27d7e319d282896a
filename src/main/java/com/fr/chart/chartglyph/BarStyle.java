/*
 * Base for bar painters. It holds the bar rectangle and derives the border, shade and inner-edge
 * colours from the inherited colour and alpha, and it offers a flat-fill fallback. A negative
 * alpha selects the defaults here: 0.35 for the shades and 0.33 for the inner stroke.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * BarStyle is the superClass of bar chart
 *
 */

public abstract class BarStyle extends Plane3DChart{
    protected static final float STROKE_ALPHA = 0.33f;
    protected static final float PAINT_ALPHA = 0.35f;
    protected static final int STROKE_WIDTH = 1;   
    protected static final double DET = 0.1;
    /**
     * BarHorizontal3DStyle sends bars whose width or height is at most these values to drawNormal.
     */
    protected static final double MIN_WIDTH = 4.0;
    protected static final double MIN_HEIGHT = 4.0;
    

    
    protected Rectangle2D rect;

    protected Color getStrokeColor() {
    	return ChartUtils.getColorFromBaseColor(color, 0, -DET, DET);
    }

    protected Color getShadeStartColor() {
    	return ChartUtils.getShadeStartColor(color,
    			alpha < 0 ? PAINT_ALPHA : alpha);
    }

    protected Color getShadeEndColor() {
    	return ChartUtils.getShadeEndColor(color,
    			alpha < 0 ? PAINT_ALPHA : alpha);
    }

    protected Color getInnerStrokeColor() {
        return new Color(1f, 1f, 1f, alpha < 0 ? STROKE_ALPHA : alpha);
    }

    /**
     * draw bar shape
     * @param g2d graphics shaped by swing
     * @param shape shpe to draw
     * @param color Shape's color
     */
    protected void drawNormal(Graphics2D g2d, Shape shape, Color color) {
        // Fills only when avoidOriginDraw is set; otherwise nothing is drawn.
        if (isAvoidOriginDraw()) {
            Paint oldPaint = g2d.getPaint();
            g2d.setPaint(color);
            g2d.fill(shape);
            g2d.setPaint(oldPaint);
        }
    }
    
    /**
     * 默认标准边框宽度.
     */
    protected float getDefaultBorderWidth() {
    	return 1;
    }

    
}
