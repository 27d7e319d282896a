/*
 * Base for see-through styles: the fill keeps the base colour's RGB with an alpha from the style,
 * and the outline uses the border colour or the base colour at the border width.
 */
package com.fr.chart.chartglyph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * 透明效果: 半透明地填充图形, 用不透明的基色画轮廓.
 */
public abstract class TransparentChart extends ChartStyle {

    /**
     * 没有设透明度时填充的透明度
     */
    private static final float PAINT_ALPHA = 0.4f;

    /**
     * 图形的颜色
     */
    protected Color baseColor;

    /**
     * 填充色: 基色加上透明度.
     */
    public Color getPaintColor() {
        // A negative alpha counts as unset and uses 0.4, and values above 1 are capped; for
        // example, 0.4 becomes 102 out of 255. The base colour must be set.
        float a = alpha < 0 ? PAINT_ALPHA : Math.min(alpha, 1f);
        return new Color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), Math.round(a * 255));
    }

    /**
     * 轮廓色: 设了边框颜色时用它, 否则是基色.
     */
    public Color getStrokeColor() {
        return borderColor != null ? borderColor : baseColor;
    }

    public Stroke getBasicStroke() {
        return new BasicStroke(borderWidth);
    }
}
