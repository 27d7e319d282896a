/*
 * Base for chart data that keeps only the first N categories and series, folding or dropping the
 * rest, and that turns raw cell values into numbers. Subclasses supply the series items and X
 * values and implement dealDiscard, dealPresent and dealHugeData. The protected helpers here trim
 * a two-dimensional row list or a flat list in place, either dropping entries past N or summing
 * them into one trailing entry. Labels come from the present lists when those are filled, else
 * from the original items. Values read through getX pass through getDataValue and
 * dealDataObject2Number, which return null for anything that cannot be read as a finite number.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.present.Present;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.data.util.function.SumFunction;
import com.fr.general.ComparatorUtils;
import com.fr.general.DateUtils;
import com.fr.general.Inter;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据要显示前N项以及其它，则使用该接口的实现
 */
public abstract class TopChartData implements ChartData {

	public static final String XML_TAG = "TopChartData";
	protected static final int HUGE_DATA = 1000;

    protected List categoryPresentList = new ArrayList();
    protected List seriesPresentList = new ArrayList();

    public void clearSeries(){
        this.seriesPresentList.clear();
    }

    public void addSeriesPresent(Object present){
        this.seriesPresentList.add(present);
    }

    public void addCategoryPresent(Object present){
        this.categoryPresentList.add(present);
    }

    public void clearCate(){
        this.categoryPresentList.clear();
    }

    /**
     * 根据StringData中的类别找到并返回一个与之对应的类别
     * @param i 序列中的第i项
     * @return 类别
     */
    public Object getCategoryPresentLabel(int i) {
        // Index i of the present list overrides original category label i; indexes past its end
        // fall back to getCategoryOriginalLabel.
        if(categoryPresentList != null && i < categoryPresentList.size()){
            return categoryPresentList.get(i);
        }else {
            return getCategoryOriginalLabel(i);
        }
    }

    /**
     * 根据present和discard处理数据
     * @param categoryPresent 转化类别的接口
     * @param seriesPresent 转化序列的接口
     * @param calculator s执行脚本
     */
	public abstract void dealPresent(Present categoryPresent,
                            Present seriesPresent,
                            Calculator calculator);
    /**
     * 获得序列项的名称集合
     * @return 序列项
     */
    protected Object[] getSeriesItems() {
    	// Empty by default, so getOriginalItem returns null and getItemCount returns 0 unless a
    	// subclass overrides this.
    	return new Object[0];
    }

    /**
     * 得到实体数据的X值
     * @return 二维的数据值
     */
	protected Object[][] getXValue2D() {
    	// Empty by default, so getX returns null for every index unless a subclass overrides this.
    	return new Object[0][0];
    }
    /**
	 * 返回当前行列对应的X的值
	 * @param index 行
	 * @param column 列
	 * @return 对应行列的X轴值
	 */
	public Number getX(int index,  int column) {
		// Reads row index, column column of getXValue2D, with the same null rules as getDataValue.
		return getDataValue(index, column, getXValue2D());
	}
	
    /**
     * 根据StringData中的序列找到并返回一个与之对应的序列项
     * @param i 序列中的第i项
     * @return 序列
     */
    public Object getPresentItem(int i) {
        // 根据SeriesPresent做的处理
        // 首先根据seriesPresentList中的内容得到想要的数据
        if(seriesPresentList != null && i < seriesPresentList.size()){
            return seriesPresentList.get(i);
        }else {
            // Indexes past the present list use the raw series item, which is itself null once
            // past getSeriesItems.
            return getOriginalItem(i);
        }
    }
    
    /**
     * 根据StringData中的序列找到并返回原始序列
     * @param i 序列中的第i项
     * @return 序列
     */
    public Object getOriginalItem(int i) {
    	Object[] seriesItems = getSeriesItems();
        if(seriesItems != null && i < seriesItems.length){
            return seriesItems[i];
        }else {
            return null;
        }
    }
    
    /**
     * 取序列项的个数,即有多少个系列数据
     * @return 系列项的个数
     */
    public int getItemCount() {
    	// getSeriesItems is called twice here, so an override that builds a new array does that
    	// work twice.
    	return getSeriesItems() == null ? 0 : getSeriesItems().length;
    }

    /**
     * 处理超出无法处理的大数据
     */
    public abstract void dealHugeData();
    
    /**
     * 数据缩减
     * @param topCate 前 N 个类别
     * @param topSeries 前 N 个序列
     * @param isDiscardOtherCate 是否类别其它  为true则剔除类别前N之外的数据不显示 
     * @param isDiscardOtherSeries 是否系列其它,为true则剔除系列前N之外的数据不显示        
     * 
     * */    
    public abstract void dealDiscard(int topCate,int topSeries,boolean isDiscardOtherCate,
                            boolean isDiscardOtherSeries,
                            boolean isDiscardNullCate,
                            boolean isDiscardNullSeries);
    
    /**
     * 处理数据丢弃
     * @param topCate 前 N 个类别
     * @param topSeries  前 N 个序列
     * @param discardOtherInner 是否类别其它  为true则剔除类别前N之外的数据不显示 
     * @param discardOtherOuter  是否系列其它,为true则剔除系列前N之外的数据不显示 
     * @param seriesData 二维的数据
     */
    protected void dealDiscardOther2DValue(int topCate,int topSeries,boolean discardOtherInner,
                                 boolean discardOtherOuter,List seriesData){

        // Rows of seriesData are series and their entries are category columns; the column count
        // comes from the first row only, and both counts stay 0 for an empty list.
        int outer = seriesData.size();// 外层list的数量
        int inner = 0;
        if(outer > 0){
            inner = ((List)seriesData.get(0)).size();// 里层的键
        }

        // -1 means no limit; otherwise the count is capped at the list size, e.g. inner 6 with
        // topCate 4 gives countInner 4, and topCate 10 gives 6.
        int countInner = topCate == -1 ? inner : inner > topCate ? topCate : inner;
        int countOuter = topSeries == -1 ? outer : outer > topSeries ? topSeries : outer;

        // 先处理掉外层的数据
        if(discardOtherOuter){// 剔除第topSeries之后的数据
            for(int i = outer - 1; i >= countOuter && (i < seriesData.size()); i--){
                seriesData.remove(i);
            }
        }else {// 将所有的其他数据归入其他项中
            // Merges from the bottom up and stops at index countOuter, so countOuter+1 rows remain
            // and the last one holds the column-wise sums. For outer 5 and topSeries 2: row 4 is
            // added into row 3, then row 3 into row 2, leaving rows 0, 1, 2 with row 2 = rows
            // 2+3+4.
            for(int i = outer - 1; i > countOuter && (i < seriesData.size()); i--){
                List srs = (List) seriesData.remove(i);
                // 在这里要合并数据
                List lastSrs = (List)seriesData.get(i - 1);
                SumFunction summer = new SumFunction();
                // Each column j of the previous row is removed and reinserted at j as its sum with
                // column j of the removed row; columns of the removed row beyond the previous
                // row's length are dropped.
                for(int j = 0; lastSrs != null && (j < lastSrs.size()); j ++){
                    summer.reset();
                    if(j < srs.size()){
                        summer.addData(srs.get(j));
                    }
                    if(j < lastSrs.size()){
                        summer.addData(lastSrs.remove(j));
                    }
                    if (countOuter != outer) {
                        lastSrs.add(j, summer.getResult());
                    }
                }
            }
        }

        // 再来处理内层的数据
        if(discardOtherInner){
            // Every remaining row, the merged "other" series row included, has its columns trimmed.
            for(int i = 0; i < seriesData.size(); i++){
                List srs = (List)seriesData.get(i);
                for(int j = inner - 1; j >= countInner && srs != null
                        && (j < srs.size()); j--){
                    srs.remove(j);
                }
            }
        }else{// 将其他数据合并到其他项中
            // Columns from countInner to the end are removed from the back and summed, and the
            // total is appended, so a 6-column row with topCate 4 ends with 5 entries: the first 4
            // plus the sum of columns 4 and 5.
            for(int i = 0; i < seriesData.size(); i++){
                List srs = (List)seriesData.get(i);
                SumFunction summer = new SumFunction();
                for(int j = inner - 1; j >= countInner && srs != null
                        && j < srs.size(); j--){
                    summer.addData(srs.remove(j));
                }
                if(countInner != inner && srs != null){
                    srs.add(summer.getResult());
                }
            }
        }
    }

    /**
     * 将列表数据进行截断，如果其它则则将其它合并成一项放在最后
     * @param topNumber topN的数量
     * @param isDiscard 是否剔除第N项之后的数据，或者将其它数据归为其他类显示
     * @param list 数据
     */
    protected void dealDiscardOtherList(int topNumber, boolean isDiscard, List list, boolean discardOther) {
        int count = list.size();
        // realCount is not capped at the list size; the trimming loops only run when it is smaller
        // than count.
        int realCount = topNumber == -1 ? count : topNumber;

        if(isDiscard){// 剔除第topNumber之后的数据
            for (int i = count - 1; i >= realCount; i--) {
                list.remove(i);
            }
        }else{// 将所有的其他数据归入其他项中
            // When discardOther is true the tail is replaced by one localized "other" label, e.g.
            // 5 labels with topNumber 3 give 3 labels plus that label; otherwise the removed
            // values are summed and the total is appended.
            if(list.size() > realCount){
            	if (discardOther) {
            		for (int i = count - 1; i >= realCount; i--) {
                		list.remove(i);
                	}
            		if (realCount != count){
            			list.add(Inter.getLocText("ParameterD-The_Other"));
                    }
            	}else {
            		SumFunction summer = new SumFunction();
                	for (int i = count - 1; i >= realCount; i--) {
                		summer.addData(list.remove(i));
                	}
                    if (realCount != count){
                        list.add(summer.getResult());
                    }
                 }
            }
        }
    }

    /**
     *      得到obj中第index个的Number值
     */
    protected Number getDataValue(int index, int column, Object[][] values2D) {
        // Returns null when the array is null, the row index is negative or past the end, or the
        // column lies past the row's end.
        if (values2D == null || values2D.length <= index || index < 0) {
            return null;
        }
        Object[] value = values2D[index];
        if (value.length <= column) {
            return null;
        }
        return getObjectNumber(column,value);
    }


    /**
     * 获得序列中的第column个数值
     * @param column 列
     * @param value 序列
     * @return 相应的Number对象
     */
    protected Number getObjectNumber(int column, Object[] value){
        Number numberValue = null;

        if(value != null && column < value.length){
        	numberValue = dealDataObject2Number(value[column]);
        }

        return numberValue;
    }
    
    /**
     * 将数据对象转化为Number
     * @param obj 数据
     * @return Number对象
     */
    protected Number dealDataObject2Number(Object obj){
    	// Infinite numbers yield null; NaN is not caught by this check and is returned as is.
    	if (obj instanceof Number) {
            Number number = (Number) obj;
            if (new Double(number.doubleValue()).isInfinite()) {
                return null;
            }
            return number;
        }
        if (obj == null) {
            return null;
        }
        // 容忍性判断，知道对象能转为Number为止
        Number numberValue = Utils.objectToNumber(obj, true);
        // Conversion is tried in order: Utils.objectToNumber, then a date turned into a number by
        // ChartBaseUtils.date2Int, then Double parsing of the string form; the first that succeeds
        // wins.
        if(numberValue != null){// 如果能直接转到Number型，则返回
        	return numberValue;
        }
        
        Date dateValue = DateUtils.object2Date(obj, true);
        if(dateValue != null){
        	numberValue = new Double(ChartBaseUtils.date2Int(dateValue, 6));
        	return numberValue;
        }

        //兼容单元格输入数字，但是数据集中类型为字符串
        try {
            // A numeric string that the earlier steps rejected can still parse here; a failed
            // parse falls through to null.
            numberValue = Double.valueOf(Utils.objectToString(obj));
            return numberValue;
        } catch (NumberFormatException e){
            //什么也不做，因为该obj本身就是字符串，转不了
        }
        
        // 如果向上无法转型，那么就不做处理得了。
        return null;
    }

    @Override
    public boolean equals(Object obj){
        // Equality looks only at the two present lists, not at the values a subclass holds.
        return obj instanceof  TopChartData
                && ComparatorUtils.equals(((TopChartData)obj).seriesPresentList, seriesPresentList)
                && ComparatorUtils.equals(((TopChartData)obj).categoryPresentList, categoryPresentList);
    }
}
