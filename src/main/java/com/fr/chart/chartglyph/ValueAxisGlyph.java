/*
 * Value axis that can map values to a log scale, shows percentages when no format is set, and
 * draws alert lines. dealAlertLabelWidth measures the alert texts. drawAxisLine draws the axis
 * first and then each alert whose value lies in the axis range.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.GlyphUtils;

import java.awt.Graphics;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;

/**
 * 数值轴: 最小最大值和单位由数据范围算出, 可以是对数轴或百分比轴, 带参考线.
 */
public class ValueAxisGlyph extends NumberAxisGlyph {

    private static final long serialVersionUID = 6447069581553120387L;

    public ValueAxisGlyph() {
    }

    /**
     * 对数轴按底取对数, 非正数当作1.
     */
    protected double axisValue(double value) {
        if (isLog()) {
            // The log in the axis base comes from dividing natural logs; for example, base 10 and
            // a value of 1000 give 3.
            return value > 0 ? Math.log(value) / Math.log(getBaseLog()) : 0;
        }
        return value;
    }

    /**
     * 没有格式时, 百分比轴按百分数显示.
     */
    protected String getTickLabel(double value) {
        if (getFormat() == null && isPercentage()) {
            // DecimalFormat multiplies by 100 for the percent sign, so 0.256 shows as 25.6%.
            return new DecimalFormat("#.##%").format(value);
        }
        return super.getTickLabel(value);
    }

    /**
     * 计算参考线标签的最大宽度, 标签画在参考线的右端.
     */
    public void dealAlertLabelWidth(int resolution) {
        // Both widths are reset first, so a repeated call does not keep maxima from before.
        maxLeftAlert = 0;
        maxRightAlert = 0;
        ChartAlertValueGlyph[] alerts = getAlertValues();
        for (int i = 0; i < alerts.length; i++) {
            String text = alerts[i].getAlertContent();
            // Alerts without text add no width.
            if (text != null) {
                maxRightAlert = Math.max(maxRightAlert, GlyphUtils.calculateTextDimensionWithNoRotation(text, alerts[i].getTextAttr(), resolution).getWidth());
            }
        }
    }

    /**
     * 轴线、刻度和标签之后画参考线.
     */
    protected void drawAxisLine(Graphics g, int resolution) {
        super.drawAxisLine(g, resolution);
        ChartAlertValueGlyph[] alerts = getAlertValues();
        for (int i = 0; i < alerts.length; i++) {
            double value = alerts[i].getAlertValue();
            // Only alerts within the minimum and maximum, ends included, are drawn, and the first
            // grid line at that value serves as the alert line.
            if (value >= getMinValue() && value <= getMaxValue()) {
                Line2D[] lines = getGridLine(value);
                alerts[i].draw(g, lines[0], resolution);
            }
        }
    }

    public String getJSAxisType() {
        return "ValueAxisGlyph";
    }

    public String getAxisName() {
        return "ValueAxis";
    }
}
