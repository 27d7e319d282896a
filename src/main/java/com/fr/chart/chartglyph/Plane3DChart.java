package com.fr.chart.chartglyph;

import java.awt.Color;

/**
 * 2D效果图 => 3D Effect图的父类
 */
public abstract class Plane3DChart extends ChartStyle {

    /**
     * 颜色
     */
    protected Color color;
}
