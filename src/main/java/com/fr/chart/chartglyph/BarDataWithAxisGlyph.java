/*
 * Carries, for one bar series, the category axis, the series' value axis, the series count and the
 * series' index, which the bar layout uses to place its bars and split their depth.
 */
package com.fr.chart.chartglyph;

/**
 * 柱状图中单个系列对应的坐标轴及柱子数量、序号
 */
public class BarDataWithAxisGlyph {
    protected AxisGlyph xAxisGlyph;
    protected AxisGlyph yAxisGlyph;
    protected int barNumber;
    protected int barIndex;

    public BarDataWithAxisGlyph(AxisGlyph xAxisGlyph, AxisGlyph yAxisGlyph, int barNumber, int barIndex) {
        this.xAxisGlyph = xAxisGlyph;
        this.yAxisGlyph = yAxisGlyph;
        this.barNumber = barNumber;
        this.barIndex = barIndex;
    }
}
