/*
 * Paints one segment of a stacked bar with a white shade overlay. When totalRect is set, it fills
 * the whole stack bounds with a gradient from transparent white to 73% white, then strokes a
 * border around the segment rect in the line colour. Only the overlay and the border are painted
 * here. Only the paint is restored afterwards, so the border uses the caller's stroke.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartUtils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class StackedBarTopDownShadeStyle extends TopDownShadeChart {

    /**
     * Package-private fields; the constructor sets totalRect to rect, and setTotalRect may replace
     * it with the stack bounds or with null.
     */
    Rectangle2D rect = null;

    Rectangle2D totalRect = null;

    boolean isHorizontal = false;

    boolean axisReversed;


    public StackedBarTopDownShadeStyle(Color color, Rectangle2D rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        this.baseColor = color;
        this.rect = rect;
        this.totalRect = rect;
        this.isHorizontal = isHorizontal;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
    }

    public void setTotalRect(Rectangle2D totalRect) {
        this.totalRect = totalRect;
    }

    public void paintStyle(Graphics graphics) {

        // A null baseColor paints nothing, not even the border.
        if (baseColor == null) {
            return;
        }

        Graphics2D g2d = (Graphics2D) graphics;
        Paint old = g2d.getPaint();

        Paint style;
        if (totalRect != null) {
            Color color1 = new Color(1.0f, 1.0f, 1.0f, 0.0f);
            Color color2 = new Color(1.0f, 1.0f, 1.0f, 0.73f);

            // Not reversed, the transparent end is at the top (vertical) or right (horizontal),
            // and the 73% white end is at the bottom or left; reversed swaps the ends.
            if (axisReversed) {
                if (isHorizontal) {
                    style = new GradientPaint((float) totalRect.getX(), (float) totalRect.getY(), color1,
                            (float) (totalRect.getX() + totalRect.getWidth()), (float) totalRect.getY(), color2);

                } else {
                    style = new GradientPaint((float) totalRect.getX(), (float) (totalRect.getY() + totalRect.getHeight()), color1,
                            (float) totalRect.getX(), (float) totalRect.getY(), color2);
                }
            } else {
                if (isHorizontal) {
                    style = new GradientPaint((float) (totalRect.getX() + totalRect.getWidth()), (float) totalRect.getY(), color1,
                            (float) totalRect.getX(), (float) totalRect.getY(), color2);
                } else {
                    style = new GradientPaint((float) totalRect.getX(), (float) totalRect.getY(), color1,
                            (float) totalRect.getX(), (float) (totalRect.getY() + totalRect.getHeight()), color2);
                }
            }

            g2d.setPaint(style);
            g2d.fill(totalRect);
        }
        drawBorder(g2d);
        g2d.setPaint(old);
    }

    private void drawBorder(Graphics2D g) {

        Color strokeColor = getLineColor();
        GeneralPath gp;
        // totalRect only picks which edges to draw; the path is always built from rect, with no
        // minimum size check. A null totalRect draws two parallel sides; otherwise one edge is
        // left out.
        if (totalRect != null) {
            if (isHorizontal) {
                if (axisReversed) {
                    gp = ChartUtils.getBoundsWithoutRight(rect);
                } else {
                    gp = ChartUtils.getBoundsWithoutLeft(rect);
                }
            } else {
                if (axisReversed) {
                    gp = ChartUtils.getBoundsWithoutTop(rect);
                } else {
                    gp = ChartUtils.getBoundsWithoutBottom(rect);
                }
            }
        } else {
            if (isHorizontal) {
                gp = ChartUtils.getBoundsTopAndBottom(rect);
            } else {
                gp = ChartUtils.getBoundsLeftAndRight(rect);
            }
        }

        g.setPaint(strokeColor);

        g.draw(gp);

    }

}
