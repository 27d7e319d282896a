/*
 * Builds scatter chart data from report formulas. Each series value supplies a name definition,
 * evaluated to one value, and X and Y definitions, each evaluated to a list. The result is one X
 * and Y row pair per series, in list order. The series are saved as ScatterSeriesValue child
 * elements and are also compared in equals and deep-copied in clone.
 */
package com.fr.chart.chartdata;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.general.ComparatorUtils;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;

/**
 * 散点图报表数据定义：若干系列，每个系列有系列名、X值和Y值的定义，生成ScatterChartData。
 */
public class ScatterReportDefinition extends ReportDataDefinition {

    private static final long serialVersionUID = 5541722305716403553L;

    public static final String XML_TAG = "ScatterReportDefinition";

    /**
     * Holds only ScatterSeriesValue entries, as addSeriesValue accepts nothing else, and the casts
     * in writeXML and clone rely on that.
     */
    private ArrayList seriesValueList = new ArrayList();

    public ScatterReportDefinition() {
    }

    /**
     * 添加一个系列
     * @param seriesValue 系列定义
     */
    public void addSeriesValue(ScatterSeriesValue seriesValue) {
        this.seriesValueList.add(seriesValue);
    }

    /**
     * 每个系列名取一个值，X、Y各算出一行
     * @param calculator 计算器
     * @return ScatterChartData
     */
    public ChartData createChartData(Calculator calculator) {
        int size = seriesValueList.size();
        Object[] names = new Object[size];
        Object[][] x = new Object[size][];
        Object[][] y = new Object[size][];
        for (int i = 0; i < size; i++) {
            BaseScatterSereisValue value = (BaseScatterSereisValue) seriesValueList.get(i);
            // A name formula yielding several values keeps only the first; none gives null.
            names[i] = calculateFirstValue(value.getScatterSeriesName(), calculator);
            // X and Y are evaluated separately and may differ in length; 4 X values and 3 Y values
            // give a series of 4 points.
            x[i] = calculateList(value.getScatterSeriesX(), calculator).toArray();
            y[i] = calculateList(value.getScatterSeriesY(), calculator).toArray();
        }
        return new ScatterChartData(names, x, y);
    }

    public void writeXML(XMLPrintWriter writer) {
        // Opening the tag before super writes the category keeps it nested inside this element.
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        for (int i = 0; i < seriesValueList.size(); i++) {
            ((ScatterSeriesValue) seriesValueList.get(i)).writeXML(writer);
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && ScatterSeriesValue.XML_TAG.equals(reader.getTagName())) {
            addSeriesValue((ScatterSeriesValue) reader.readXMLObject(new ScatterSeriesValue()));
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof ScatterReportDefinition
                && ComparatorUtils.equals(((ScatterReportDefinition) obj).seriesValueList, this.seriesValueList)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        ScatterReportDefinition cloned = (ScatterReportDefinition) super.clone();
        cloned.seriesValueList = new ArrayList();
        for (int i = 0; i < seriesValueList.size(); i++) {
            // Each series is cloned so edits to the copy leave this definition untouched.
            cloned.seriesValueList.add(((ScatterSeriesValue) seriesValueList.get(i)).clone());
        }
        return cloned;
    }
}
