/*
 * Holds the data a stock chart draws as parallel arrays: categories, open, high, low, close and
 * volume, plus a StockLabel. Values are fetched by index through the inherited getObjectNumber.
 * Every count method returns 0 when its array is null. dealPresent rebuilds the displayed category
 * labels through a Present, while the original category values stay in cate. Discard and huge-data
 * handling do nothing for this chart type.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.present.Present;
import com.fr.script.Calculator;

/**
 * 股价图用来画图的数据：分类、开盘、最高、最低、收盘和成交量。
 */
public class StockChartData extends TopChartData implements ChartData {

    private StockLabel stockLabel;
    private Object[] cate;
    private Object[] openValue;
    private Object[] highValue;
    private Object[] lowValue;
    private Object[] closeValue;
    private Object[] volumnValue;

    public StockChartData() {
        // The default data is one empty-string entry per array, so every count starts at 1 rather
        // than 0.
        initsData(new String[]{""}, new String[]{""}, new String[]{""}, new String[]{""}, new String[]{""}, new String[]{""});
    }

    public StockChartData(Object[] cate, Object[] open, Object[] high, Object[] low, Object[] close, Object[] volumn) {
        initsData(cate, open, high, low, close, volumn);
    }

    public void initsData(Object[] cate, Object[] open, Object[] high, Object[] low, Object[] close, Object[] volumn) {
        this.cate = cate;
        this.openValue = open;
        this.highValue= high;
        this.lowValue = low;
        this.closeValue = close;
        this.volumnValue = volumn;
    }

    public void initLabels(StockLabel stockLabel) {
        this.stockLabel = stockLabel;
    }

    public StockLabel getStockLabel() {
        return stockLabel;
    }

    public Object getCategoryOriginalLabel(int index){
        // An index at or past the end gives null rather than an exception, but the index must not
        // be negative.
        return cate != null && index < cate.length ? cate[index] : null;
    }

    public int getCategoryLabelCount(){
         return cate == null ? 0 : cate.length;
     }

    public Number getCloseValue(int i){
        // Each value array is indexed on its own. Callers should keep i below the matching count,
        // such as getCloseCount for close.
        return getObjectNumber(i, closeValue);
    }

    public Number getHighValue(int i){
        return getObjectNumber(i, highValue);
    }

    public Number getLowValue(int i){
        return getObjectNumber(i, lowValue);
    }

    public Number getOpenValue(int i){
        return getObjectNumber(i, openValue);
    }

    public Number getVolumn(int i){
        return getObjectNumber(i, volumnValue);
    }

    public int getCloseCount(){
        return closeValue == null ? 0 : closeValue.length;
    }

    public int getHighCount(){
        return highValue == null ? 0 : highValue.length;
    }

    public int getLowCount(){
        return lowValue == null ? 0 : lowValue.length;
    }

    public int getOpenCount(){
        return openValue == null ? 0 : openValue.length;
    }

    public int getVolumnCount(){
        return volumnValue == null ? 0 : volumnValue.length;
    }

    public void dealDiscard(int topCate, int topSeries, boolean isDiscardOtherCate, boolean isDiscardOtherSeries,
                            boolean isDiscardNullCate, boolean isDiscardNullSeries){
        //这里是STOCK_CHART，直接返回就行
    }

    public void dealPresent(Present categoryPresent, Present seriesPresent, Calculator calculator){
        // With no category Present, the previously built category labels are left as they are.
        if (categoryPresent == null){
            return;
        }

        // clearCate and addCategoryPresent work on inherited state. The private cate array is
        // untouched, so the raw values remain readable while the displayed labels are rebuilt in
        // the same order, one per category.
        clearCate();
        for (int i = 0; i < getCategoryLabelCount(); i ++){
            addCategoryPresent(Utils.objectToString(categoryPresent.present(getCategoryOriginalLabel(i), calculator)));
        }
    }

    public void dealHugeData() {
        //Stock不用处理
    }


}
