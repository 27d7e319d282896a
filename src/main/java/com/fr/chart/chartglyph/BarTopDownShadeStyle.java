/*
 * Paints one bar rectangle as a top-down shade. It can first fill the rectangle with the solid
 * base colour, then it covers it with a white gradient running between 73% opacity and full
 * transparency, then it outlines it in the colour from getLineColor. The constructor only stores
 * the colour, rectangle and flags, and paintStyle reads them on each call. Nothing is drawn
 * without both a base colour and a rectangle.
 */
package com.fr.chart.chartglyph;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * 单根柱子的上下渐变效果: 代替原图形时先用基色填充, 再盖上白色渐变, 最后画轮廓.
 */
public class BarTopDownShadeStyle extends TopDownShadeChart {

    private Rectangle2D rect;
    private boolean isHorizontal;
    private boolean axisReversed;

    public BarTopDownShadeStyle(Color color, Rectangle2D rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        this.baseColor = color;
        this.rect = rect;
        this.isHorizontal = isHorizontal;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
    }

    public void paintStyle(Graphics graphics) {
        if (baseColor == null || rect == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) graphics;
        Paint old = g2d.getPaint();
        // The solid base colour is laid down only when isAvoidOriginDraw() is true. Otherwise the
        // gradient is painted over whatever is already under the rectangle.
        if (isAvoidOriginDraw()) {
            g2d.setPaint(baseColor);
            g2d.fill(rect);
        }
        // 柱子的末端透明, 起点处73%的白色, 与堆积时的方向相同
        Color clear = new Color(1.0f, 1.0f, 1.0f, 0.0f);
        Color white = new Color(1.0f, 1.0f, 1.0f, 0.73f);
        float x = (float) rect.getX();
        float y = (float) rect.getY();
        float maxX = (float) rect.getMaxX();
        float maxY = (float) rect.getMaxY();
        // Example for a vertical bar with y = 10 and height 50: when not reversed the clear colour
        // sits at y 10 and the white at 60, and when reversed the two ends swap. A horizontal bar
        // that is not reversed runs from white at x to clear at maxX.
        if (isHorizontal) {
            g2d.setPaint(axisReversed ? new GradientPaint(x, y, clear, maxX, y, white) : new GradientPaint(maxX, y, clear, x, y, white));
        } else {
            g2d.setPaint(axisReversed ? new GradientPaint(x, maxY, clear, x, y, white) : new GradientPaint(x, y, clear, x, maxY, white));
        }
        g2d.fill(rect);
        g2d.setPaint(getLineColor());
        g2d.draw(rect);
        // Only the paint is restored, because the stroke is never changed here.
        g2d.setPaint(old);
    }
}
