/*
 * Base for chart data whose values come from report cells and formulas: a category definition plus
 * helpers that turn a definition into a flat list or a single value through a Calculator.
 * Subclasses build their data in createChartData, and executeData passes it on to the inherited
 * createTopChartData. A Formula is evaluated, arrays and collections are flattened with their
 * Formula elements evaluated again, and any other object is used as it is. The category is saved
 * as a Category element, compared in equals and cloned.
 */
package com.fr.chart.chartdata;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.calculate.SuperExecutor;
import com.fr.calculate.cell.BoxCEProvider;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 使用报表单元格/公式作为数据源的封装。各数据定义是公式、字符串或常量，由计算器算出值。
 */
public abstract class ReportDataDefinition extends TopDefinition {

    private static final long serialVersionUID = 3594396573711766187L;

    static {
        // GisMapReportDefinition通过StableFactory按标记取得区域值和标题值的实现
        StableFactory.registerMarkedClass("BaseMapAreaValue", MapAreaValue.class);
        // This block runs once, when the class is initialized, so the two marks resolve only after
        // this class has been loaded.
        StableFactory.registerMarkedClass("BaseMapTitleValue", MapTitleValue.class);
    }

    // 类别的定义
    private Object categoryName;

    /**
     * The category may be a Formula, which is evaluated, or any other value, which is used
     * unchanged.
     */
    public void setCategoryName(Object categoryName) {
        this.categoryName = categoryName;
    }

    public Object getCategoryName() {
        return this.categoryName;
    }

    /**
     * 由公式计算生成图表数据
     * @param calculator 计算器
     * @return 图表数据
     */
    public abstract ChartData createChartData(Calculator calculator);

    /**
     * 报表计算时生成图表数据，并处理前N项及其它
     * @param executor 执行器
     * @param colCache 列缓存
     * @param calculator 计算器
     * @param reportIndex 报表索引
     * @return 图表数据
     */
    public ChartData executeData(SuperExecutor executor, BoxCEProvider colCache, Calculator calculator, Object reportIndex) {
        // The subclass data is built first, then handed with the same calculator to
        // createTopChartData.
        return createTopChartData(createChartData(calculator), calculator);
    }

    /**
     * 计算一个数据定义：公式算出其值(单值或数组)，其它原样返回；计算出错时为null
     * @param definition 数据定义
     * @param calculator 计算器
     * @return 计算结果
     */
    protected Object calculateChartDataDefinition(Object definition, Calculator calculator) {
        // Only a Formula is evaluated; strings and other constants are returned unchanged.
        if (definition instanceof Formula) {
            try {
                return calculator.eval((Formula) definition);
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
                // A failing formula becomes null, which dealFArrayInList drops at the top level,
                // so a failing category formula gives an empty category list.
                return null;
            }
        }
        return definition;
    }

    /**
     * 把计算结果展开到列表中：数组和集合逐项加入，其中的公式再计算一次；null不加入
     * @param list 目标列表
     * @param value 计算结果
     * @param calculator 计算器
     */
    protected void dealFArrayInList(List list, Object value, Calculator calculator) {
        // Array elements are evaluated again when they are formulas; a null element is kept, so
        // [1, null] adds two items.
        if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            for (int i = 0; i < array.length; i++) {
                list.add(calculateChartDataDefinition(array[i], calculator));
            }
        } else if (value instanceof Collection) {
            // Collections are handled like arrays, in iteration order.
            for (Iterator it = ((Collection) value).iterator(); it.hasNext(); ) {
                list.add(calculateChartDataDefinition(it.next(), calculator));
            }
        } else if (value != null) {
            // A single value becomes one item; a top-level null adds nothing.
            list.add(value);
        }
    }

    /**
     * 计算一个只取单值的定义(如系列名)，结果是数组时取第一项
     * @param definition 数据定义
     * @param calculator 计算器
     * @return 单值，没有时为null
     */
    protected Object calculateFirstValue(Object definition, Calculator calculator) {
        List list = new ArrayList();
        dealFArrayInList(list, calculateChartDataDefinition(definition, calculator), calculator);
        // Example: a result of [X, Y] gives X; null or an empty array gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 计算一个定义并展开为列表
     * @param definition 数据定义
     * @param calculator 计算器
     * @return 值的列表
     */
    protected ArrayList calculateList(Object definition, Calculator calculator) {
        // A new list on each call, so callers may change it, as NormalReportDataDefinition does
        // when padding.
        ArrayList list = new ArrayList();
        dealFArrayInList(list, calculateChartDataDefinition(definition, calculator), calculator);
        return list;
    }

    /**
     * 报表数据的配置：数据类型和类别定义
     * @return 数据配置
     * @throws JSONException JSON异常
     */
    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = new JSONObject();
        // The type name comes from the subclass through getDataDefinitionType.
        jo.put("dataType", getDataDefinitionType());
        jo.put("categoryName", Utils.objectToString(this.categoryName));
        return jo;
    }

    /**
     * 报表数据不支持增量更新
     * @return false
     */
    public boolean isSupportAutoRefresh() {
        return false;
    }

    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // A null category writes nothing, so reading the XML back leaves the category null.
        if (this.categoryName != null) {
            writer.startTAG("Category");
            GeneralXMLTools.writeObject(writer, this.categoryName);
            writer.end();
        }
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "Category".equals(reader.getTagName())) {
            // The nested reader takes the category value only from the O element inside Category.
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                        categoryName = GeneralXMLTools.readObject(reader);
                    }
                }
            });
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof ReportDataDefinition
                && ComparatorUtils.equals(((ReportDataDefinition) obj).categoryName, this.categoryName)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        ReportDataDefinition cloned = (ReportDataDefinition) super.clone();
        cloned.categoryName = BaseUtils.cloneObject(this.categoryName);
        return cloned;
    }
}
