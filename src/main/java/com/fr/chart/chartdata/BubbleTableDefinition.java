/*
 * Names four table columns: series, x, y and bubble size. createChartData turns a DataModel into
 * BubbleChartData. The series column's distinct values become the series, and
 * addValueInColumnWithName fills the x, y and size rows against that series list. The same four
 * names are written to the JSON data config and to a BubbleTableAttr XML element, and read back
 * from it. Any TableDataException yields a one-point placeholder.
 */
package com.fr.chart.chartdata;

import com.fr.base.BaseUtils;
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
 * 气泡图的表格数据定义：同ScatterTableDefinition的系列、X、Y列，另有气泡大小的列，生成BubbleChartData。
 */
public class BubbleTableDefinition extends TableDataDefinition {

    private static final long serialVersionUID = -1297937163566935866L;

    public final static String XML_TAG = "BubbleTableDefinition";

    private String seriesName = null;
    private String bubbleX = null;
    private String bubbleY = null;
    private String bubbleSize = null;

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setBubbleX(String bubbleX) {
        this.bubbleX = bubbleX;
    }

    public void setBubbleY(String bubbleY) {
        this.bubbleY = bubbleY;
    }

    public void setBubbleSize(String bubbleSize) {
        this.bubbleSize = bubbleSize;
    }

    /**
     * 系列名列的各不同值为系列，没有这一列时系列名本身是唯一的系列；每个系列收集所有匹配行的X、Y和大小
     */
    public ChartData createChartData(DataModel data, DataProcessor dealer) {
        List seriesNames = new ArrayList();
        List x = new ArrayList();
        List y = new ArrayList();
        List size = new ArrayList();
        try {
            // Despite its name, this holds a column index, and -1 means no column matched
            // seriesName.
            int columnName = DataCoreUtils.getColumnIndexByName(data, this.seriesName);
            if (columnName != -1) {
                seriesNames.addAll(Arrays.asList(dealer.getDistinctValues(data, columnName)));
            } else {
                // With no such column, the name itself is the only series. For example, "Sales"
                // with no "Sales" column gives one series called "Sales".
                seriesNames.add(this.seriesName);
            }
            // The three calls differ only in the target list and the value column index. Each gets
            // the same series list and series column index, so x, y and size are filled against
            // the same series.
            this.addValueInColumnWithName(seriesNames, data, x, columnName, DataCoreUtils.getColumnIndexByName(data, this.bubbleX));
            this.addValueInColumnWithName(seriesNames, data, y, columnName, DataCoreUtils.getColumnIndexByName(data, this.bubbleY));
            this.addValueInColumnWithName(seriesNames, data, size, columnName, DataCoreUtils.getColumnIndexByName(data, this.bubbleSize));

            // list2Array2D turns each list into the two-dimensional arrays the constructor takes.
            return new BubbleChartData(seriesNames.toArray(), BaseUtils.list2Array2D(x), BaseUtils.list2Array2D(y), BaseUtils.list2Array2D(size));
        } catch (TableDataException e) {
        }
        // Reached only after a TableDataException. It gives one series with an empty name and one
        // point whose x, y and size are all empty strings.
        return new BubbleChartData(new String[]{""}, new String[][]{{""}}, new String[][]{{""}}, new String[][]{{""}});
    }

    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = super.createDataConfig();
        // JSON keys match the field names.
        jo.put("seriesName", this.seriesName);
        jo.put("bubbleX", this.bubbleX);
        jo.put("bubbleY", this.bubbleY);
        jo.put("bubbleSize", this.bubbleSize);
        return jo;
    }

    public String getDataDefinitionType() {
        return "BubbleDefinition";
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        writer.startTAG("BubbleTableAttr")
                .attr("seriesName", this.seriesName)
                .attr("bubbleX", this.bubbleX)
                .attr("bubbleY", this.bubbleY)
                .attr("bubbleSize", this.bubbleSize)
                .end();
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Missing attributes leave the field null.
        if (reader.isChildNode() && "BubbleTableAttr".equals(reader.getTagName())) {
            this.seriesName = reader.getAttrAsString("seriesName", null);
            this.bubbleX = reader.getAttrAsString("bubbleX", null);
            this.bubbleY = reader.getAttrAsString("bubbleY", null);
            this.bubbleSize = reader.getAttrAsString("bubbleSize", null);
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof BubbleTableDefinition
                && ComparatorUtils.equals(((BubbleTableDefinition) obj).seriesName, this.seriesName)
                && ComparatorUtils.equals(((BubbleTableDefinition) obj).bubbleX, this.bubbleX)
                && ComparatorUtils.equals(((BubbleTableDefinition) obj).bubbleY, this.bubbleY)
                && ComparatorUtils.equals(((BubbleTableDefinition) obj).bubbleSize, this.bubbleSize)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        // Only the superclass copy is made; the four fields are String references.
        return super.clone();
    }
}
