package com.fr.chart.chartglyph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * 图表样式
 *
 */
public abstract class ChartStyle {
    /*
     * 是否避免再绘图
     */
    protected boolean avoidOriginDraw = false;

    protected Color borderColor = null;

    /**
     * Overridable and called during construction, before subclass fields are set, so an override
     * must not read its own fields.
     */
    protected float borderWidth = getDefaultBorderWidth();

    /**
     * Starts at -1, outside 0..1, until setAlpha is called. setAlpha does no range check.
     */
    protected float alpha = -1;// 透明度

    /**
     * 绘图
     *
     * @param g 图形上下文
     */
    public abstract void paintStyle(Graphics g);

    /**
     * 是否避免再绘图
     *
     * @return flag
     */
    public boolean isAvoidOriginDraw() {
        return avoidOriginDraw;
    }

    /**
     * 设置总体边界
     *
     * @param totalRect 总体边界
     */
    public void setTotalRect(Rectangle2D totalRect) {
    }

    /**
     * 设置是否避免再绘图
     *
     * @param avoidOriginDraw 是否避免
     */
    public void setAvoidOriginDraw(boolean avoidOriginDraw) {
        this.avoidOriginDraw = avoidOriginDraw;
    }

    /**
     * 设置透明度
     *
     * @param alpha the alpha of the color
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 设置颜色
     *
     * @param borderColor 边框颜色
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * 边框粗细
     *
     * @return borderWidth 边框粗细
     */
    protected float getDefaultBorderWidth() {
        return 1f;
    }

    /**
     * 设置边框粗细
     *
     * @param borderWidth 边框粗细
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }
}
