/*
 * Paints one highlighted bar in four layers: a shadow shifted up and to the left, a base colour
 * gradient, a translucent white wedge over two edges, and a 1-unit white outline. The constructor
 * fixes the colour, the rectangle and two orientation flags. paintStyle then calls getPaint, which
 * fills the bar with the base gradient before it returns the highlight gradient. That highlight
 * gradient paints the wedge that getHighLightShape builds. The gradient directions and the corner
 * the wedge covers follow axisReversed and isHorizontal, and the caller's paint and stroke are
 * restored afterwards.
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

public class BarHighLightStyle extends HighLightChart {
    protected Rectangle2D rect;

    protected Shadow shadow;

    /**
     * Bars whose width or height is at most this value skip the shadow and the gradients and are
     * filled flat with the base colour.
     */
    protected static final int SHADOW_WIDTH = 6;

    protected boolean axisReversed;

    private boolean isHorizontal = false;



    public BarHighLightStyle(Color color, Rectangle2D rect, boolean avoidOriginDraw, boolean axisReversed) {
        this(color, rect, avoidOriginDraw, axisReversed, false);
    }

    public BarHighLightStyle(Color color, Rectangle2D rect, boolean avoidOriginDraw, boolean axisReversed, boolean isHorizontal) {
        this.baseColor = color;
        this.rect = rect;
        this.avoidOriginDraw = avoidOriginDraw;
        // The shadow colour is one step brighter than the base colour. A null base colour gives a
        // null shadow colour, and paintStyle then draws nothing.
        Color brighter = this.baseColor == null ? null : this.baseColor.brighter();
        shadow = new Shadow(brighter, 12, 0.75f);
        this.axisReversed = axisReversed;
        this.isHorizontal = isHorizontal;
    }

    public void paintStyle(Graphics graphics) {
        if (baseColor == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D)graphics;
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();
        double x = rect.getX();
        double y = rect.getY();
        double width = rect.getWidth();
        double height = rect.getHeight();
        // Example: a 5×40 bar takes this branch (5 ≤ 6) and gets a flat fill, while a 10×40 bar
        // goes on to the full style.
        if (width <= SHADOW_WIDTH || height <= SHADOW_WIDTH) {
            g2d.setPaint(baseColor);
            g2d.fill(rect);
            g2d.setPaint(oldPaint);
            return;
        }

        // Every branch below yields the same rectangle: the bar moved 3 units left and 3 units up,
        // with its size unchanged.
        Rectangle2D.Double shadowRect = null;
        if (axisReversed) {
            if (isHorizontal) {
                shadowRect = new Rectangle2D.Double(x - 3, y - 3, width, height);
            } else {
                shadowRect = new Rectangle2D.Double(x - 3, y - 3, width, height);
            }
        } else {
            if (isHorizontal) {
                shadowRect = new Rectangle2D.Double(x - 3, y - 3, width, height);
            } else {
                shadowRect = new Rectangle2D.Double(x - 3, y - 3, width, height);
            }
        }

        shadow.paint(graphics, shadowRect);
        // Order matters here. getPaint fills the whole bar with the base gradient as a side
        // effect, so the highlight gradient it returns is laid over that fill rather than over the
        // shadow.
        g2d.setPaint(getPaint(g2d));
        g2d.fill(getHighLightShape(rect));
        g2d.setStroke(new BasicStroke(1.0f));
        g2d.setPaint(Color.WHITE);
        // The outline is drawn last, so it sits on top of the wedge.
        g2d.draw(rect);
        g2d.setPaint(oldPaint);
        g2d.setStroke(oldStroke);
    }

    /**
     * Fills rect with a gradient from getPaintStartColor to getPaintEndColor, then returns a
     * second gradient for the caller to use. The gradient runs left to right for reversed
     * horizontal bars and right to left for other horizontal bars. It runs bottom to top for
     * reversed vertical bars and top to bottom otherwise.
     */
    private Paint getPaint(Graphics2D g2d) {
        double x = rect.getX();
        double y = rect.getY();
        double width = rect.getWidth();
        double height = rect.getHeight();
        GradientPaint gp = null;
        if (axisReversed) {
            if (isHorizontal) {
                gp = new GradientPaint((float)x, (float)y, getPaintStartColor(),
                        (float)(x + width), (float)y, getPaintEndColor());
            } else {
                gp = new GradientPaint((float)(x), (float)(y + height),
                        getPaintStartColor(), (float)x, (float)y,
                        getPaintEndColor());
            }
        }else {
            if (isHorizontal) {
                gp = new GradientPaint((float)(x + width), (float)y, getPaintStartColor(),
                        (float)x, (float)y, getPaintEndColor());
            } else {
                gp = new GradientPaint((float)(x), (float)(y), getPaintStartColor(),
                        (float)x, (float)(y + height), getPaintEndColor());
            }
        }
        g2d.setPaint(gp);
        g2d.fill(rect);
        // The highlight gradient uses the same end points as the base gradient and fades from 60%
        // opaque white to fully transparent.
        GradientPaint gp2 = null;
        if (axisReversed) {
            if (isHorizontal) {
                gp2 = new GradientPaint((float)x, (float)y, getHighLightStartColor(),
                        (float)(x + width), (float)y, getHighLightEndColor());
            } else {
                gp2 = new GradientPaint((float)(x), (float)(y + height),
                        getHighLightStartColor(), (float)x, (float)y,
                        getHighLightEndColor());
            }
        } else {
            if (isHorizontal) {
                gp2 = new GradientPaint((float)(x + width), (float)y, getHighLightStartColor(),
                        (float)x, (float)y, getHighLightEndColor());
            } else {
                gp2 = new GradientPaint((float)(x), (float)(y),
                        getHighLightStartColor(), (float)x,
                        (float)(y + height), getHighLightEndColor());
            }
        }
        return gp2;

    }

    /**
     * Returns a closed triangle along two edges of the bar, with the third corner two thirds of
     * the way along the second edge. Example: a vertical, non-reversed bar at (0,0) of size 30×90
     * gives (0,90)→(0,0)→(20,0).
     */
    protected Shape getHighLightShape(Rectangle2D rect) {
        GeneralPath path = new GeneralPath();
        float x = (float)rect.getX();
        float y = (float)rect.getY();
        float width = (float)rect.getWidth();
        float height = (float)rect.getHeight();
        if (axisReversed) {
            if (isHorizontal) {
                // Reversed horizontal: the triangle runs from two thirds down the left edge, to
                // the top-left corner, to the top-right corner.
                path.moveTo(x, y + height * 2.0f / 3.0f);
                path.lineTo(x, y);
                path.lineTo(x + width, y);
            } else {
                // Reversed vertical: the triangle runs down the full left edge, then two thirds of
                // the way along the bottom edge.
                path.moveTo(x, y);
                path.lineTo(x, y + height);
                path.lineTo((x + width * 2.0f / 3.0f), y + height);
            }
        } else {
            if (isHorizontal) {
                // Horizontal, not reversed: the triangle runs along the top edge, then two thirds
                // of the way down the right edge.
                path.moveTo(x, y);
                path.lineTo(x + width, y);
                path.lineTo(x + width, y + height * 2.0f / 3.0f);
            } else {
                path.moveTo(x, y + height);
                path.lineTo(x, y);
                path.lineTo((x + width * 2.0f / 3.0f), y);
            }
        }

        path.closePath();
        return path;
    }

    /**
     * Dereferences baseColor without a check; paintStyle returns early when it is null before any
     * of these getters run.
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
