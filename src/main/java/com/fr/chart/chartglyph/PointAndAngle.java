package com.fr.chart.chartglyph;

/**
 * 饼图标签布局用: 数据点和它标签所在的角度(度).
 */
public class PointAndAngle {

    /**
     * The pie data point whose label is placed at centerAngle.
     */
    public DataPoint4Pie dataPoint4Pie;

    /**
     * Angle of the middle of the slice, in degrees as Arc2D counts them (0 = right, 90 = up).
     */
    public double centerAngle;

    public PointAndAngle(DataPoint4Pie dataPoint4Pie, double centerAngle) {
        this.dataPoint4Pie = dataPoint4Pie;
        this.centerAngle = centerAngle;
    }
}
