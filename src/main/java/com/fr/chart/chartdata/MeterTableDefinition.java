/*
 * Builds gauge chart data from a table with a name column and a value column. createChartData
 * takes the gauges from the processor's distinct values of the name column. When no column has
 * that name, the name text itself becomes the only gauge. It then scans the rows for the first
 * match per gauge, and the result is a NormalChartData with one series named after the value
 * column. Both column names also go into the data configuration JSON, XML attributes and equals.
 */
package com.fr.chart.chartdata;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.data.core.DataCoreUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 仪表盘的表格数据定义：名字列和值列。名字列的各不同值各成一个仪表盘(类别)，取第一条匹配行的值；
 * 没有名字列时名字本身是唯一的仪表盘，取第一行的值。生成只有一个系列(值列名)的NormalChartData。
 */
public class MeterTableDefinition extends TableDataDefinition {

    private static final long serialVersionUID = 3069281797036377702L;

    public static final String XML_TAG = "MeterTableDefinition";

    /**
     * This is either a column name or, when no column matches it, the literal name of the single
     * gauge.
     */
    private String name;
    private String value;

    public MeterTableDefinition() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public ChartData createChartData(DataModel model, DataProcessor processor) {
        try {
            List names = new ArrayList();
            int nameCol = DataCoreUtils.getColumnIndexByName(model, this.name);
            if (nameCol != -1) {
                // The gauge order is whatever order getDistinctValues returns.
                names.addAll(Arrays.asList(processor.getDistinctValues(model, nameCol)));
            } else {
                names.add(this.name);
            }
            int valueCol = DataCoreUtils.getColumnIndexByName(model, this.value);
            Object[] values = new Object[names.size()];
            // For each gauge, the first matching row wins. For example, rows (A,1), (B,2), (A,5)
            // give A→1 and B→2. With no name column, nameCol is -1, so every row matches and the
            // first row's value is used. In an empty model every value stays null.
            for (int i = 0; i < names.size(); i++) {
                for (int row = 0; row < model.getRowCount(); row++) {
                    if (nameCol == -1 || ComparatorUtils.equals(names.get(i), model.getValueAt(row, nameCol))) {
                        values[i] = model.getValueAt(row, valueCol);
                        break;
                    }
                }
            }
            // The series is named by the value column's name, and each gauge contributes one value
            // to that single row.
            return new NormalChartData(names.toArray(), new Object[]{this.value}, new Object[][]{values});
        } catch (TableDataException e) {
            // When the table cannot be read, the result is one gauge and one series, both named by
            // the empty string, with a null value.
            return new NormalChartData(new Object[]{""}, new Object[]{""}, new Object[][]{{null}});
        }
    }

    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = super.createDataConfig();
        jo.put("name", this.name);
        jo.put("value", this.value);
        return jo;
    }

    public String getDataDefinitionType() {
        return "MeterDefinition";
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        writer.startTAG("MeterTableAttr")
                .attr("name", this.name)
                .attr("value", this.value)
                .end();
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "MeterTableAttr".equals(reader.getTagName())) {
            // Attributes that are missing are read as null, which clears any earlier name or
            // value.
            this.name = reader.getAttrAsString("name", null);
            this.value = reader.getAttrAsString("value", null);
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof MeterTableDefinition
                && ComparatorUtils.equals(((MeterTableDefinition) obj).name, this.name)
                && ComparatorUtils.equals(((MeterTableDefinition) obj).value, this.value)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough, because the only fields added here are immutable Strings.
        return super.clone();
    }
}
