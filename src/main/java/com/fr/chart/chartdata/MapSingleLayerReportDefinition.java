/*
 * Describes a single-layer map whose area names and series come from report formulas or cells
 * rather than from table columns. createChartData evaluates each layer definition to a list of
 * area names, and each series to one title and a list of values. It passes these position-aligned
 * lists to MapSingleLayerTableDefinition.createMapChartData, so report and table sources yield the
 * same kind of map data. Subclasses add layers by overriding getLayerDefinitions, and they reuse
 * writeMapXML inside their own tag.
 */
package com.fr.chart.chartdata;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.general.ComparatorUtils;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单层地图的报表数据定义：类别定义是区域名，另有若干(标题, 值)的系列定义。
 * 区域名和各系列值按位置一一对应，生成的数据同MapSingleLayerTableDefinition。
 */
public class MapSingleLayerReportDefinition extends ReportDataDefinition {

    private static final long serialVersionUID = 4283916720531541466L;

    public static final String XML_TAG = "MapSingleLayerReportDefinition";

    // SeriesDefinition(标题, 值)
    private ArrayList titleValueList = new ArrayList();

    public MapSingleLayerReportDefinition() {
    }

    /**
     * 添加一个系列定义
     * @param titleValue 系列定义(标题, 值)
     */
    public void addTitleValue(SeriesDefinition titleValue) {
        this.titleValueList.add(titleValue);
    }

    /**
     * 各层区域名的定义，单层地图只有类别定义这一层
     * @return 定义的列表
     */
    protected List getLayerDefinitions() {
        // Arrays.asList returns a fixed-size list, so it is wrapped in a new ArrayList. That lets
        // subclasses append lower layers to the result with addAll.
        return new ArrayList(Arrays.asList(new Object[]{getCategoryName()}));
    }

    public ChartData createChartData(Calculator calculator) {
        List layers = new ArrayList();
        List layerDefinitions = getLayerDefinitions();
        for (int i = 0; i < layerDefinitions.size(); i++) {
            // Each layer keeps the full evaluated list. Element k of every layer and of every
            // series refers to the same position k, and that alignment is what links areas to
            // their values.
            layers.add(calculateList(layerDefinitions.get(i), calculator));
        }
        List titles = new ArrayList();
        List values = new ArrayList();
        for (int i = 0; i < titleValueList.size(); i++) {
            SeriesDefinition series = (SeriesDefinition) titleValueList.get(i);
            // Only the first evaluated value of the series name becomes the title, while the
            // series value keeps its whole list. For example, if the category gives [A, B] and the
            // values give [1, 2], then A gets 1 and B gets 2.
            titles.add(calculateFirstValue(series.getSeriesName(), calculator));
            values.add(calculateList(series.getValue(), calculator));
        }
        return MapSingleLayerTableDefinition.createMapChartData(layers, titles, values);
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writeMapXML(writer);
        writer.end();
    }

    /**
     * 写出类别和系列定义
     * @param writer XML输出
     */
    protected void writeMapXML(XMLPrintWriter writer) {
        // Writes the inherited content and the series without an enclosing tag. The caller must
        // supply that tag, as writeXML and the multi-layer subclass both do.
        super.writeXML(writer);
        for (int i = 0; i < titleValueList.size(); i++) {
            ((SeriesDefinition) titleValueList.get(i)).writeXML(writer);
        }
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Called once per child node. Each series element is appended in document order, and other
        // tags are left to the parent.
        if (reader.isChildNode() && SeriesDefinition.XML_TAG.equals(reader.getTagName())) {
            addTitleValue((SeriesDefinition) reader.readXMLObject(new SeriesDefinition()));
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof MapSingleLayerReportDefinition
                && ComparatorUtils.equals(((MapSingleLayerReportDefinition) obj).titleValueList, this.titleValueList)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        MapSingleLayerReportDefinition cloned = (MapSingleLayerReportDefinition) super.clone();
        // super.clone is shallow, so the copy gets a new list with each SeriesDefinition cloned.
        // Edits to one copy's series then cannot affect the other.
        cloned.titleValueList = new ArrayList();
        for (int i = 0; i < titleValueList.size(); i++) {
            cloned.titleValueList.add(((SeriesDefinition) titleValueList.get(i)).clone());
        }
        return cloned;
    }
}
