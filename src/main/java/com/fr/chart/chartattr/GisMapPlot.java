/*
 * Holds GIS map chart settings: which of two map services to use, and a key for each.
 * install4PlotGlyph copies these onto the glyph. For GisMapChartData it also passes the address
 * flag and builds one series with one point per address entry. The settings are saved and loaded
 * through a GisMapAttr tag inside a GisMapPlot wrapper. The sample data is built by MapPlot from
 * city names and values.
 */
package com.fr.chart.chartattr;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.chartdata.GisMapChartData;
import com.fr.chart.chartdata.MapAreaValue;
import com.fr.chart.chartdata.MapTitleValue;
import com.fr.chart.chartglyph.DataPoint4GisMap;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.GisMapPlotGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.Iterator;
import java.util.Map;

/**
 * GIS地图的内容类: 百度或谷歌地图, 以及两者的密钥. 地址还是经纬度由数据决定.
 */
public class GisMapPlot extends Plot {

    private static final long serialVersionUID = -7741893260470522371L;

    private static final String[] SAMPLE_ADDRESSES = {"Beijing", "Shanghai", "Guangzhou"};
    private static final String[] SAMPLE_VALUES = {"120", "96", "75"};

    // 是否为百度地图(否则为谷歌地图)
    private boolean gisType = true;
    /**
     * Empty until set, or until read from GisMapAttr.
     */
    private String baiduKey = StringUtils.EMPTY;
    private String googleKey = StringUtils.EMPTY;

    public GisMapPlot() {
    }

    public void setGisType(boolean gisType) {
        this.gisType = gisType;
    }

    /**
     * @return 是否为百度地图
     */
    public boolean isGisType() {
        return gisType;
    }

    public void setBaiduKey(String baiduKey) {
        this.baiduKey = baiduKey;
    }

    public void setGoogleKey(String googleKey) {
        this.googleKey = googleKey;
    }

    public PlotGlyph createPlotGlyph(ChartData chartData) {
        GisMapPlotGlyph plotGlyph = new GisMapPlotGlyph();
        install4PlotGlyph(plotGlyph, chartData);
        return plotGlyph;
    }

    /**
     * 装上地图类型和密钥, 每个地址一个数据点
     */
    public void install4PlotGlyph(GisMapPlotGlyph plotGlyph, ChartData chartData) {
        super.install4PlotGlyph(plotGlyph, chartData);
        plotGlyph.setGisType(gisType);
        plotGlyph.setBaiduKey(baiduKey);
        plotGlyph.setGoogleKey(googleKey);
        // Other data types still get the map settings, but no address points from this method.
        if (chartData instanceof GisMapChartData) {
            GisMapChartData data = (GisMapChartData) chartData;
            plotGlyph.setAddressType(data.isAddress());
            installAddresses(plotGlyph, data);
        }
    }

    /**
     * 地址为分类名, 值为其第一个标题值, 系列名为第一个标题
     */
    private void installAddresses(PlotGlyph plotGlyph, GisMapChartData data) {
        // Looked up for each point's address name; an address missing from this map gives a null
        // name.
        Map names = data.getAddressName();
        DataSeries series = createDataSeries(0);
        // Serves as each point's category index and, after the loop, as the category count; it is
        // raised in the loop header, so entries without a value count too.
        int index = 0;
        for (Iterator it = data.getAddressTittleValue().entrySet().iterator(); it.hasNext(); index++) {
            Map.Entry entry = (Map.Entry) it.next();
            String address = Utils.objectToString(entry.getKey());
            MapAreaValue areaValue = (MapAreaValue) entry.getValue();
            // A null area value, or no first title value, leaves the point null-valued with a null
            // string value.
            MapTitleValue first = areaValue == null ? null : areaValue.getTitleValue(0);
            Number value = first == null ? null : Utils.objectToNumber(first.getStringValue(), true);
            // The series name comes from the first entry that has a title value; later entries do
            // not change it.
            if (series.getSeriesName() == null && first != null) {
                series.setSeriesName(first.getTitle());
            }
            DataPoint4GisMap dataPoint = new DataPoint4GisMap();
            dataPoint.setCategoryIndex(index);
            dataPoint.setCategoryName(address);
            dataPoint.setCategoryOriginalName(address);
            dataPoint.setAddressName((String) names.get(address));
            dataPoint.setAreaValue(areaValue);
            dataPoint.setStringValue(first == null ? null : first.getStringValue());
            dataPoint.setValueIsNull(value == null);
            // A null point stores 0 so the value stays numeric; valueIsNull marks it as missing.
            dataPoint.setValue(value == null ? 0 : value.doubleValue());
            series.addDataPoint(dataPoint);
        }
        // Called after the loop, once the series name is settled and every point has been added.
        MapPlot.giveSeriesNameToPoints(series);
        plotGlyph.addSeries(series);
        // Example: three entries give category indexes 0, 1 and 2 and a count of 3; an empty map
        // gives a count of 0 and a series with no name.
        plotGlyph.setCategoryCount(index);
    }

    /**
     * 示例数据: 几个城市的地址和值
     */
    public ChartData defaultChartData() {
        return MapPlot.sampleData(SAMPLE_ADDRESSES, SAMPLE_VALUES);
    }

    public String getPlotID() {
        return "FineReportGisChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.GIS;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "GisMapAttr".equals(reader.getTagName())) {
            // Each missing attribute falls back to the field's default: gisType true and empty
            // keys.
            gisType = reader.getAttrAsBoolean("gisType", true);
            baiduKey = reader.getAttrAsString("baiduKey", StringUtils.EMPTY);
            googleKey = reader.getAttrAsString("googleKey", StringUtils.EMPTY);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("GisMapPlot");
        super.writeXML(writer);
        // Both keys are always written, empty or not, next to the map type.
        writer.startTAG("GisMapAttr").attr("gisType", gisType)
                .attr("baiduKey", baiduKey).attr("googleKey", googleKey).end();
        writer.end();
    }

    public boolean equals(Object obj) {
        // Uses instanceof rather than an exact class check, and compares the keys with
        // ComparatorUtils.
        return obj instanceof GisMapPlot && super.equals(obj)
                && ((GisMapPlot) obj).gisType == gisType
                && ComparatorUtils.equals(((GisMapPlot) obj).baiduKey, baiduKey)
                && ComparatorUtils.equals(((GisMapPlot) obj).googleKey, googleKey);
    }
}
