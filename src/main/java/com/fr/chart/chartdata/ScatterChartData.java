/*
 * Holds scatter data as series names with parallel per-series X and Y rows that may differ in
 * length, and reports no categories. dealDiscard can drop series without a numeric Y, keep the
 * first topSeries and merge or drop the rest. It records which old series form each new one as
 * index groups. regroupValues then concatenates X and Y by those same groups. dealPresent rewrites
 * only series labels, and dealHugeData keeps every point.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.present.Present;
import com.fr.general.Inter;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 散点图用来画图的数据：每个系列一行X值和一行Y值，各行长短可以不同。
 */
public class ScatterChartData extends TopChartData implements ChartData {

    /**
     * seriesNames[i], xValues[i] and yValues[i] describe the same series, and dealDiscard replaces
     * all three together.
     */
    private Object[] seriesNames;
    private Object[][] xValues;
    private Object[][] yValues;

    public ScatterChartData(Object[] seriesNames, Object[][] x, Object[][] y) {
        this.seriesNames = seriesNames;
        this.xValues = x;
        this.yValues = y;
    }

    protected Object[] getSeriesItems() {
        return seriesNames;
    }

    protected Object[][] getXValue2D() {
        return xValues;
    }

    /**
     * 返回第index个系列第column个点的Y值
     * @param index 系列
     * @param column 点
     * @return Y值，没有或不是数字时为null
     */
    public Number getY(int index, int column) {
        return getDataValue(index, column, yValues);
    }

    /**
     * 第index个系列的点数
     * @param index 系列
     * @return 点数
     */
    public int getValueCount(int index) {
        // The longer row decides: 5 X values and 3 Y values give 5 points.
        return Math.max(length(xValues, index), length(yValues, index));
    }

    private int length(Object[][] values, int index) {
        // A null table, an index past its end or a null row counts as length 0.
        return values == null || index >= values.length || values[index] == null ? 0 : values[index].length;
    }

    /**
     * 散点没有类别
     */
    public Object getCategoryOriginalLabel(int i) {
        return "";
    }

    public int getCategoryLabelCount() {
        return 0;
    }

    /**
     * 只保留前topSeries个系列，其余系列的点合并为"其它"系列或丢弃；没有一个数字Y值的系列可丢弃。散点没有类别，类别的设置不起作用。
     */
    public void dealDiscard(int topCate, int topSeries, boolean isDiscardOtherCate, boolean isDiscardOtherSeries,
                            boolean isDiscardNullCate, boolean isDiscardNullSeries) {
        // topSeries of -1 means no limit; with no limit and no null filtering the data is left as
        // it is.
        if (topSeries == -1 && !isDiscardNullSeries) {
            return;
        }
        List names = new ArrayList();
        List groups = new ArrayList();
        for (int i = 0; i < seriesNames.length; i++) {
            // Null series are dropped before counting, so they never take one of the topSeries
            // places.
            if (isDiscardNullSeries && isNullSeries(i)) {
                continue;
            }
            // Example: topSeries 2 and five series give groups [[0], [1], [2, 3, 4]] and names s0,
            // s1 and the localized Other name.
            if (topSeries == -1 || names.size() < topSeries) {
                names.add(seriesNames[i]);
                groups.add(new ArrayList(Arrays.asList(new Integer[]{new Integer(i)})));
            } else if (!isDiscardOtherSeries) {
                // The Other group is created when the first overflow series arrives, so it always
                // sits at index topSeries.
                if (names.size() == topSeries) {
                    names.add(Inter.getLocText("ParameterD-The_Other"));
                    groups.add(new ArrayList());
                }
                ((List) groups.get(topSeries)).add(new Integer(i));
            }
        }
        seriesNames = names.toArray();
        // X and Y are regrouped with the same groups so each new series keeps both of its rows.
        regroupValues(groups);
    }

    private boolean isNullSeries(int index) {
        for (int j = 0; j < length(yValues, index); j++) {
            if (Utils.objectToNumber(yValues[index][j], true) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按系列分组重排各值，每组的点依次连起来成为一个系列
     * @param groups 每个新系列由哪些原系列组成
     */
    protected void regroupValues(List groups) {
        xValues = regroup(xValues, groups);
        yValues = regroup(yValues, groups);
    }

    protected Object[][] regroup(Object[][] values, List groups) {
        Object[][] result = new Object[groups.size()][];
        for (int g = 0; g < groups.size(); g++) {
            List row = new ArrayList();
            List group = (List) groups.get(g);
            for (int k = 0; k < group.size(); k++) {
                int index = ((Integer) group.get(k)).intValue();
                // Missing or empty rows add nothing to the merged series.
                if (length(values, index) > 0) {
                    row.addAll(Arrays.asList(values[index]));
                }
            }
            // A group's rows are concatenated: rows [1, 2] and [3] give [1, 2, 3].
            result[g] = row.toArray();
        }
        return result;
    }

    /**
     * 散点只有系列名可以转化
     */
    public void dealPresent(Present categoryPresent, Present seriesPresent, Calculator calculator) {
        // Without a series present the labels stay as they are; the category present is not used.
        if (seriesPresent == null) {
            return;
        }
        // Labels are rebuilt from scratch, one per item, in item order.
        clearSeries();
        for (int i = 0; i < getItemCount(); i++) {
            addSeriesPresent(Utils.objectToString(seriesPresent.present(getOriginalItem(i), calculator)));
        }
    }

    /**
     * 散点保留所有点
     */
    public void dealHugeData() {
    }
}
