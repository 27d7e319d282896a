package com.fr.chart.chartdata;

/**
 * 地图区域中的一个(标题, 值)
 */
public interface BaseMapTitleValue {

    /**
     * 设置标题，即系列名
     * @param title 标题
     */
    public void setTitle(String title);

    /**
     * 设置值的字符串形式
     * @param value 值
     */
    public void setStringValue(String value);
}
