/*
 * Base for shade styles that keeps the shape colour and takes the outline from the border colour,
 * or else from a darker base colour, and gives null when neither is set.
 */
package com.fr.chart.chartglyph;

import java.awt.Color;

/**
 * 上下渐变效果: 在图形上盖一层从透明到白色的渐变, 再画轮廓.
 */
public abstract class TopDownShadeChart extends ChartStyle {

    /**
     * 图形的颜色
     */
    protected Color baseColor;

    /**
     * 轮廓的颜色: 设了边框颜色时用它, 否则是暗一些的基色.
     */
    protected Color getLineColor() {
        if (borderColor != null) {
            return borderColor;
        }
        return baseColor == null ? null : baseColor.darker();
    }
}
