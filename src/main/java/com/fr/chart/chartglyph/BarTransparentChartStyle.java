/*
 * Paints one bar rectangle with a translucent fill from getPaintColor and a full outline in
 * getStrokeColor, drawn with getBasicStroke. The caller's paint and stroke are saved first and
 * restored after drawing. Nothing is drawn when the base colour or the rectangle is null.
 */
package com.fr.chart.chartglyph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * 单根柱子的透明效果: 半透明填充, 画出整个轮廓.
 */
public class BarTransparentChartStyle extends TransparentChart {

    private Rectangle2D rect;

    public BarTransparentChartStyle(Color baseColor, Rectangle2D rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        this.baseColor = baseColor;
        this.rect = rect;
        this.avoidOriginDraw = avoidOriginDraw;
    }

    public void paintStyle(Graphics graphics) {
        if (baseColor == null || rect == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) graphics;
        Paint old = g2d.getPaint();
        // The stroke is saved as well as the paint, because the outline swaps in getBasicStroke.
        Stroke oldStroke = g2d.getStroke();
        g2d.setPaint(getPaintColor());
        g2d.fill(rect);
        g2d.setPaint(getStrokeColor());
        g2d.setStroke(getBasicStroke());
        g2d.draw(rect);
        g2d.setPaint(old);
        g2d.setStroke(oldStroke);
    }
}
