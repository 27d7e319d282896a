/*
 * Adds a bubble size per point to the scatter data. The sizes are kept in the same [series][point]
 * layout as x and y.
 */
package com.fr.chart.chartdata;

import java.util.List;

/**
 * 气泡图用来画图的数据：散点的X、Y值之外，每个点还有气泡大小。
 */
public class BubbleChartData extends ScatterChartData {

    private Object[][] sizeValues;

    public BubbleChartData(Object[] seriesNames, Object[][] x, Object[][] y, Object[][] size) {
        super(seriesNames, x, y);
        this.sizeValues = size;
    }

    /**
     * 返回第index个系列第column个点的气泡大小
     * @param index 系列
     * @param column 点
     * @return 大小，没有或不是数字时为null
     */
    public Number getSize(int index, int column) {
        return getDataValue(index, column, sizeValues);
    }

    protected void regroupValues(List groups) {
        // Sizes are regrouped with the same groups after x and y, so the size at [i][j] stays with
        // the point at [i][j].
        super.regroupValues(groups);
        sizeValues = regroup(sizeValues, groups);
    }
}
