/*
 * Builds a combination category chart in which each series is drawn as bars, area or a line, on
 * either of two value axes. Per-series settings are held in seriesMap, keyed by series index.
 * createDataSeries reads this map to choose the series type. createPlotGlyph installs the data,
 * passes the map to the glyph, then installs the axes. readXML and writeXML save and load the map
 * as CustomSeries children inside a CategoryPlot wrapper, and clone copies each condition.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrAreaSeries;
import com.fr.chart.base.AttrAxisPosition;
import com.fr.chart.base.AttrBarSeries;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.CustomPlotGlyph;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.DataSeries4Area;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 组合图的内容类: 每个系列按系列设置画成柱形、折线或面积, 用左边的数值轴或右边的第二数值轴.
 */
public class CustomPlot extends CategoryPlot {

    private static final long serialVersionUID = 1620563117245375290L;

    private static final String CUSTOM_SERIES = "CustomSeries";

    /**
     * Sample series names for defaultChartData, one for each row of CUSTOM_VALUE.
     */
    private static final Object[] CUSTOM_SERIES_NAME = new Object[]{
            Inter.getLocText("FR-Chart-Data_Series") + "1",
            Inter.getLocText("FR-Chart-Data_Series") + "2",
            Inter.getLocText("FR-Chart-Data_Series") + "3"
    };
    /**
     * Sample values: each row is one series and each column is one category.
     */
    private static final Object[][] CUSTOM_VALUE = {
            {"10", "14", "12", "16", "13", "18"},
            {"24", "30", "20", "28", "26", "34"},
            {"60", "75", "68", "82", "70", "90"}
    };

    /**
     * 系列序号 -> 系列的画法: AttrBarSeries 柱形, AttrAreaSeries 面积, AttrAxisPosition 折线.
     * 三者都带着系列所在的数值轴. 没有设置的系列画成柱形, 数值轴由条件属性决定.
     */
    private Map<Integer, DataSeriesCondition> seriesMap = new HashMap<Integer, DataSeriesCondition>();

    /**
     * 第二数值轴在右边, 从构造起就有
     */
    public CustomPlot() {
        ValueAxis secondAxis = new ValueAxis();
        secondAxis.setPosition(4);
        // Set in the constructor, so a new instance already has a second axis before any glyph is
        // built.
        setSecondAxis(secondAxis);
    }

    /**
     * Returns the live map, so entries a caller puts here change how series are drawn and what
     * writeXML saves.
     */
    public Map<Integer, DataSeriesCondition> getSeriesMap() {
        return seriesMap;
    }

    /**
     * 面积系列用DataSeries4Area, 以画出上沿的折线
     */
    protected DataSeries createDataSeries(int seriesIndex) {
        // Example: if index 2 maps to an AttrAreaSeries, series 2 becomes a DataSeries4Area; a
        // missing index, or a bar or line entry, gets the parent's series type.
        return seriesMap.get(Integer.valueOf(seriesIndex)) instanceof AttrAreaSeries
                ? new DataSeries4Area(seriesIndex) : super.createDataSeries(seriesIndex);
    }

    /**
     * 创建画图层
     * @param chartData 图表数据
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        CustomPlotGlyph plotGlyph = new CustomPlotGlyph();

        // plotGlyph is declared as CustomPlotGlyph, so Java picks the overload below, not the
        // parent's, and the series map reaches the glyph here.
        install4PlotGlyph(plotGlyph, chartData);
        installAxisGlyph(plotGlyph, chartData);
        //柱形和折线的点都在两刻度中间
        plotGlyph.getxAxisGlyph().setDrawBetweenTick(true);

        return plotGlyph;
    }

    /**
     * 系列设置在装坐标轴之前交给glyph, 数值轴的范围按各系列所在的轴计算
     */
    public void install4PlotGlyph(CustomPlotGlyph plotGlyph, ChartData chartData) {
        super.install4PlotGlyph(plotGlyph, chartData);

        plotGlyph.setSeriesMap(seriesMap);
    }

    public ChartData defaultChartData() {
        // The sample category labels depend on whether the x axis is a date axis; the cast expects
        // getxAxis to return a CategoryAxis.
        return ((CategoryAxis) getxAxis()).isDate() ?
                new NormalChartData(ChartUtils.LONG_CATEGORY_DATE, CUSTOM_SERIES_NAME, CUSTOM_VALUE) :
                new NormalChartData(ChartUtils.LONG_CATEGORY_STRING, CUSTOM_SERIES_NAME, CUSTOM_VALUE);
    }

    public String getPlotID() {
        return "FineReportCustomChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.CUSTOM;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Runs for each child node; only a CustomSeries child is handled here, and all other nodes
        // are left to the parent.
        if (reader.isChildNode() && CUSTOM_SERIES.equals(reader.getTagName())) {
            // The index is read before the nested reader runs so the callback can key the map by
            // it; a missing attribute maps to series 0.
            final Integer index = Integer.valueOf(reader.getAttrAsInt("index", 0));
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader r) {
                    // Runs for each node inside CustomSeries; an unknown tag yields null and is
                    // skipped, and a later known tag for the same index replaces the earlier
                    // entry.
                    DataSeriesCondition attr = r.isChildNode() ? createSeriesAttr(r.getTagName()) : null;
                    if (attr != null) {
                        seriesMap.put(index, (DataSeriesCondition) r.readXMLObject(attr));
                    }
                }
            });
        }
    }

    /**
     * Turns a tag name into an empty condition of the matching kind, or null for any other tag.
     */
    private static DataSeriesCondition createSeriesAttr(String tagName) {
        if (AttrBarSeries.XML_TAG.equals(tagName)) {
            return new AttrBarSeries();
        }
        if (AttrAreaSeries.XML_TAG.equals(tagName)) {
            return new AttrAreaSeries();
        }
        return AttrAxisPosition.XML_TAG.equals(tagName) ? new AttrAxisPosition() : null;
    }

    /**
     * 每个系列的设置写成 CustomSeries index="序号", 里面是它的属性标签
     */
    public void writeXML(XMLPrintWriter writer) {
        // The parent's content and the series entries are all written inside one CategoryPlot tag.
        writer.startTAG("CategoryPlot");
        super.writeXML(writer);
        // Copying into a TreeMap writes entries by ascending index, so keys 2 and 0 are written as
        // 0, then 2, whatever the HashMap order.
        for (Map.Entry<Integer, DataSeriesCondition> entry : new TreeMap<Integer, DataSeriesCondition>(seriesMap).entrySet()) {
            writer.startTAG(CUSTOM_SERIES).attr("index", entry.getKey().intValue());
            entry.getValue().writeXML(writer);
            writer.end();
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        // Two plots are equal only when the parent state matches and the same indices hold equal
        // series settings.
        return obj instanceof CustomPlot && super.equals(obj)
                && ComparatorUtils.equals(((CustomPlot) obj).seriesMap, seriesMap);
    }

    public Object clone() throws CloneNotSupportedException {
        CustomPlot plot = (CustomPlot) super.clone();
        // A fresh map filled with cloned conditions keeps edits to the copy's series settings away
        // from this plot's conditions.
        plot.seriesMap = new HashMap<Integer, DataSeriesCondition>();
        for (Map.Entry<Integer, DataSeriesCondition> entry : seriesMap.entrySet()) {
            plot.seriesMap.put(entry.getKey(), (DataSeriesCondition) entry.getValue().clone());
        }
        return plot;
    }
}
