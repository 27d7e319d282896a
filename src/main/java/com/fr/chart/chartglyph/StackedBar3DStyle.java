/*
 * Paints one segment of a stacked 3D-style bar: a gradient fill of the segment rectangle, a border
 * around it, then an inset highlight line along two edges of the whole stack. The constructor sets
 * both rect and totalRect to the segment. setTotalRect later replaces totalRect with the stack
 * bounds, or with null, and that choice decides which border edges are drawn. The paint and stroke
 * of the Graphics2D are restored after painting.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.freehep.graphicsio.swf.SWFGraphics2D;

public class StackedBar3DStyle extends BarStyle {

    /**
     * Bounds of the whole stack, starting equal to rect. A null value switches the border to two
     * parallel sides and skips the highlight line.
     */
    private Rectangle2D totalRect = null;
    private boolean isHorizontal;
    private boolean axisReversed;


    public StackedBar3DStyle(Color baseColor, Rectangle2D rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        this.color = baseColor;
        this.rect = rect;
        this.totalRect = rect;
        this.isHorizontal = isHorizontal;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;

    }

    @Override
    public void setTotalRect(Rectangle2D totalRect) {
        this.totalRect = totalRect;
    }

    @Override
    public void paintStyle(Graphics graphics) {

        if (color == null) {
            return;
        }
        // SWF output gets nothing painted for this style.
        if (graphics instanceof SWFGraphics2D) {
            return;
        }
        Graphics2D g2d = (Graphics2D) graphics;
        Paint old = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();

        Paint style;
        // Horizontal bars shade across their height, top to bottom. Vertical bars shade across
        // their width, left to right, using the shade start and end colours.
        if (isHorizontal) {
            style = new GradientPaint((float) rect.getX(), (float) rect.getY(), getShadeStartColor(),
                    (float) rect.getX(), (float) (rect.getY() + rect.getHeight()), getShadeEndColor());
        } else {
            style = new GradientPaint((float) rect.getX(), (float) rect.getY(), getShadeStartColor(),
                    (float) (rect.getX() + rect.getWidth()), (float) rect.getY(), getShadeEndColor());
        }
        g2d.setPaint(style);
        g2d.fill(rect);

        drawBorder(g2d);

        // The highlight polyline is inset 1 unit from the stack's left, top and right edges and 2
        // units from its bottom. Vertical bars trace the left and top edges (left and bottom when
        // reversed). Horizontal bars trace the top and right edges (left and top when reversed).
        if (totalRect != null) {

            g2d.setPaint(getInnerStrokeColor());
            GeneralPath gp = new GeneralPath();
            if (isHorizontal) {
                if (axisReversed) {
                    gp.moveTo((float) totalRect.getX() + 1, (float) (totalRect.getY() + totalRect.getHeight()) - 2);
                    gp.lineTo((float) totalRect.getX() + 1, (float) totalRect.getY() + 1);
                    gp.lineTo((float) (totalRect.getX() + totalRect.getWidth()) - 1, (float) totalRect.getY() + 1);
                } else {
                    gp.moveTo((float) totalRect.getX() + 1, (float) totalRect.getY() + 1);
                    gp.lineTo((float) (totalRect.getX() + totalRect.getWidth()) - 1, (float) totalRect.getY() + 1);
                    gp.lineTo((float) (totalRect.getX() + totalRect.getWidth()) - 1, (float) (totalRect.getY() + totalRect.getHeight()) - 2);
                }
            } else {
                if (axisReversed) {
                    gp.moveTo((float) totalRect.getX() + 1, (float) totalRect.getY() + 1);
                    gp.lineTo((float) totalRect.getX() + 1, (float) (totalRect.getY() + totalRect.getHeight()) - 2);
                    gp.lineTo((float) (totalRect.getX() + totalRect.getWidth()) - 1, (float) (totalRect.getY() + totalRect.getHeight()) - 2);
                } else {
                    gp.moveTo((float) totalRect.getX() + 1, (float) (totalRect.getY() + totalRect.getHeight()) - 2);
                    gp.lineTo((float) totalRect.getX() + 1, (float) totalRect.getY() + 1);
                    gp.lineTo((float) (totalRect.getX() + totalRect.getWidth()) - 1, (float) totalRect.getY() + 1);
                }
            }
            g2d.draw(gp);

        }

        // Restoring the stroke matters because drawBorder sets a BasicStroke of borderWidth.
        g2d.setPaint(old);
        g2d.setStroke(oldStroke);
    }

    private void drawBorder(Graphics2D g) {

        GeneralPath gp;
        // Segments 4 units or smaller in either dimension get no border. With totalRect null, only
        // the top and bottom edges (horizontal) or the left and right edges (vertical) are drawn.
        // Otherwise one edge is left open, chosen by orientation and axisReversed.
        if (rect != null && rect.getWidth() > 4 && rect.getHeight() > 4) {
            if (isHorizontal) {
                if (totalRect == null) {
                    gp = ChartUtils.getBoundsTopAndBottom(rect);
                } else if (axisReversed) {
                    gp = ChartUtils.getBoundsWithoutRight(rect);
                } else {
                    gp = ChartUtils.getBoundsWithoutLeft(rect);
                }
            } else {
                if (totalRect == null) {
                    gp = ChartUtils.getBoundsLeftAndRight(rect);
                } else if (axisReversed) {
                    gp = ChartUtils.getBoundsWithoutTop(rect);
                } else {
                    gp = ChartUtils.getBoundsWithoutBottom(rect);
                }
            }
            g.setPaint(getStrokeColor());
            g.setStroke(new BasicStroke((float) this.borderWidth));
            g.draw(gp);
        }
    }


}
