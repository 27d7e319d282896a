/*
 * Paints one segment of a stacked bar with a highlight look. Gradients are laid out over the whole
 * stack bounds (totalRect), but each call fills only the segment rect, so stacked segments share
 * one continuous shade. Callers flag a segment with setFirstDraw to get a drop shadow behind the
 * stack, and with setIsTop to add a white translucent triangle and a white outline over the stack.
 * paintStyle chooses horizontalPaint or verticalPaint by orientation, and both restore the
 * caller's paint and stroke.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.Shadow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * 高光效果
 */
public class StackedBarHighLightStyle extends HighLightChart {

    /**
     * Segments this thin or thinner are flat-filled, and the shadow rectangle is offset by this
     * amount.
     */
    protected static final int SHADOW_WIDTH = 6;

    private Rectangle2D rect;
    private Rectangle2D totalRect;
    private boolean isHorizontal;
    private boolean isTop = false;
    private boolean axisReversed;
    private Shadow shadow;

    /**
     * Left false by the constructor, so no shadow is painted unless setFirstDraw(true) is called.
     */
    private boolean firstDraw = false;


    public StackedBarHighLightStyle(Color baseColor, Rectangle2D rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        this.baseColor = baseColor;
        this.rect = rect;
        this.totalRect = rect;
        this.isHorizontal = isHorizontal;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
        shadow = new Shadow(new Color(0.77f, 0.77f, 0.77f), 12, 0.75f);
    }

    @Override
    public void paintStyle(Graphics graphics) {

        if (baseColor == null) {
            return;
        }

        Graphics2D g2d = (Graphics2D) graphics;
        Paint old = g2d.getPaint();

        // The size test uses the segment rect, not totalRect. For example, a 40x5 segment is
        // filled with plain baseColor, and the shadow, gradient and highlight are all skipped.
        double width = rect.getWidth();
        double height = rect.getHeight();
        //如果高度过矮，表现所有效果都不符合。
        if (width <= SHADOW_WIDTH || height <= SHADOW_WIDTH) {
            g2d.setPaint(baseColor);
            g2d.fill(rect);
            g2d.setPaint(old);
            return;
        }

        if (isHorizontal) {
            horizontalPaint(g2d);
        } else {
            verticalPaint(g2d);
        }
    }

    private void verticalPaint(Graphics2D g2d) {
        Paint old = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();

        double x = totalRect.getX();
        double y = totalRect.getY();
        double width = totalRect.getWidth();
        double height = totalRect.getHeight();

        Paint style;
        // The shadow rectangle starts 6 units up and left of the stack but is only 6 units larger,
        // so its right and bottom edges match the stack's.
        if (firstDraw) {
            Rectangle2D.Double shadowRect = new Rectangle2D.Double(x - SHADOW_WIDTH,
                    y - SHADOW_WIDTH, width + SHADOW_WIDTH, height + SHADOW_WIDTH);

            shadow.paint(g2d, shadowRect);
        }

        // Not reversed, the brighter colour sits at the top of the stack and the base colour at
        // the bottom; reversed swaps the ends.
        if (axisReversed) {
            style = new GradientPaint((float) x, (float) (y + height), getPaintStartColor(),
                    (float) x, (float) y, getPaintEndColor());

        } else {
            style = new GradientPaint((float) x, (float) y, getPaintStartColor(),
                    (float) x, (float) (y + height), getPaintEndColor());
        }

        g2d.setPaint(style);
        g2d.fill(rect);

        // Only the segment marked top paints the highlight and the outline. Both cover totalRect,
        // so painting another segment afterwards would cover part of them.
        if (isTop) {
            if (axisReversed) {
                style = new GradientPaint((float) x, (float) (y + height), getHighLightStartColor(),
                        (float) x, (float) y, getHighLightEndColor());
            } else {
                style = new GradientPaint((float) x, (float) y, getHighLightStartColor(),
                        (float) x, (float) (y + height), getHighLightEndColor());
            }

            g2d.setPaint(style);
            g2d.fill(getHighLightShape());

            g2d.setPaint(Color.WHITE);
            g2d.setStroke(new BasicStroke(1));
            g2d.draw(totalRect);
        }
        g2d.setPaint(old);
        g2d.setStroke(oldStroke);
    }

    private void horizontalPaint(Graphics2D g2d) {
        Paint old = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();

        double x = totalRect.getX();
        double y = totalRect.getY();
        double width = totalRect.getWidth();
        double height = totalRect.getHeight();

        Paint style;
        if (firstDraw) {
            Rectangle2D.Double shadowRect = new Rectangle2D.Double(x - SHADOW_WIDTH,
                    y - SHADOW_WIDTH, width + SHADOW_WIDTH, height + SHADOW_WIDTH);

            shadow.paint(g2d, shadowRect);
        }

        // Horizontal bars shade along the width. Not reversed, the brighter colour is at the right
        // end (x + width); reversed, it is at the left.
        if (axisReversed) {
            style = new GradientPaint((float) x, (float) y, getPaintStartColor(),
                    (float) (x + width), (float) y, getPaintEndColor());

        } else {
            style = new GradientPaint((float) (x + width), (float) y, getPaintStartColor(),
                    (float) x, (float) y, getPaintEndColor());
        }


        g2d.setPaint(style);
        g2d.fill(rect);

        if (isTop) {
            if (axisReversed) {
                style = new GradientPaint((float) x, (float) y, getHighLightStartColor(),
                        (float) (x + width), (float) y, getHighLightEndColor());
            } else {
                style = new GradientPaint((float) (x + width), (float) y, getHighLightStartColor(),
                        (float) x, (float) y, getHighLightEndColor());
            }

            g2d.setPaint(style);
            g2d.fill(getHighLightShape());

            g2d.setPaint(Color.WHITE);
            g2d.setStroke(new BasicStroke(1));
            g2d.draw(totalRect);
        }

        g2d.setPaint(old);
        g2d.setStroke(oldStroke);
    }

    /**
     * Builds a closed triangle over the stack bounds. For vertical bars it spans the full height
     * on the left edge and two thirds of the width along the top (the bottom when reversed); a
     * 30-wide stack gets its third corner at x + 20. For horizontal bars it runs the full width
     * along the top and drops two thirds of the height on the right edge (the left when reversed).
     */
    private Shape getHighLightShape() {
        GeneralPath shape = new GeneralPath();
        float x = (float) totalRect.getX();
        float y = (float) totalRect.getY();

        float w = (float) totalRect.getWidth();
        float h = (float) totalRect.getHeight();

        if (isHorizontal) {
            if (axisReversed) {
                shape.moveTo(x, y + h * 2.0f / 3.0f);
                shape.lineTo(x, y);
                shape.lineTo(x + w, y);
            } else {
                shape.moveTo(x, y);
                shape.lineTo(x + w, y);
                shape.lineTo(x + w, y + h * 2.0f / 3.0f);
            }
            shape.closePath();
            return shape;
        } else {
            if (axisReversed) {
                shape.moveTo(x, y);
                shape.lineTo(x, y + h);
                shape.lineTo(x + w * 2.0f / 3.0f, y + h);
            } else {
                shape.moveTo(x, y + h);
                shape.lineTo(x, y);
                shape.lineTo(x + w * 2.0f / 3.0f, y);
            }

            shape.closePath();
            return shape;
        }
    }


    @Override
    public void setTotalRect(Rectangle2D totalRect) {
        this.totalRect = totalRect;
    }

    /**
     * Set before paintStyle; the flag is only read there.
     */
    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setFirstDraw(boolean firstDraw) {
        this.firstDraw = firstDraw;
    }

    /**
     * Gradients run from baseColor.brighter() to baseColor, and the highlight runs from 60% white
     * to fully transparent white.
     */
    public Color getPaintStartColor() {
        return baseColor.brighter();
    }

    public Color getPaintEndColor() {
        return baseColor;
    }

    public Color getHighLightStartColor() {
        return new Color(1.0f, 1.0f, 1.0f, 0.6f);
    }


    public Color getHighLightEndColor() {
        return new Color(1.0f, 1.0f, 1.0f, 0.0f);
    }


}
