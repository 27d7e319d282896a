/*
 * Builds category chart data from report formulas. The category definition is evaluated into a
 * list of labels, and each series name is evaluated to a single value. Each series value
 * definition is evaluated to a list that is padded with nulls up to the category count. The
 * ordered series also feed the XML child elements, the JSON config, equals and clone.
 */
package com.fr.chart.chartdata;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表数据定义：一个类别定义加若干系列定义(系列名, 系列值)，生成NormalChartData。
 */
public class NormalReportDataDefinition extends ReportDataDefinition {

    private static final long serialVersionUID = -3208307618410264342L;

    public static final String XML_TAG = "NormalReportDataDefinition";

    private ArrayList seriesList = new ArrayList();

    public NormalReportDataDefinition() {
    }

    /**
     * 添加一个系列定义
     * @param series 系列定义
     */
    public void add(SeriesDefinition series) {
        this.seriesList.add(series);
    }

    /**
     * 获得系列定义列表
     */
    public ArrayList getSeriesDefinitionList() {
        // Returns the stored list itself, so changes through it alter this definition.
        return this.seriesList;
    }

    /**
     * 类别算出的各值为类别，每个系列名取一个值，系列值按类别顺序排列，不足的补null
     * @param calculator 计算器
     * @return NormalChartData
     */
    public ChartData createChartData(Calculator calculator) {
        // calculateList expands arrays and collections, so a formula yielding [A, B, C] gives
        // three categories.
        List categories = calculateList(getCategoryName(), calculator);
        Object[] seriesNames = new Object[seriesList.size()];
        Object[][] values = new Object[seriesList.size()][];
        for (int i = 0; i < seriesList.size(); i++) {
            SeriesDefinition series = (SeriesDefinition) seriesList.get(i);
            // Only the first value counts: a name formula yielding [X, Y] names the series X, and
            // an empty result names it null.
            seriesNames[i] = calculateFirstValue(series.getSeriesName(), calculator);
            List row = calculateList(series.getValue(), calculator);
            // Pads short rows only: with 3 categories, values [1, 2] become [1, 2, null], while a
            // row longer than the category list is kept whole.
            while (row.size() < categories.size()) {
                row.add(null);
            }
            values[i] = row.toArray();
        }
        return new NormalChartData(categories.toArray(), seriesNames, values);
    }

    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = super.createDataConfig();
        JSONArray series = new JSONArray();
        for (int i = 0; i < seriesList.size(); i++) {
            series.put(((SeriesDefinition) seriesList.get(i)).toJSONObject());
        }
        jo.put("series", series);
        return jo;
    }

    public void writeXML(XMLPrintWriter writer) {
        // The tag is opened before super writes the category, so the category nests inside this
        // element and the series follow it.
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        for (int i = 0; i < seriesList.size(); i++) {
            ((SeriesDefinition) seriesList.get(i)).writeXML(writer);
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Called per node; super restores the category, and each SeriesDefinition child is
        // appended in document order.
        if (reader.isChildNode() && SeriesDefinition.XML_TAG.equals(reader.getTagName())) {
            add((SeriesDefinition) reader.readXMLObject(new SeriesDefinition()));
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof NormalReportDataDefinition
                && ComparatorUtils.equals(((NormalReportDataDefinition) obj).seriesList, this.seriesList)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        // Series are cloned one by one, so the copy's list and entries can be edited without
        // touching this object.
        NormalReportDataDefinition cloned = (NormalReportDataDefinition) super.clone();
        cloned.seriesList = new ArrayList();
        for (int i = 0; i < seriesList.size(); i++) {
            cloned.seriesList.add(((SeriesDefinition) seriesList.get(i)).clone());
        }
        return cloned;
    }
}
