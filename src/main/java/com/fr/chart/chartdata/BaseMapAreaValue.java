package com.fr.chart.chartdata;

/**
 * 地图上一个区域的数据：依次存放的(标题, 值)
 */
public interface BaseMapAreaValue {

    /**
     * 添加一个标题值
     * @param titleValue 标题值
     */
    public void addTitleValue(BaseMapTitleValue titleValue);
}
