/*
 * Meter lays out one gauge inside its bounds, using coordinates relative to the bounds' top-left
 * corner. resetBeforeDraw clears the cached geometry. initTransientValue then derives the radius
 * and center from the bounds and the title height, and calls calculateMeterShape so a subclass can
 * build meterShape from them. drawTitle places the title under the arc using the same values.
 * deal4Begin and deal4End replace the first interval's start and the last interval's end with the
 * scale's start and end.
 */
package com.fr.chart.chartglyph;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;

/**
 * 一个仪表盘: 在bounds中画刻度弧, 值和标题. 子类决定弧的样子(calculateMeterShape和draw).
 * 画的时候坐标平移到bounds的左上角, 下面的几何值都相对于它.
 */
public abstract class Meter extends RectangleGlyph {

    private static final long serialVersionUID = -4390465582815212749L;

    // 半径占可用大小的比例, 留出弧的线宽和刻度文字
    private static final double RADIUS_RATE = 0.85;
    // 弧的上下跨度(带线宽和刻度文字): 圆心上方1.06倍半径, 下方0.93倍半径
    private static final double ARC_TOP = 1.06;
    private static final double ARC_BOTTOM = 0.93;
    // meterMiddleY在圆心上方0.12倍半径
    private static final double CENTER_DOWN = 0.12;
    private static final double TITLE_GAP = 4;
    private static final int SCALE = 2;

    protected double radius;
    protected double arcWidth;
    // 弧外侧要留出的大小
    protected double maxOuterSize;
    protected double value;
    protected double meterMiddleX;
    protected double meterMiddleY;
    protected MeterStyle meterStyle;
    protected Shape meterShape;

    private TextGlyph titleGlyph;

    public Meter(TextGlyph titleGlyph, double value, MeterStyle meterStyle) {
        this.titleGlyph = titleGlyph;
        this.value = value;
        this.meterStyle = meterStyle;
    }

    public double getValue() {
        return value;
    }

    /**
     * 每次画之前清掉上次算出的几何值
     */
    protected void resetBeforeDraw() {
        radius = 0;
        arcWidth = 0;
        maxOuterSize = 0;
        meterShape = null;
    }

    /**
     * 由bounds算出圆心和半径: 弧和它下面的标题一起在bounds中居中; 然后算出弧的形状.
     * @param resolution 分辨率
     */
    protected void initTransientValue(int resolution) {
        Rectangle2D bounds = getBounds();
        double titleHeight = titleGlyph == null ? 0 : titleGlyph.preferredDimension(resolution).getHeight() + TITLE_GAP;
        // Example: bounds of 200 by 150 with a title 16 high give titleHeight 20 and a radius of
        // min(100, 130 / 1.99) * 0.85, about 55.5.
        radius = Math.min(bounds.getWidth() / 2,
                Math.max(bounds.getHeight() - titleHeight, 0) / (ARC_TOP + ARC_BOTTOM)) * RADIUS_RATE;
        meterMiddleX = bounds.getWidth() / 2;
        // Leftover vertical space is split evenly above and below. With the numbers above, top is
        // (130 - 110.5) / 2, about 9.75, and meterMiddleY is about 9.75 + 52.2 = 61.95.
        double top = (bounds.getHeight() - titleHeight - radius * (ARC_TOP + ARC_BOTTOM)) / 2;
        meterMiddleY = top + radius * (ARC_TOP - CENTER_DOWN);
        // Must come after the radius and center are set, since the arc is built from them.
        calculateMeterShape();
    }

    /**
     * 算出弧的形状meterShape
     */
    protected abstract void calculateMeterShape();

    /**
     * 第index个区间的起始值: 第一个区间从刻度的起始值开始
     */
    protected double deal4Begin(int index, MeterInterval interval) {
        return index == 0 ? meterStyle.getStartValueResult() : interval.getBeginValue();
    }

    /**
     * 第index个区间的结束值: 最后一个区间到刻度的结束值为止
     */
    protected double deal4End(int index, MeterInterval interval) {
        // With three intervals, index 2 ends at the scale's end value whatever the interval's own
        // end is.
        return index == meterStyle.getIntervalCount() - 1 ? meterStyle.getEndValueFormula() : interval.getEndValue();
    }

    /**
     * @return 数量级, 显示的数值除以它; 没有设或不为正时是1
     */
    protected double getOrder() {
        return meterStyle.getOrder() > 0 ? meterStyle.getOrder() : 1;
    }

    /**
     * 显示的数值保留两位小数
     */
    protected double dealWithDoubleValue(double value) {
        // new BigDecimal(double) takes the exact binary value, so 1.005 rounds to 1.0, not 1.01.
        return new BigDecimal(value).setScale(SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 标题画在弧的下面, 居中
     */
    protected void drawTitle(Graphics2D g2d, int resolution) {
        if (titleGlyph == null) {
            return;
        }
        Dimension2D dim = titleGlyph.preferredDimension(resolution);
        // meterMiddleY plus 1.05 radius is the arc's lower extent (center plus 0.93 radius), and
        // the gap keeps the title clear of it.
        double y = meterMiddleY + radius * (CENTER_DOWN + ARC_BOTTOM) + TITLE_GAP;
        titleGlyph.setBounds(new Rectangle2D.Double(meterMiddleX - dim.getWidth() / 2, y, dim.getWidth(), dim.getHeight()));
        titleGlyph.draw(g2d, resolution);
    }
}
