/*
 * Paints one segment of a stacked bar in the transparent style. It fills the segment rect with
 * getPaintColor, then strokes a border chosen by orientation, axisReversed and whether totalRect
 * is null, and restores paint and stroke at the end.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class StackedBarTransparentChartStyle extends TransparentChart {

    private Rectangle2D rect = null;
    /**
     * Starts equal to rect; it is never used for painting here, only tested for null to pick the
     * border.
     */
    private Rectangle2D totalRect = null;
    private boolean isHorizontal = false;
    private boolean axisReversed;

    public StackedBarTransparentChartStyle(Color baseColor, Rectangle2D rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        this.baseColor = baseColor;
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
        Graphics2D g2d = (Graphics2D) graphics;
        Paint old = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();

        g2d.setPaint(getPaintColor());
        g2d.fill(rect);

        g2d.setPaint(getStrokeColor());


        g2d.setStroke(getBasicStroke());


        GeneralPath gp;
        // With totalRect null, only the two sides parallel to the bar's length are stroked.
        // Otherwise three sides are stroked, leaving out left or right (horizontal) or bottom or
        // top (vertical) depending on axisReversed.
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

        g2d.draw(gp);
        g2d.setPaint(old);
        g2d.setStroke(oldStroke);
    }
}
