/*
 * Draws a gauge as a 300-degree stroked track plus a coloured arc on the same ellipse whose sweep
 * is proportional to the value, then value, units and end tick labels. calculateMeterShape builds
 * both arcs, so it must have run before draw strokes them. draw translates to the bounds origin
 * first and undoes the translation at the end, so all coordinates are relative to bounds.
 */
package com.fr.chart.chartglyph;

import com.fr.base.Utils;
import com.fr.chart.base.GlyphUtils;
import com.fr.general.FRFont;
import com.fr.stable.CoreConstants;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class SimpleMeter extends Meter {
    /**
     * The arcs' top is placed radius*0.88 above meterMiddleY instead of radius, so their centre
     * sits 0.12*radius below meterMiddleY.
     */
    private static final double INNER_RADIUS = 0.88;
    /**
     * Arc2D angles are in degrees, counter-clockwise from three o'clock: the track starts at 240
     * and sweeps -300 clockwise to -60. GAP_ANGLE moves the tick labels 5 degrees inward from each
     * end.
     */
    private static final double START_ANGLE = 240;
    private static final double EXTEND_ANGLE = -300;
    private static final double GAP_ANGLE = 5;
    private static final double TICK_Y_GAP = 4;

    private Arc2D bellowCircleShape;
    private Color bellowCircleColor = new Color(214, 214, 214);
    private Color unitColor = new Color(96, 96, 96);
    private Color tickColor = new Color(51, 51, 51);
    private Color lightColor;

    public SimpleMeter(TextGlyph titleGlyph, double value, MeterStyle meterStyle) {
        super(titleGlyph, value, meterStyle);
        // Matches the track sweep of 300 degrees.
        meterStyle.setMaxArrowAngle(300);
    }

    public void draw(Graphics pg, int plotID) {
        resetBeforeDraw();
        initTransientValue(plotID);

        Graphics2D g2d = (Graphics2D) pg;
        g2d.translate(this.bounds.getX(), this.bounds.getY());
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The stroke width is 12% of the radius; for example, radius 100 gives a 12-pixel
        // round-capped stroke.
        this.arcWidth = radius * 0.12;
        maxOuterSize = Math.max(maxOuterSize, arcWidth);
        g2d.setStroke(new BasicStroke((float) arcWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // The grey track is drawn at 50% alpha, and opacity is reset before the value arc.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));
        g2d.setPaint(bellowCircleColor);
        g2d.draw(bellowCircleShape);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

        for (int i = 0; i < meterStyle.getIntervalCount(); i++) {
            MeterInterval interval = meterStyle.getInterval(i);

            double currentIntervalStart = deal4Begin(i, interval);
            double currentIntervalEnd = deal4End(i, interval);

            // The first interval whose inclusive range holds the value supplies the colour, and
            // the loop stops there.
            if (currentIntervalStart <= this.value && currentIntervalEnd >= this.value) {
                lightColor = interval.getBackgroundColor();
                break;
            }
        }

        // Out-of-range values take the first or last interval's colour, matching the clamping in
        // calculateMeterShape.
        if (this.value < meterStyle.getStartValueResult()) {
            lightColor = meterStyle.getInterval(0).getBackgroundColor();
        }
        if (this.value > meterStyle.getEndValueFormula()) {
            lightColor = meterStyle.getInterval(meterStyle.getIntervalCount() - 1).getBackgroundColor();
        }

        g2d.setPaint(lightColor);
        g2d.draw(meterShape);

        drawStrings(g2d, plotID);
        drawTitle(g2d, plotID);
        g2d.translate(-this.bounds.getX(), -this.bounds.getY());
    }

    private void drawStrings(Graphics2D g2d, int plotID) {
        double order = this.getOrder();
        // The value is divided by getOrder before formatting, the same scaling applied to the tick
        // labels.
        String valueString = Utils.doubleToString(dealWithDoubleValue(this.getValue() / order));
        Dimension2D valueDimension = GlyphUtils.calculateTextDimensionWithNoRotation(valueString, meterStyle.getValueTextAttr(), plotID);

        double valueX = this.meterMiddleX - valueDimension.getWidth() / 2;
        double valueY = this.meterMiddleY;
        Rectangle2D.Double valueRect = new Rectangle2D.Double(valueX, valueY, valueDimension.getWidth(), valueDimension.getHeight());
        meterStyle.getValueTextAttr().setFRFontColor(lightColor);
        GlyphUtils.drawStrings(g2d, valueString, meterStyle.getValueTextAttr(), valueRect, plotID);

        String unitsString = meterStyle.getUnits();
        Dimension2D unitsDimension = GlyphUtils.calculateTextDimensionWithNoRotation(unitsString, meterStyle.getUnitTextAttr(), plotID);

        double unitsX = this.meterMiddleX - unitsDimension.getWidth() / 2;
        // Units text sits centred above the value, raised by 0.1*radius plus its own height.
        double unitsY = this.meterMiddleY - radius * 0.1 - unitsDimension.getHeight();
        Rectangle2D.Double unitsRect = new Rectangle2D.Double(unitsX, unitsY, unitsDimension.getWidth(), unitsDimension.getHeight());
        meterStyle.getUnitTextAttr().setFRFontColor(unitColor);
        GlyphUtils.drawStrings(g2d, unitsString, meterStyle.getUnitTextAttr(), unitsRect, plotID);

        // The angles are 245 and -65 degrees. y is subtracted because screen y grows downward; for
        // example, radius 100 at 245 degrees gives an offset of about (-42, +91).
        double minAngleRadian = (START_ANGLE + GAP_ANGLE) * Math.PI / 180;
        double maxAngleRadian = (START_ANGLE + EXTEND_ANGLE - GAP_ANGLE) * Math.PI / 180;
        double minXPos = this.meterMiddleX + radius * Math.cos(minAngleRadian);
        double minYPos = this.meterMiddleY - radius * Math.sin(minAngleRadian);
        double maxXPos = this.meterMiddleX + radius * Math.cos(maxAngleRadian);
        double maxYPos = this.meterMiddleY - radius * Math.sin(maxAngleRadian);

        FRFont tickFont = FRFont.getInstance("Century Gothic", Font.PLAIN, 15);
        g2d.setFont(tickFont);
        g2d.setPaint(tickColor);

        double minTickNum = meterStyle.getStartValueResult() / order;
        String minValue = Utils.doubleToString(minTickNum);
        g2d.drawString(minValue, (int) minXPos, (int) (minYPos + TICK_Y_GAP));

        double maxTickNum = meterStyle.getEndValueFormula() / order;
        String maxValue = Utils.doubleToString(maxTickNum);
        // The max label is right-aligned at its anchor by subtracting its width measured with
        // CoreConstants.DEFAULT_FRC.
        g2d.drawString(maxValue,
                (int) (maxXPos - tickFont.getStringBounds(maxValue, CoreConstants.DEFAULT_FRC).getWidth()),
                (int) (maxYPos + TICK_Y_GAP));
    }

    protected void calculateMeterShape() {
        double startValue = meterStyle.getStartValueResult();
        double endValue = meterStyle.getEndValueFormula();
        double allInterval = endValue - startValue;

        // The value is clamped to the start–end range so the arc never overruns the track.
        double actualValue = Math.min(this.value, meterStyle.getEndValueFormula());
        actualValue = Math.max(actualValue, meterStyle.getStartValueResult());
        double currentInterval = actualValue - startValue;
        // The sweep is the value's share of the range times -300; for example, start 0, end 200
        // and value 50 give -75 degrees, so the arc runs from 240 to 165.
        double angleInterval = EXTEND_ANGLE * (currentInterval) / allInterval;

        meterShape = new Arc2D.Double(this.meterMiddleX - radius, this.meterMiddleY - radius * INNER_RADIUS, 2 * radius,
                2 * radius, START_ANGLE, angleInterval, Arc2D.OPEN);
        bellowCircleShape = new Arc2D.Double(this.meterMiddleX - radius, this.meterMiddleY - radius * INNER_RADIUS,
                2 * radius, 2 * radius, START_ANGLE, EXTEND_ANGLE, Arc2D.OPEN);
    }
}
