/*
 * Builds chart data in which each cell is a single value produced by a DataFunction over the value
 * column, grouped by series and category. createChartData gets the category slots from the base
 * class and reads series labels from the series column, using the column name as the only label
 * when the column is missing. Then it takes one of two paths. With no main category column,
 * whenOneCate makes a single value per series; otherwise addValuesInValueList groups raw values by
 * series and category slot and whenNormal reduces each group. The column names and the function's
 * class are saved to and restored from XML and JSON.
 */
package com.fr.chart.chartdata;

import com.fr.base.FRContext;
import com.fr.base.TableData;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.core.DataCoreXmlUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单值，多系列的数据定义。
 * 主类别对应一个从列表，多系列对应一个从列表，值列用一个function函数计算值的结果，
 * 放在唯一的值从列表中。
 */
public class OneValueCDDefinition extends NormalTableDataDefinition {

	private static final long serialVersionUID = 2093363235824337628L;
	
    public static final String XML_TAG = "OneValueCDDefinition";

    private String seriesColumnName;                        // 系列的列名称
    private String valueColumnName;                            // 值从列名
    /**
     * The aggregate for each cell; it is filled with addData and cleared with reset, so one
     * instance is reused for every cell of a build.
     */
    private DataFunction dataFunction = null;

    public OneValueCDDefinition() {
    }

    /**
     * createChartData calls the function without a null check on both grouping paths, so data_fun
     * has to be set before building.
     */
    public OneValueCDDefinition(TableData att_data, String c_name, String s_name, String v_name, DataFunction data_fun) {
        this.setTableData(att_data);
        this.setCategoryName(c_name);
        this.setSeriesColumnName(s_name);
        this.setValueColumnName(v_name);
        this.setDataFunction(data_fun);
    }


    /**
     * 用现有tabledata和design信息 获取一个ChartData
     * 并存入ChartData中的cate,series,  2D value 预设置没数据的位置为null
     * 将tableData中的数据加以计算转换生成出来一个Object[][]  tmpSeriesValue2D;
     *
     * @param model       数据模型 如果数据定义是根据DataModel创建的，传入创建定义的DataModel即可.
     * @param treatObject 数据处理类
     * @return 报表图表数据
     */
    public ChartData createChartData(DataModel model, DataProcessor treatObject) {
        // A TableDataException is logged and null is returned, so callers get null rather than an
        // exception.
        NormalChartData chartData = null;

        List ov_list = new ArrayList();
        try {
            // It has to run before the grouping below, which sizes rows by categoryLabels and
            // relies on the column numbers and index map it sets.
            initAllCateLabels(model, treatObject);    // 首先给categoryLabels赋值

            List list_s = new ArrayList();
            // seriesIndex_S is -1 when the series column is missing, and seriesArray then holds
            // just the series column name.
            int seriesIndex_S = this.add2ColumnListWithName(model, list_s, this.seriesColumnName, treatObject);
            Object[] seriesArray = list_s.toArray();

            // 没有主类别列时，只按一个类别计算
            if (DataCoreUtils.getColumnIndexByName(model, this.getCategoryName()) == -1) {
                whenOneCate(model, ov_list, seriesArray, seriesIndex_S);
            } else {
                whenNormal(model, ov_list, seriesArray, seriesIndex_S);
            }

            // One row per series in seriesArray order; whenNormal rows have one cell per category
            // slot, whenOneCate rows have a single cell.
            Object[][] value_Array_2D = (Object[][]) ov_list.toArray(new Object[ov_list.size()][]);

            // 单值，无多系列且同时无主从表列号时，将名用valueColName填上
            if (this.categoryLabels.length == 1 && this.categoryLabels[0] == null) {
                this.categoryLabels[0] = this.getValueColumnName();
            }
            if (seriesArray.length == 1 && seriesArray[0] == null) {
                seriesArray[0] = this.getValueColumnName();
            }
            
            chartData = getNormalChartData(seriesArray, value_Array_2D);
        } catch (TableDataException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
        return chartData;
    }

	protected NormalChartData getNormalChartData(Object[] seriesArray,
			Object[][] value_Array_2D) {
		// The chart data keeps references to these arrays, not copies, so
		// NormalChartData.dealPresent rewriting its second and third categories also rewrites
		// secondLabels and thirdLabels here until the next initAllCateLabels.
		NormalChartData chartData = new NormalChartData(categoryLabels, seriesArray, value_Array_2D);
		// 处理多重分类
        chartData.setSecondCates(secondLabels);
        chartData.setThirdCates(thirdLabels);
        
		return chartData;
	}

    /**
     * 指出其categories中没有维度信息
     *
     * @param model       数据模型
     * @param ov_list     所有值
     * @param seriesArray 系列数组
     * @param sign_S      系列列
     */
    private void whenOneCate(DataModel model, List ov_list, Object[] seriesArray, int sign_S) throws TableDataException {
        int sign_V = DataCoreUtils.getColumnIndexByName(model, this.getValueColumnName());
        int row_cnt = model.getRowCount();
        DataFunction dFun = this.getDataFunction();

        // 只有一个类别列时，categoryLabels里只会有一个名称
        if (this.categoryLabels != null && this.categoryLabels.length == 1) {
            for (int s = 0, sLen = seriesArray.length; s < sLen; s++) {
                for (int i = 0; i < row_cnt; i++) {
                    // Series values are matched with equals_exactly, and each series collects its
                    // rows' values and yields one result, e.g. rows (A,3), (B,4), (A,5) with a
                    // summing function give [[8], [4]].
                    if (ComparatorUtils.equals_exactly(model.getValueAt(i, sign_S), seriesArray[s])) {
                        dFun.addData(model.getValueAt(i, sign_V)); // 所有值，即 value
                    }
                }
                ov_list.add(new Object[]{dFun.getResult()});
                // Reset after each series so the next one starts empty; without it the results
                // would pile up across series.
                dFun.reset();
            }
        }
    }

    /**
     * 将系列键值代表的类别&系列索引键值对加入到原来
     *
     * @param model       数据模型
     * @param series      各键值数组
     * @param sign_S       系列列号
     * @param allSeriesMap 原来的hashMap
     * @param nullSeriesKey 一个Object键值数组
     */
    private void addValuesInValueList(DataModel model, Object[] series,
                                      int sign_S, Map allSeriesMap,
                                      Object nullSeriesKey) throws TableDataException {
        // One pass over all rows: each row's value goes into the list for its series and for the
        // slot getCategoryIndex computes, so rows sharing both end up in the same list.
        int sign_V = DataCoreUtils.getColumnIndexByName(model, this.getValueColumnName());
        int row_cnt = model.getRowCount();
        for (int m = 0; m < row_cnt; m++) {
            Object sObject = model.getValueAt(m, sign_S); // 只是系列
            // Rows with a null series value go under the sentinel nullSeriesKey. whenNormal uses the
            // same key for a null series label, so the two meet.
            if (sObject == null) {
                sObject = nullSeriesKey;
            }
            Map aSeriesMap = (Map) allSeriesMap.get(sObject); // 某系列下的所有类别

            if (aSeriesMap == null) {
                aSeriesMap = new HashMap();
                allSeriesMap.put(sObject, aSeriesMap); // a_series_map 系列键值对
            }
            // Depends on initAllCateLabels having filled categoryIndexes and the category column
            // numbers.
            int cIndex = this.getCategoryIndex(model, m);
            List valueList = (List) aSeriesMap.get(new Integer(cIndex));
            if (valueList == null) {
                valueList = new ArrayList();
                aSeriesMap.put(new Integer(cIndex), valueList);  // 某系列下的类别列表
            }
            // 在values数组中的索引值
            valueList.add(model.getValueAt(m, sign_V)); // 类别索引位置列表
        }
    }

    /**
     * 指出其categories中有维度信息
     *
     * @param model       数据模型
     * @param ov_list     所有值
     * @param seriesArray 系列数组
     * @param sign_S      系列列号
     */
    private void whenNormal(DataModel model, List ov_list, Object[] seriesArray,
                            int sign_S) throws TableDataException {
        Map allSeriesMap = new HashMap();   // 这个是为了得到在<sign_N,  sign_S> 中所有的一个值列（并不是值列表）
        // A fresh Object cannot equal any real series value, so the null group never merges with a
        // real label.
        Object nullSeriesKey = new Object();
        this.addValuesInValueList(model, seriesArray, sign_S, allSeriesMap, nullSeriesKey);

        // Series lookup here uses the map's equals and hashCode, not the equals_exactly match used
        // in whenOneCate.
        for (int i = 0, series_len = seriesArray.length; i < series_len; i++) {
            List avalue_list = new ArrayList();
            Map a_series_map = (Map) allSeriesMap
                    .get(seriesArray[i] == null ? nullSeriesKey : seriesArray[i]);

            // A series with no rows gets an empty row, and NormalChartData.getDataObject then
            // returns null for every category of it.
            if (a_series_map != null) {
                // Every slot gets a result, including slots with no values, where the function's
                // result after no addData is used; slot j is the same index getCategoryIndex
                // produced.
                for (int j = 0, len = this.categoryLabels.length; j < len; j++) {
                    List valueList = (List) a_series_map.get(new Integer(j));
                    if (valueList != null) {
                        for (int k = 0, v_len = valueList.size(); k < v_len; k++) {
                            this.dataFunction.addData(valueList.get(k));
                        }
                    }
                    avalue_list.add(this.dataFunction.getResult());
                    dataFunction.reset();
                }
            }
            ov_list.add(avalue_list.toArray());
        }
    }

    /**
     * 默认的dataConfig，基类只添加一些通用的属性, 子类可以覆盖这个方法。
     * <p/>
     * 返回的jo一般类似这样：
     * <DataDefinition type="DoubleCategoryDefinition">
     * {cateName:
     * {type:'row', index:1},
     * seriesColumn:
     * {type:'column', name:'d'},
     * value:'234',
     * Values: [
     * {type:'column', name:'seriesCar'},
     * {type:'column', name:'aaa'}
     * ]}
     * </DataDefinition>
     * 这中间已经包括了data使用到的xml tablename等。
     *
     * @return 返回该Definition包括的数据配置JSONObject
     * @throws JSONException
     */
    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = super.createDataConfig();

        jo.put("seriesName", this.seriesColumnName);
        jo.put("value", this.valueColumnName);

        return jo;
    }

    /**
     * 返回数据定义的类型
     *
     * @return 返回类型的字符串说明
     */
    public String getDataDefinitionType() {
        return "SingleColumnDefinition";
    }

    /**
     * 设置系列列名称
     *
     * @param series_column_name 系列列名称
     */
    public void setSeriesColumnName(String series_column_name) {
        this.seriesColumnName = series_column_name;
    }

    /**
     * 返回系列名称
     *
     * @return 系列列名称
     */
    public String getSeriesColumnName() {
        return this.seriesColumnName;
    }

    /**
     * 设置主值列名称
     *
     * @param value_column_name 主值列名称
     */
    public void setValueColumnName(String value_column_name) {
        this.valueColumnName = value_column_name;
    }

    /**
     * 返回主值列名称
     *
     * @return 主值列名称
     */
    public String getValueColumnName() {
        return this.valueColumnName;
    }

    /**
     * 设置数据计算函数
     *
     * @param data_func 计算函数
     */
    public void setDataFunction(DataFunction data_func) {
        this.dataFunction = data_func;
    }

    /**
     * 返回数据计算函数
     *
     * @return 计算函数
     */
    public DataFunction getDataFunction() {
        return this.dataFunction;
    }

    /**
     * 写进XMLTABLENAME流
     *
     * @param writer XMLTABLENAME流
     */
    public void writeXML(XMLPrintWriter writer) {
        // Attributes go on the OneValueCDDefinition tag before super.writeXML writes the category
        // child tags, and then the tag is closed. The function is saved only by class name, so
        // readXML recreates it through DataCoreXmlUtils and no state it held is kept.
        writer.startTAG(OneValueCDDefinition.XML_TAG);
        if (this.seriesColumnName != null) {
            writer.attr("seriesName", this.seriesColumnName);
        }
        if (this.getValueColumnName() != null) {
            writer.attr("valueName", this.getValueColumnName());
        }
        if (this.getDataFunction() != null) {
            writer.attr("function", this.getDataFunction().getClass().getName());
        }
        super.writeXML(writer);
        writer.end();
    }

    /**
     * 读取XMLTABLENAME流
     *
     * @param reader XMLTABLENAME
     */
    public void readXML(XMLableReader reader) {
        // super.readXML handles the base's child tags, including CategoryName and TableMoreCate;
        // this method adds the tag's attributes and the SeriesColumn child.
        super.readXML(reader);
        if (reader.isAttr()) {
            String series_name = null;
            if ((series_name = reader.getAttrAsString("seriesName", null)) != null) {
                this.seriesColumnName = series_name;
            }

            String column_name = null;
            if ((column_name = reader.getAttrAsString("valueName", null)) != null) {
                this.setValueColumnName(column_name);
            }

            String fun_name = null;
            if ((fun_name = reader.getAttrAsString("function", null)) != null) {
                try {
                    // A function class that cannot be loaded stops reading with a RuntimeException
                    // carrying the cause.
                    this.setDataFunction(DataCoreXmlUtils.readXMLDataFunction(fun_name));
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage(), ex);
                }
            }
        }
        else if (reader.isChildNode()) {
            // 以子节点形式保存的系列列名
            String series_name = null;
            String tag_string = reader.getTagName();
            // In this form the name is kept in an attribute that is itself named SeriesColumn.
            if ("SeriesColumn".equals(tag_string)) {
                if ((series_name = reader.getAttrAsString(tag_string, null)) != null) {
                    this.seriesColumnName = series_name;
                }
            }
        }
    }

    /**
     * 克隆
     *
     * @return 克隆对象
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // Without its own function the copy would add into the same accumulator as the original.
        OneValueCDDefinition cloned = (OneValueCDDefinition) super.clone();
        // function基类没克隆，这个子类扩展其克隆
        cloned.setDataFunction(this.getDataFunction() == null ? null : (DataFunction) this.getDataFunction().clone());

        return cloned;
    }

    /**
     * 是否相等
     *
     * @param obj 比较对象
     * @return 等于
     */
    public boolean equals(Object obj) {
        // The function and the two column names are checked here; the category name and extra
        // categories are compared by super.equals.
        return (obj instanceof OneValueCDDefinition &&
                ComparatorUtils.equals(((OneValueCDDefinition) obj).dataFunction, this.dataFunction) &&
                ComparatorUtils.equals(((OneValueCDDefinition) obj).valueColumnName, this.valueColumnName) &&
                ComparatorUtils.equals(((OneValueCDDefinition) obj).seriesColumnName, this.seriesColumnName) &&
                super.equals(obj));
    }

}
