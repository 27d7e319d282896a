/*
 * Map plot that builds a MapPlotGlyph from three things: region shapes read from an SVG resource
 * named after mapName, one data point per entry of a GisMapChartData, and a color scale. The scale
 * is either the configured value ranges or, for heat maps, equal bands over the range of top-layer
 * values. install4PlotGlyph runs the base install, sets the name and heat flag, loads the shapes,
 * installs the regions when the data is GisMapChartData, and builds the colors last. The colors
 * must come last because the heat scale reads the points just added. Regions form a hierarchy
 * through a map from each region to its parent, which gives each point its layer and whether it
 * has children.
 */
package com.fr.chart.chartattr;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AreaColor;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.chartdata.GisMapChartData;
import com.fr.chart.chartdata.MapAreaValue;
import com.fr.chart.chartdata.MapTitleValue;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataPoint4Map;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.MapHotAreaColor;
import com.fr.chart.chartglyph.MapPlotGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.Color;
import java.awt.geom.Path2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图的内容类: 地图名, 普通地图(按设定的区间颜色)或热力地图(按数据范围等分的颜色).
 * 地图的区域形状读自 /com/fr/chart/map/地图名.svg 中各 polygon (id 为区域名).
 */
public class MapPlot extends Plot {

    private static final long serialVersionUID = 2816603946312367404L;

    public static final String DEFAULT_MAP_NAME = "World";
    private static final String MAP_PATH = "/com/fr/chart/map/";
    private static final Color DEFAULT_HEAT_COLOR = new Color(0xC0504D);
    // 热力图的区间个数
    private static final int HEAT_AREA_NUMBER = 5;

    /**
     * These names pair by index with SAMPLE_VALUES. The two arrays must have the same length,
     * since sampleData reads values by the area index.
     */
    private static final String[] SAMPLE_AREAS = {"Asia", "Europe", "Africa", "North America", "South America", "Oceania"};
    private static final String[] SAMPLE_VALUES = {"88", "65", "42", "73", "30", "15"};

    private String mapName = DEFAULT_MAP_NAME;
    private boolean isHeatMap = false;
    private Color heatColor = DEFAULT_HEAT_COLOR;
    // 普通地图的区间颜色
    private List areaColors = new ArrayList();

    /**
     * 缺省的区间: 0到100等分为5段, 值越大颜色越深
     */
    public MapPlot() {
        // Each range spans 20, from i*20 to (i+1)*20, giving 0-20 through 80-100. For example, i =
        // 2 gives AreaColor(40, 60, 0x95B3D7).
        int[] rgb = {0xDCE6F2, 0xB9CDE5, 0x95B3D7, 0x558ED5, 0x17375E};
        for (int i = 0; i < rgb.length; i++) {
            areaColors.add(new AreaColor(i * 20, (i + 1) * 20, new Color(rgb[i])));
        }
    }

    public boolean isHeatMap() {
        return isHeatMap;
    }

    public void setHeatMap(boolean isHeatMap) {
        this.isHeatMap = isHeatMap;
    }

    public void setHeatColor(Color heatColor) {
        this.heatColor = heatColor;
    }

    /**
     * @return 普通地图的区间颜色(AreaColor)
     */
    public List getAreaColors() {
        // The live list is returned, not a copy, so edits by callers change what writeXML, equals,
        // clone and createAreaColors see.
        return areaColors;
    }

    public PlotGlyph createPlotGlyph(ChartData chartData) {
        MapPlotGlyph plotGlyph = new MapPlotGlyph();
        install4PlotGlyph(plotGlyph, chartData);
        return plotGlyph;
    }

    /**
     * 装上地图的形状, 区域的数据点和区间颜色
     */
    public void install4PlotGlyph(MapPlotGlyph plotGlyph, ChartData chartData) {
        // The base install builds series only from NormalChartData. For GisMapChartData the series
        // come from installAreas below instead.
        super.install4PlotGlyph(plotGlyph, chartData);
        plotGlyph.setMapName(mapName);
        plotGlyph.setHeatMap(isHeatMap);
        // Shapes are read from the resource on every install. An unknown map name gives an empty
        // shape map rather than an error.
        plotGlyph.setAreaShapes(readAreaShapes(mapName));
        if (chartData instanceof GisMapChartData) {
            installAreas(plotGlyph, (GisMapChartData) chartData);
        }
        // This must come after installAreas, because the heat scale scans the series just added
        // for layer-0 values.
        plotGlyph.setAreaColors(createAreaColors(plotGlyph));
    }

    /**
     * Points built by the base install are also DataPoint4Map, which keeps the cast in
     * createAreaColors valid whatever data type was installed.
     */
    protected DataPoint createDataPoint() {
        return new DataPoint4Map();
    }

    /**
     * 每个区域一个数据点, 值为其第一个标题值. 区域在名字表中对应其上一层区域, 由此得到层数和下一层.
     */
    private void installAreas(PlotGlyph plotGlyph, GisMapChartData data) {
        Map values = data.getAddressTittleValue();
        Map upperNames = data.getAddressName();
        DataSeries series = createDataSeries(0);
        // A first pass sums the absolute first values, counting null values as 0, so each point's
        // percent is its share of the total. For example, values 30, -10 and null give a sum of
        // 40, so 30 gets 0.75 and -10 gets -0.25.
        double sum = 0;
        for (Iterator it = values.values().iterator(); it.hasNext(); ) {
            Number value = firstValue((MapAreaValue) it.next());
            sum += value == null ? 0 : Math.abs(value.doubleValue());
        }
        int index = 0;
        // index advances in the loop header, so after the loop it equals the number of regions and
        // serves as the category count.
        for (Iterator it = values.entrySet().iterator(); it.hasNext(); index++) {
            Map.Entry entry = (Map.Entry) it.next();
            String area = Utils.objectToString(entry.getKey());
            MapAreaValue areaValue = (MapAreaValue) entry.getValue();
            // The series is named after the first title of the first region, in map iteration
            // order, that has title values.
            if (series.getSeriesName() == null && !areaValue.isTitleValueNull()) {
                series.setSeriesName(areaValue.getTitleValue(0).getTitle());
            }
            Number value = firstValue(areaValue);
            DataPoint4Map dataPoint = new DataPoint4Map();
            dataPoint.setCategoryIndex(index);
            dataPoint.setCategoryName(area);
            dataPoint.setCategoryOriginalName(area);
            dataPoint.setAreaValue(areaValue);
            // A missing value is flagged null and stored as 0 with percent 0. Every point also
            // gets percent 0 when the sum is 0, which avoids dividing by zero.
            dataPoint.setValueIsNull(value == null);
            dataPoint.setValue(value == null ? 0 : value.doubleValue());
            dataPoint.setPercentValue(value == null || sum == 0 ? 0 : value.doubleValue() / sum);
            dataPoint.setNameFrom(Utils.objectToString(upperNames.get(area)));
            dataPoint.setLayerIndex(layerOf(area, upperNames));
            // hasNextTo is true when some region names this one as its parent, and only then is
            // nameLayerTo set to the region's own name.
            dataPoint.setHasNextTo(upperNames.containsValue(area));
            dataPoint.setNameLayerTo(dataPoint.isHasNextTo() ? area : "");
            series.addDataPoint(dataPoint);
        }
        // When no region had a title, the name becomes an empty string rather than null before it
        // is copied to the points.
        if (series.getSeriesName() == null) {
            series.setSeriesName("");
        }
        // Names are copied to the points only now, because the series name is known only after the
        // loop.
        giveSeriesNameToPoints(series);
        plotGlyph.addSeries(series);
        plotGlyph.setCategoryCount(index);
    }

    /**
     * 系列名(取自第一个标题, 所以最后才知道)给系列的每个数据点.
     */
    static void giveSeriesNameToPoints(DataSeries series) {
        // Every point gets both its display and its original series name set to the series name.
        for (int i = 0; i < series.getDataPointCount(); i++) {
            series.getDataPoint(i).setSeriesName(series.getSeriesName());
            series.getDataPoint(i).setSeriesOriginalName(series.getSeriesName());
        }
    }

    private static Number firstValue(MapAreaValue areaValue) {
        // A null area value or a missing first title gives null, which callers treat as an empty
        // value.
        MapTitleValue titleValue = areaValue == null ? null : areaValue.getTitleValue(0);
        return titleValue == null ? null : Utils.objectToNumber(titleValue.getStringValue(), true);
    }

    // 沿名字表向上数层数, 最多数到表的大小, 以免名字表有环
    private static int layerOf(String area, Map upperNames) {
        // For example, with {A->B, B->C}, A gives 2, B gives 1 and C gives 0. With a cycle such as
        // {A->B, B->A}, the layer < size bound stops the count at 2.
        int layer = 0;
        Object upper = upperNames.get(area);
        while (upper != null && layer < upperNames.size()) {
            layer++;
            upper = upperNames.get(upper.toString());
        }
        return layer;
    }

    /**
     * 普通地图用设定的区间; 热力地图把第0层区域值的范围等分
     */
    private MapHotAreaColor createAreaColors(PlotGlyph plotGlyph) {
        // For a normal map, the configured ranges are converted to an array in list order. toArray
        // throws if an element is not an AreaColor.
        if (!isHeatMap) {
            return new MapHotAreaColor((AreaColor[]) areaColors.toArray(new AreaColor[areaColors.size()]));
        }
        // min starts at the largest double and max at the most negative one, so the first counted
        // value replaces both.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < plotGlyph.getSeriesSize(); i++) {
            DataSeries series = plotGlyph.getSeries(i);
            for (int j = 0; j < series.getDataPointCount(); j++) {
                DataPoint4Map dataPoint = (DataPoint4Map) series.getDataPoint(j);
                // Only non-null points on layer 0 set the range, so values of child regions do not
                // stretch the scale.
                if (!dataPoint.isValueIsNull() && dataPoint.getLayerIndex() == 0) {
                    min = Math.min(min, dataPoint.getValue());
                    max = Math.max(max, dataPoint.getValue());
                }
            }
        }
        // When no point qualifies, min stays above max. Both are then reset to 0 so the scale gets
        // finite bounds.
        if (min > max) {
            min = max = 0;
        }
        // The range is split into HEAT_AREA_NUMBER equal bands. For example, min 10 and max 60
        // give five bands of width 10.
        return new MapHotAreaColor(heatColor, HEAT_AREA_NUMBER, min, max);
    }

    /**
     * 读地图文件中的区域形状: 每个 polygon 的 id 为区域名, points 为 "x,y x,y ..." 的顶点.
     * @param mapName 地图名
     * @return 区域名 -> 形状, 没有这个地图时为空
     */
    private static LinkedHashMap readAreaShapes(String mapName) {
        LinkedHashMap shapes = new LinkedHashMap();
        // The path is resolved on the classpath as /com/fr/chart/map/ plus the map name plus .svg.
        // A missing resource returns the empty map.
        InputStream in = MapPlot.class.getResourceAsStream(MAP_PATH + mapName + ".svg");
        if (in == null) {
            return shapes;
        }
        try {
            // Every polygon element in the document is read in document order, and the
            // LinkedHashMap keeps that order.
            NodeList polygons = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("polygon");
            for (int i = 0; i < polygons.getLength(); i++) {
                Element polygon = (Element) polygons.item(i);
                // The split treats whitespace and commas alike, so "x,y x,y" and "x y x y" give
                // the same flat list. trim prevents an empty first token when the attribute has
                // leading spaces.
                String[] numbers = polygon.getAttribute("points").trim().split("[\\s,]+");
                Path2D.Double path = new Path2D.Double();
                // Numbers are taken in pairs, and the j + 1 < length test drops a trailing odd
                // number. The first pair starts the path and each later pair adds an edge; for
                // example, "0,0 10,0 10,10" gives a triangle. An empty points attribute yields an
                // empty path that is still stored.
                for (int j = 0; j + 1 < numbers.length; j += 2) {
                    double x = Double.parseDouble(numbers[j]);
                    double y = Double.parseDouble(numbers[j + 1]);
                    if (j == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.closePath();
                // A duplicate id keeps the last polygon's shape, but the key stays at its first
                // position in the map.
                shapes.put(polygon.getAttribute("id"), path);
            }
            in.close();
        } catch (Exception e) {
            // A parse or number error stops reading and is logged. Shapes read before the error
            // are still returned.
            FRLogger.getLogger().error("map " + mapName + " not read: " + e.getMessage());
        }
        return shapes;
    }

    /**
     * 示例数据: 缺省地图的各区域一个值
     */
    public ChartData defaultChartData() {
        return sampleData(SAMPLE_AREAS, SAMPLE_VALUES);
    }

    /**
     * 地图和GIS地图的示例数据: 每个区域(地址)一个值
     */
    static ChartData sampleData(String[] areas, String[] sampleValues) {
        // Each area gets one title value, whose title is the localized series label and whose
        // string value is the matching sample. firstValue later reads that value back as the
        // region's value.
        HashMap values = new HashMap();
        for (int i = 0; i < areas.length; i++) {
            MapTitleValue titleValue = new MapTitleValue();
            titleValue.setTitle(Inter.getLocText("FR-Chart-Data_Series"));
            titleValue.setStringValue(sampleValues[i]);
            MapAreaValue areaValue = new MapAreaValue();
            areaValue.addTitleValue(titleValue);
            values.put(areas[i], areaValue);
        }
        GisMapChartData data = new GisMapChartData();
        data.addGisMapData(new HashMap(), values, true, true);
        return data;
    }

    public String getPlotID() {
        return "FineReportMapChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.MAP;
    }

    public void readXML(XMLableReader reader) {
        // super.readXML handles the shared nodes, and MapAttr and AreaColors are the extra
        // children handled here.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("MapAttr".equals(tagName)) {
                // Missing attributes fall back to the World map, a non-heat map and the default
                // heat color.
                mapName = reader.getAttrAsString("mapName", DEFAULT_MAP_NAME);
                isHeatMap = reader.getAttrAsBoolean("isHeatMap", false);
                heatColor = reader.getAttrAsColor("heatColor", DEFAULT_HEAT_COLOR);
            } else if ("AreaColors".equals(tagName)) {
                // The constructor's default ranges are cleared first, so a read replaces them
                // rather than appending. An empty AreaColors tag therefore leaves no ranges.
                areaColors.clear();
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader r) {
                        if (r.isChildNode() && AreaColor.XML_TAG.equals(r.getTagName())) {
                            // Children inside AreaColors with any other tag name are skipped.
                            areaColors.add(r.readXMLObject(new AreaColor()));
                        }
                    }
                });
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("MapPlot");
        super.writeXML(writer);
        // heatColor is written as its packed ARGB int, which getAttrAsColor reads back in readXML.
        writer.startTAG("MapAttr").attr("mapName", mapName).attr("isHeatMap", isHeatMap)
                .attr("heatColor", heatColor.getRGB()).end();
        // The ranges are written in list order. The first end() closes AreaColors and the second
        // closes MapPlot.
        writer.startTAG("AreaColors");
        for (int i = 0; i < areaColors.size(); i++) {
            ((AreaColor) areaColors.get(i)).writeXML(writer);
        }
        writer.end();
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof MapPlot && super.equals(obj)
                && ComparatorUtils.equals(((MapPlot) obj).mapName, mapName)
                && ((MapPlot) obj).isHeatMap == isHeatMap
                && ComparatorUtils.equals(((MapPlot) obj).heatColor, heatColor)
                && ComparatorUtils.equals(((MapPlot) obj).areaColors, areaColors);
    }

    public Object clone() throws CloneNotSupportedException {
        MapPlot plot = (MapPlot) super.clone();
        // The list is rebuilt with a clone of each range, so the copy's ranges can change without
        // touching this plot's. mapName and heatColor are immutable values copied by super.clone.
        plot.areaColors = new ArrayList();
        for (int i = 0; i < areaColors.size(); i++) {
            plot.areaColors.add(((AreaColor) areaColors.get(i)).clone());
        }
        return plot;
    }
}
