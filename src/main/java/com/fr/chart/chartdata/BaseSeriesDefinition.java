package com.fr.chart.chartdata;

/**
 * 单个系列的数据定义：系列名和系列值的定义
 */
public interface BaseSeriesDefinition {

    /**
     * 系列名的定义
     * @return 系列名定义
     */
    public Object getSeriesName();

    /**
     * 系列值的定义
     * @return 系列值定义
     */
    public Object getValue();
}
