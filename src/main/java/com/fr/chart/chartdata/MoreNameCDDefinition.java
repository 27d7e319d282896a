/*
 * Builds chart data from a table data model. Each series reads one value column, the rows are
 * grouped by category, and each group is reduced to one value by a shared DataFunction.
 * createChartData depends on initAllCateLabels filling the inherited label arrays before it sizes
 * its buckets. It then walks the series in list order and produces a series-by-category value
 * grid. The function is saved by class name as an XML attribute and the series as child elements,
 * and both also feed the JSON config, equals and clone.
 */
package com.fr.chart.chartdata;

import com.fr.base.FRContext;
import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.core.DataCoreXmlUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多值列的数据定义：类别同OneValueCDDefinition，每个系列是一个(系列名, 值列名)，
 * 各类别下的值用function函数计算，生成NormalChartData。
 */
public class MoreNameCDDefinition extends NormalTableDataDefinition {

    private static final long serialVersionUID = -6473925707735716154L;

    public static final String XML_TAG = "MoreNameCDDefinition";

    // SeriesDefinition(系列名, 值列名)
    private ArrayList seriesList = new ArrayList();
    /**
     * One aggregator instance serves every series and category in turn, so its running state has
     * to be reset after each group.
     */
    private DataFunction dataFunction = null;

    public MoreNameCDDefinition() {
    }

    /**
     * 添加一个系列
     * @param series 系列定义(系列名, 值列名)
     */
    public void addSeriesDefinition(SeriesDefinition series) {
        // Insertion order is the series order in the chart, the XML and the JSON config.
        this.seriesList.add(series);
    }

    /**
     * Returns the stored list itself, so changes made through it alter this definition.
     */
    public ArrayList getSeriesDefinitionList() {
        return this.seriesList;
    }

    public void setDataFunction(DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }

    public DataFunction getDataFunction() {
        return this.dataFunction;
    }

    /**
     * 每个系列每个类别一个值；没有类别列时所有行算作一个类别。系列名为空时用值列名。
     */
    public ChartData createChartData(DataModel model, DataProcessor treatObject) {
        try {
            // Must run first: it fills categoryLabels and the second and third level labels that
            // the buckets and the result below are built from.
            initAllCateLabels(model, treatObject);
            // A category column that is not found (index -1) puts every row into bucket 0, so the
            // whole column becomes one category.
            boolean oneCate = DataCoreUtils.getColumnIndexByName(model, getCategoryName()) == -1;

            Object[] seriesNames = new Object[seriesList.size()];
            Object[][] values = new Object[seriesList.size()][];
            for (int i = 0; i < seriesList.size(); i++) {
                SeriesDefinition series = (SeriesDefinition) seriesList.get(i);
                String valueName = Utils.objectToString(series.getValue());
                int valueCol = DataCoreUtils.getColumnIndexByName(model, valueName);
                // Only a null name falls back; for example a series (null, "Sales") is named
                // "Sales".
                seriesNames[i] = series.getSeriesName() == null ? valueName : series.getSeriesName();

                List[] cells = new List[categoryLabels.length];
                for (int j = 0; j < cells.length; j++) {
                    cells[j] = new ArrayList();
                }
                for (int row = 0; row < model.getRowCount(); row++) {
                    // Example: rows with categories A, B, A and values 1, 2, 3 give bucket A = [1,
                    // 3] and bucket B = [2].
                    cells[oneCate ? 0 : getCategoryIndex(model, row)].add(model.getValueAt(row, valueCol));
                }
                values[i] = new Object[cells.length];
                for (int j = 0; j < cells.length; j++) {
                    for (int k = 0; k < cells[j].size(); k++) {
                        // Feeds the bucket one value at a time; with a summing function, bucket A
                        // above would yield 4.
                        dataFunction.addData(cells[j].get(k));
                    }
                    values[i][j] = dataFunction.getResult();
                    // Without this reset the next category would also count every earlier bucket's
                    // values; an empty bucket yields whatever getResult gives on a freshly reset
                    // function.
                    dataFunction.reset();
                }
            }

            // values is indexed [series][category], matching seriesNames and categoryLabels.
            NormalChartData data = new NormalChartData(categoryLabels, seriesNames, values);
            data.setSecondCates(secondLabels);
            data.setThirdCates(thirdLabels);
            return data;
        } catch (TableDataException e) {
            // A table data failure is logged and turned into a null result instead of an
            // exception.
            FRContext.getLogger().error(e.getMessage(), e);
            return null;
        }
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

    public String getDataDefinitionType() {
        return "MoreColumnsDefinition";
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        if (this.dataFunction != null) {
            // Only the class name is stored, so readXML rebuilds the function through
            // DataCoreXmlUtils and no other state of it is saved; the attribute is written before
            // super adds child content.
            writer.attr("function", this.dataFunction.getClass().getName());
        }
        super.writeXML(writer);
        for (int i = 0; i < seriesList.size(); i++) {
            ((SeriesDefinition) seriesList.get(i)).writeXML(writer);
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Called per node: super handles its own elements first, the attribute pass restores the
        // function, and each SeriesDefinition child is appended in document order.
        if (reader.isAttr()) {
            String functionName = reader.getAttrAsString("function", null);
            if (functionName != null) {
                try {
                    this.setDataFunction(DataCoreXmlUtils.readXMLDataFunction(functionName));
                } catch (Exception ex) {
                    // A function name that cannot be resolved aborts the whole read with an
                    // unchecked exception.
                    throw new RuntimeException(ex.getMessage(), ex);
                }
            }
        } else if (reader.isChildNode() && SeriesDefinition.XML_TAG.equals(reader.getTagName())) {
            addSeriesDefinition((SeriesDefinition) reader.readXMLObject(new SeriesDefinition()));
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof MoreNameCDDefinition
                && ComparatorUtils.equals(((MoreNameCDDefinition) obj).dataFunction, this.dataFunction)
                && ComparatorUtils.equals(((MoreNameCDDefinition) obj).seriesList, this.seriesList)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        MoreNameCDDefinition cloned = (MoreNameCDDefinition) super.clone();
        // Function and series are cloned one by one, so the copy's aggregator state and series
        // edits stay apart from this object.
        cloned.dataFunction = this.dataFunction == null ? null : (DataFunction) this.dataFunction.clone();
        cloned.seriesList = new ArrayList();
        for (int i = 0; i < seriesList.size(); i++) {
            cloned.seriesList.add(((SeriesDefinition) seriesList.get(i)).clone());
        }
        return cloned;
    }
}
