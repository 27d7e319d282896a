/*
 * Holds Gantt chart values as parallel two-dimensional arrays indexed [series row][record], plus
 * the category labels and series items. The row and record counts come from planStart, which also
 * supplies the x-axis values. The other value getters read their own arrays through getDataValue
 * at the same indices. dealPresent rebuilds the display labels for categories and series, while
 * the discard and huge-data hooks do nothing, so every record is kept.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.present.Present;
import com.fr.script.Calculator;

/**
 * 甘特图用来画图的数据。各值数组按系列分行，[s][n]是系列s按步骤顺序的第n条记录，不是第n个步骤。
 * 没有系列时只有一行，系列项为空。
 */
public class GanttChartData extends TopChartData implements ChartData {

    private Object[] categories;
    private Object[][] planStart;
    private Object[][] planEnd;
    private Object[][] realStart;
    private Object[][] realEnd;
    private Object[][] progress;
    private Object[] seriesItems;

    public GanttChartData(Object[] categories, Object[][] planStart, Object[][] planEnd, Object[][] realStart,
                          Object[][] realEnd, Object[][] progress, Object[] seriesItems) {
        this.categories = categories;
        this.planStart = planStart;
        this.planEnd = planEnd;
        this.realStart = realStart;
        this.realEnd = realEnd;
        this.progress = progress;
        this.seriesItems = seriesItems;
    }

    protected Object[] getSeriesItems() {
        return seriesItems;
    }

    /**
     * X轴上的值是计划开始时间
     */
    protected Object[][] getXValue2D() {
        return planStart;
    }

    public Object getCategoryOriginalLabel(int i) {
        // A null array or an index outside it gives an empty string instead of an exception; with
        // three categories, i=3 returns "".
        return categories != null && i >= 0 && i < categories.length ? categories[i] : "";
    }

    public int getCategoryLabelCount() {
        return categories == null ? 0 : categories.length;
    }

    /**
     * 值的行数，没有系列项时也有一行
     * @return 行数
     */
    public int getSeriesCount() {
        // Only planStart is measured, so the other value arrays are read using its row and record
        // counts.
        return planStart == null ? 0 : planStart.length;
    }

    /**
     * 第index行的记录数
     * @param index 行
     * @return 记录数
     */
    public int getValueCount(int index) {
        // A row index past the last row gives 0 rather than an exception.
        return planStart == null || index >= planStart.length ? 0 : planStart[index].length;
    }

    /**
     * 以下各值中的日期转为数字，不是数字或日期时为null
     */
    public Number getPlanStart(int index, int column) {
        return getDataValue(index, column, planStart);
    }

    public Number getPlanEnd(int index, int column) {
        return getDataValue(index, column, planEnd);
    }

    public Number getRealStart(int index, int column) {
        return getDataValue(index, column, realStart);
    }

    public Number getRealEnd(int index, int column) {
        return getDataValue(index, column, realEnd);
    }

    public Number getProgress(int index, int column) {
        return getDataValue(index, column, progress);
    }

    public void dealPresent(Present categoryPresent, Present seriesPresent, Calculator calculator) {
        if (categoryPresent != null) {
            // Clears the old labels first, so repeated calls do not append duplicates. Each
            // original label goes through the Present and is then converted to a string.
            clearCate();
            for (int i = 0; i < getCategoryLabelCount(); i++) {
                addCategoryPresent(Utils.objectToString(categoryPresent.present(getCategoryOriginalLabel(i), calculator)));
            }
        }
        if (seriesPresent != null) {
            // A null Present leaves that set of labels unchanged.
            clearSeries();
            for (int i = 0; i < getItemCount(); i++) {
                addSeriesPresent(Utils.objectToString(seriesPresent.present(getOriginalItem(i), calculator)));
            }
        }
    }

    /**
     * 甘特图保留所有记录
     */
    public void dealDiscard(int topCate, int topSeries, boolean isDiscardOtherCate, boolean isDiscardOtherSeries,
                            boolean isDiscardNullCate, boolean isDiscardNullSeries) {
    }

    /**
     * Does nothing, so large data is passed on unchanged.
     */
    public void dealHugeData() {
    }
}
