package com.fr.chart.chartdata;

/**
 * 散点图单个系列的定义：系列名、X值和Y值的定义
 */
public interface BaseScatterSereisValue {

    /**
     * 系列名的定义
     * @return 系列名定义
     */
    public Object getScatterSeriesName();

    /**
     * X值的定义
     * @return X值定义
     */
    public Object getScatterSeriesX();

    /**
     * Y值的定义
     * @return Y值定义
     */
    public Object getScatterSeriesY();
}
