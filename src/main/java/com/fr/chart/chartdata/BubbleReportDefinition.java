/*
 * Keeps two parallel lists: scatter series definitions and their bubble-size definitions.
 * createChartData evaluates each pair with a Calculator into one BubbleChartData row per series.
 * writeXML and readXML store each pair as a BubbleSeries element holding the series definition and
 * a BubbleSize element. equals and clone walk both lists together, relying on them staying the
 * same length.
 */
package com.fr.chart.chartdata;

import com.fr.base.BaseUtils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;

/**
 * 气泡图报表数据定义：散点的系列定义之外，每个系列还有气泡大小的定义，生成BubbleChartData。
 */
public class BubbleReportDefinition extends ReportDataDefinition {

    private static final long serialVersionUID = -4532906155785290718L;

    public static final String XML_TAG = "BubbleReportDefinition";

    /**
     * Holds ScatterSeriesValue entries. Entry i is paired with the size definition at the same
     * index.
     */
    private ArrayList seriesValueList = new ArrayList();
    // 与seriesValueList一一对应的气泡大小定义
    private ArrayList sizeList = new ArrayList();

    public BubbleReportDefinition() {
    }

    /**
     * 添加一个系列
     * @param seriesValue 系列名、X、Y的定义
     * @param size 气泡大小的定义
     */
    public void addSeriesValue(ScatterSeriesValue seriesValue, Object size) {
        // Both lists are appended together. Adding to only one would misalign every later pair in
        // createChartData, writeXML and clone.
        this.seriesValueList.add(seriesValue);
        this.sizeList.add(size);
    }

    /**
     * 每个系列名取一个值，X、Y、大小各算出一行
     * @param calculator 计算器
     * @return BubbleChartData
     */
    public ChartData createChartData(Calculator calculator) {
        int count = seriesValueList.size();
        Object[] names = new Object[count];
        Object[][] x = new Object[count][];
        Object[][] y = new Object[count][];
        Object[][] size = new Object[count][];
        for (int i = 0; i < count; i++) {
            // Each series name keeps only its first calculated value, while x, y and size each
            // become a full row. Rows may differ in length, for example three x values with two
            // sizes.
            BaseScatterSereisValue value = (BaseScatterSereisValue) seriesValueList.get(i);
            names[i] = calculateFirstValue(value.getScatterSeriesName(), calculator);
            x[i] = calculateList(value.getScatterSeriesX(), calculator).toArray();
            y[i] = calculateList(value.getScatterSeriesY(), calculator).toArray();
            size[i] = calculateList(sizeList.get(i), calculator).toArray();
        }
        return new BubbleChartData(names, x, y, size);
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        for (int i = 0; i < seriesValueList.size(); i++) {
            writer.startTAG("BubbleSeries");
            ((ScatterSeriesValue) seriesValueList.get(i)).writeXML(writer);
            writer.startTAG("BubbleSize");
            GeneralXMLTools.writeObject(writer, sizeList.get(i));
            writer.end();
            writer.end();
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "BubbleSeries".equals(reader.getTagName())) {
            final ScatterSeriesValue seriesValue = new ScatterSeriesValue();
            // A one-element array lets the anonymous reader hand the size back, since a captured
            // local must be final.
            final Object[] size = new Object[1];
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (!reader.isChildNode()) {
                        return;
                    }
                    if (ScatterSeriesValue.XML_TAG.equals(reader.getTagName())) {
                        reader.readXMLObject(seriesValue);
                    } else if ("BubbleSize".equals(reader.getTagName())) {
                        reader.readXMLObject(new XMLReadable() {
                            public void readXML(XMLableReader reader) {
                                // Only an "O" child is taken as the size. Without one, size stays
                                // null and the series is still added with a null size.
                                if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                                    size[0] = GeneralXMLTools.readObject(reader);
                                }
                            }
                        });
                    }
                }
            });
            // Runs even if no series child was read, in which case the fresh empty
            // ScatterSeriesValue is added.
            addSeriesValue(seriesValue, size[0]);
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof BubbleReportDefinition
                && ComparatorUtils.equals(((BubbleReportDefinition) obj).seriesValueList, this.seriesValueList)
                && ComparatorUtils.equals(((BubbleReportDefinition) obj).sizeList, this.sizeList)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        BubbleReportDefinition cloned = (BubbleReportDefinition) super.clone();
        // Fresh lists are installed before refilling, so addSeriesValue on the clone never appends
        // to the original's lists.
        cloned.seriesValueList = new ArrayList();
        cloned.sizeList = new ArrayList();
        for (int i = 0; i < seriesValueList.size(); i++) {
            // Each series is cloned and each size goes through BaseUtils.cloneObject, keeping the
            // pairs at the same indices.
            cloned.addSeriesValue((ScatterSeriesValue) ((ScatterSeriesValue) seriesValueList.get(i)).clone(),
                    BaseUtils.cloneObject(sizeList.get(i)));
        }
        return cloned;
    }
}
