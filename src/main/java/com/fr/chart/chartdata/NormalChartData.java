/*
 * Holds chart data already resolved into category labels, series labels and a value grid indexed
 * as [series][category], with optional second and third category levels kept beside the main
 * labels. Readers go through index-checked getters, which return an empty label or a null value
 * for positions past the end instead of throwing. Before drawing, dealDiscard drops all-empty
 * series and categories and thins what remains, dealHugeData averages runs of adjacent categories
 * into one point, and dealPresent builds display labels from the raw ones through a Present and a
 * Calculator. The cleanup methods replace the three main arrays with new ones.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.present.Present;
import com.fr.data.util.function.AverageFunction;
import com.fr.script.Calculator;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 报表型图表数据。
 * 其实是已经将chartdRow Col算好, 转换成2-D数组了的
 */
public class NormalChartData extends TopChartData implements ChartData {
    /**
     * Labels along the category axis; column j of every value row belongs to category j.
     */
    private Object[] category_array = null;
    private Object[] series_array = null;
    /**
     * Value grid with one row per series; rows need not match the category count, because
     * getDataObject and the cleanup loops check each row's own length.
     */
    private Object[][] series_value_2D = null;

    // 图表数据支持多重类别
    private Object[] secondCates = null;
    /**
     * Third-level labels; like secondCates, these are rewritten in place by dealPresent and left
     * alone by dealDiscard and dealHugeData, so their lengths do not follow category removal or
     * thinning.
     */
    private Object[] thirdCates = null;

    public static final String XML_TAG = "ReportChartData";

    public NormalChartData() {
    }

    public NormalChartData(Object[] cate, Object[] series, Object[][] value) {
        this.initsData(cate, series, value);
    }

    public void initsData(Object[] cate, Object[] series, Object[][] value) {
        this.setCategory_array(cate);
        this.setSeries_array(series);
        this.setSeries_value_2D(value);
    }

    public Object getCategoryOriginalLabel(int i) {
        if (this.getCategory_array() != null
                && this.getCategory_array().length > i) {
            return this.getCategory_array()[i];
        }
        return "";
    }

    public int getCategoryLabelCount() {
        return this.getCategory_array() == null ? 0 : this.getCategory_array().length;
    }

    public int getSeriesCount() {
        return this.getSeries_array() == null ? 0 : this.getSeries_array().length;
    }

    /**
     * Prefers the display label built by dealPresent; when there is no such list or it is shorter
     * than i+1, the raw series value is returned instead.
     */
    public Object getSeriesPresentLabel(int i) {
        if (seriesPresentList != null && i < seriesPresentList.size() && i >= 0) {
            return seriesPresentList.get(i);
        }
        return getSeriesOriginalLabel(i);
    }

    public Object getSeriesOriginalLabel(int i) {
        if (this.getSeries_array() != null
                && this.getSeries_array().length > i
                && i >= 0) {
            return this.getSeries_array()[i];
        }
        return "";
    }

    public Number getValueAt(int seriesIndex, int categoryIndex) {
        return this.getDataValue(seriesIndex, categoryIndex);
    }

    /**
     * 设置category的数组
     *
     * @param category_array 设置category的数组
     */
    public void setCategory_array(Object[] category_array) {
        this.category_array = category_array;
    }

    /**
     * 返回category的数组
     *
     * @return category的数组。
     */
    public Object[] getCategory_array() {
        return this.category_array;
    }
    
    /**
     * 设置第二层类别
     * @param secondCates 第二层类别
     */
    public void setSecondCates(Object[] secondCates) {
    	this.secondCates = secondCates;
    }
    
    /**
     * 返回第二层类别
     * @return 第二层类别
     */
    public Object[] getSecondCates() {
    	return this.secondCates;
    }
    
    /**
     * 设置第三层类别
     * @param thirdCates 第三层类别
     */
    public void setThirdCates(Object[] thirdCates) {
    	this.thirdCates = thirdCates;
    }
    
    /**
     * 返回第三层类别
     * @return 第三层类别
     */
    public Object[] getThirdCates() {
    	return this.thirdCates;
    }

    /**
     * 设置series的数组
     *
     * @param series_array 设置series的数组
     */
    public void setSeries_array(Object[] series_array) {
        this.series_array = series_array;
    }

    /**
     * 返回series的数组
     *
     * @return series的数组。
     */
    public Object[] getSeries_array() {
        return this.series_array;
    }

    /**
     * 设置2维的数值数组。
     *
     * @param series_value_2D 2维的数值数组。
     */
    public void setSeries_value_2D(Object[][] series_value_2D) {
        this.series_value_2D = series_value_2D;
    }

    /**
     * 2维的数值数组。
     *
     * @return 2维的数值数组。
     */
    public Object[][] getSeries_value_2D() {
        return this.series_value_2D;
    }

    /**
     * 返回从序列(大的:Series)和种类（小的：category）返回数据值
     *
     * @param seriesIndex  在series数组值中的索引值。
     * @param categoryIndex 在values数组中的索引值。
     */
    public Number getDataValue(int seriesIndex, int categoryIndex) {
        // The raw cell is converted by the inherited dealDataObject2Number, so a missing cell
        // reaches it as null.
        return dealDataObject2Number(getDataObject(seriesIndex, categoryIndex));
    }

    /**
     * 返回从序列(大的:Series)和种类（小的：category）返回数据对象
     *
     * @param seriesIndex  在series数组值中的索引值。
     * @param categoryIndex 在values数组中的索引值。
     */
    private Object getDataObject(int seriesIndex, int categoryIndex) {
        // A seriesIndex outside the grid leaves value null, and a categoryIndex past that series
        // row's length also returns null, which is how short rows read as empty cells.
        Object value = null;
        if (this.getSeries_value_2D() != null
                && this.getSeries_value_2D().length > seriesIndex
                && seriesIndex >= 0) {
            Object[] series_i = this.getSeries_value_2D()[seriesIndex];
            if (series_i.length <= categoryIndex) {
                return null;
            }
            value = series_i[categoryIndex];
        }
        return value;
    }

    /****************************************************************************************************************
     * 数据的后期处理，如果数据过多会有卡死或内存不够的情况，所以需要后期对数据进行过滤优化处理                                   *
     ****************************************************************************************************************/

    /**
     * 过滤无效的分类和序列，抽稀过多的数据
     *
     * @param category 分类应该减少到的数量
     * @param series   序列应该减少到的数量
     * @param cateToM  分类是否需要超过了属性中设置的数量需要变成多重分类显示
     * @param seriesToM 序列是否需要超过了属性中设置的数量需要变成多重序列显示
     * @param delN     是否去掉无效的分类
     * @param delS     是否去掉无效的序列
     */
    public void dealDiscard(int category, int series, boolean cateToM, boolean seriesToM,
                            boolean delN, boolean delS) {
        // With neither deletion flag set and both target counts at -1, nothing is done and the
        // arrays stay as they are.
        if (delN || delS || category != -1 || series != -1) {
            // The arrays are copied into ArrayLists because the fixed-size Arrays.asList views
            // cannot shrink, and the steps below delete entries.
            List category_array_list = new ArrayList(Arrays.asList(this.category_array));
            List series_array_list = new ArrayList(Arrays.asList(this.series_array));
            List series_value_2D_list = new ArrayList();

            // A flag starts true and stays true only while every cell seen in that series row or
            // category column fails number conversion, e.g. values [[null, 5], [null, null]] give
            // seriesNulls [false, true] and cateNulls [true, false]. A label with no cells at all
            // keeps its true flag.
            boolean cateNulls[] = new boolean[category_array_list.size()];
            Arrays.fill(cateNulls, true);
            boolean seriesNulls[] = new boolean[series_array_list.size()];
            Arrays.fill(seriesNulls, true);

            for (int i = 0; i < series_value_2D.length; i++) {
                List currValue = new ArrayList();
                series_value_2D_list.add(currValue);
                for (int j = 0; j < series_value_2D[i].length; j++) {
                    currValue.add(series_value_2D[i][j]);
                    boolean isNull = Utils.objectToNumber(series_value_2D[i][j], true) == null;
                    // Value rows and columns may outnumber the labels, so flags are kept only for
                    // positions that have a label.
                    if (i < seriesNulls.length) {
                        seriesNulls[i] = (seriesNulls[i] && isNull);
                    }
                    if (j < cateNulls.length) {
                        cateNulls[j] = (cateNulls[j] && isNull);
                    }
                }
            }

            // All-empty entries go first so the thinning steps below count only the series and
            // categories that survived.
            removeNullCateAndNullSeries(delN, delS, cateNulls, seriesNulls, series_value_2D_list,
                    series_array_list, category_array_list);

            // The value grid and the two label lists are each handed to inherited helpers, the
            // grid with both counts and both flags, and each list with its own count and flag.
            dealDiscardOther2DValue(category, series, cateToM, seriesToM, series_value_2D_list);

            dealDiscardOtherList(series, seriesToM, series_array_list, true);

            dealDiscardOtherList(category, cateToM, category_array_list, true);

            // Each inner List is swapped for an Object[] at the same index; remove followed by add
            // at i keeps the row order.
            for (int i = 0; i < series_value_2D_list.size(); i++) {
                Object[] row = ((List) series_value_2D_list.remove(i)).toArray();
                series_value_2D_list.add(i, row);
            }

            this.category_array = category_array_list.toArray();
            this.series_array = series_array_list.toArray();
            // Passing an Object[n][] makes toArray return a real Object[][] rather than an
            // Object[].
            this.series_value_2D = (Object[][]) series_value_2D_list.toArray(new Object[series_value_2D_list.size()][]);
        }
    }

    private void removeNullCateAndNullSeries(boolean delN, boolean delS, boolean[] cateNulls, boolean[] seriesNulls,
                                             List series_value_2D_list, List series_array_list, List category_array_list) {
        if (delS) {
            // Walking from the last index down keeps lower indices valid while entries are
            // removed; a series label and its value row are dropped together so they stay aligned.
            for (int i = seriesNulls.length - 1; i >= 0; i--) {
                if (seriesNulls[i]) {
                    series_array_list.remove(i);
                    series_value_2D_list.remove(i);
                }
            }
        }
        // cateNulls still holds original column numbers, which stay correct because removing whole
        // series rows leaves column positions unchanged and columns are removed from the back.
        if (delN) {
            for (int i = cateNulls.length - 1; i >= 0; i--) {
                if (cateNulls[i]) {
                    category_array_list.remove(i);
                    // Removing a category also removes that column from every remaining series
                    // row that reaches it.
                    for (int j = 0; j < series_value_2D_list.size(); j++) {
                        List innerList = (List) series_value_2D_list.get(j);
                        if (i < innerList.size()) {
                            innerList.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理系列名与类别名
     *
     * @param categoryPresent 类
     * @param seriesPresent   系列名
     * @param calculator      数据计算器
     */
    public void dealPresent(Present categoryPresent, Present seriesPresent, Calculator calculator) {
        // The raw category labels are kept and display text goes to a separate list via clearCate
        // and addCategoryPresent, while the second and third category arrays have their entries
        // overwritten with the presented strings.
        if (categoryPresent != null) {
            clearCate();
            for (int i = 0; i < this.getCategoryLabelCount(); i++) {
                this.addCategoryPresent(Utils.objectToString(categoryPresent.present(this.getCategoryOriginalLabel(i), calculator)));
            }

            if (this.secondCates != null) {
            	for (int i = 0; i < this.secondCates.length; i++) {
            		this.secondCates[i] = Utils.objectToString(categoryPresent.present(this.secondCates[i], calculator));
            	}
            }
            if (this.thirdCates != null) {
            	for (int i = 0; i < this.thirdCates.length; i++) {
            		this.thirdCates[i] = Utils.objectToString(categoryPresent.present(this.thirdCates[i], calculator));
            	}
            }
        }
        // Series labels follow the same pattern: the present list is rebuilt from the raw series
        // values, and getSeriesPresentLabel prefers it afterwards.
        if (seriesPresent != null) {
            clearSeries();
            for (int i = 0; i < this.getSeriesCount(); i++) {
                this.addSeriesPresent(Utils.objectToString(seriesPresent.present(this.getSeriesOriginalLabel(i), calculator)));
            }
        }
    }
    
    /**
     * 处理大数据
     */
    public void dealHugeData(){
    	//先判断类别是否已经很大
		if (category_array.length < HUGE_DATA) {
			// Below the inherited HUGE_DATA limit nothing is merged.
			return;
		}
		//当前最多允许的是1000
		int span = (int) Math.ceil(category_array.length / (double) HUGE_DATA);
		// span is how many adjacent categories fold into one point, ceil(count / HUGE_DATA); a
		// count of 2.5 times HUGE_DATA gives span 3, and at most HUGE_DATA points remain. This one
		// AverageFunction serves every bucket of every series, so it is reset before each series
		// and after each bucket.
		AverageFunction dataFunction = new AverageFunction();
		List cate = new ArrayList();
		List serVal = new ArrayList();
		//计算聚类耗时
		for (int i = 0; i < series_array.length; i++){
			List temp = new ArrayList();
			serVal.add(temp);
			dataFunction.reset();
			// hasNull marks a bucket that met a null or empty-text cell; such a bucket yields null
			// instead of an average.
			boolean hasNull = false;
			// Every value row is read up to the category count; a cell past a short row is empty.
			for (int j = 0; j < category_array.length; j++){
				Object cell = getDataObject(i, j);
				//添加数字列值
				dataFunction.addData(cell);
				//判断是否包含非数字
				if (StableUtils.isNull(cell) || 
						StringUtils.isEmpty(Utils.objectToString(cell))) {					
					hasNull = true;
				}
				//满足间隔条件，添加到临时列表中
				if (j == category_array.length - 1 || (j + 1) % span == 0){
					//如果包含非数字，则认为是非数字
					if (hasNull) {
						temp.add(null);
					} else {
						temp.add(dataFunction.getResult());
					}
					//重置临时函数
					dataFunction.reset();
					hasNull = false;
				}
			}
		}
		// Labels use the same bucket rule and keep the last label of each bucket; with span 3 and
		// 7 categories that is categories 2, 5 and 6, matching the three values in each row.
		for (int i = 0; i < category_array.length; i++) {
			if (i == category_array.length - 1 || (i + 1) % span == 0){
				cate.add(category_array[i]);
			}
		}
		//将数据列表转化为二维数组
		for (int i = 0; i < serVal.size(); i++) {
			// Same in-place List-to-Object[] swap as in dealDiscard.
			Object[] row = ((List) serVal.remove(i)).toArray();
			serVal.add(i, row);
		}
		//最终赋值
		category_array = cate.toArray();
		// Only categories and values change; series_array and the second and third category arrays
		// keep their sizes.
		series_value_2D = (Object[][]) serVal.toArray(new Object[serVal.size()][]);
		
    }
}
