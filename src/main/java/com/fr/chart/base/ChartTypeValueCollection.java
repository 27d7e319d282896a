/*
 * Lists the chart families a plot may report itself as belonging to.
 */
package com.fr.chart.base;

/**
 * 图表类型的集合, 每个Plot通过getPlotType()说明自己属于哪一类图表.
 */
public enum ChartTypeValueCollection {
    COLUMN, LINE, BAR, PIE, AREA, SCATTER, BUBBLE, RADAR, STOCK, METER, RANGE, CUSTOM, GANTT, DONUT, MAP, GIS, FUNNEL
}
