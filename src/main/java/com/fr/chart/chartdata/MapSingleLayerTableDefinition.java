/*
 * Turns table rows into map data. One column gives the area names, and each series pairs a title
 * with a value column. createChartData reads every named column into a list indexed by model row.
 * The static createMapChartData then groups rows by area name, sums repeated areas per series, and
 * links each lower-layer area to the area in the same row one layer up. That static builder is
 * shared with the report-based definitions, and subclasses add layers through getLayerNames. The
 * same settings go into the data configuration JSON, into XML under MapArea and series elements,
 * and into equals.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.util.function.SumFunction;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 单层地图的表格数据定义：区域名所在的列，和若干(标题, 值列名)的系列定义。
 * 生成以区域名为键、MapAreaValue为值的GisMapChartData。
 */
public class MapSingleLayerTableDefinition extends TableDataDefinition {

    private static final long serialVersionUID = -2717407779549446301L;

    public static final String XML_TAG = "MapSingleLayerTableDefinition";

    /**
     * This is the column of the top layer. It may be null, in which case no MapArea element is
     * written.
     */
    private String areaName;
    // SeriesDefinition(标题, 值列名)
    private ArrayList titleValueList = new ArrayList();

    public MapSingleLayerTableDefinition() {
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * 添加一个系列定义
     * @param titleValue 系列定义(标题, 值列名)
     */
    public void addTitleValue(SeriesDefinition titleValue) {
        this.titleValueList.add(titleValue);
    }

    /**
     * 各层区域名所在的列，单层地图只有一层
     * @return 列名的列表
     */
    protected List getLayerNames() {
        // Returns a new mutable list on every call, so subclasses can append their lower-layer
        // column names to it.
        return new ArrayList(Arrays.asList(new Object[]{areaName}));
    }

    public ChartData createChartData(DataModel model, DataProcessor processor) {
        // Any TableDataException while reading the model gives an empty GisMapChartData instead of
        // being passed on.
        try {
            List layers = new ArrayList();
            List layerNames = getLayerNames();
            for (int i = 0; i < layerNames.size(); i++) {
                layers.add(columnValues(model, Utils.objectToString(layerNames.get(i))));
            }
            List titles = new ArrayList();
            List values = new ArrayList();
            for (int i = 0; i < titleValueList.size(); i++) {
                SeriesDefinition series = (SeriesDefinition) titleValueList.get(i);
                // A table series uses its name directly as the title, whereas the report version
                // evaluates the name.
                titles.add(series.getSeriesName());
                values.add(columnValues(model, Utils.objectToString(series.getValue())));
            }
            return createMapChartData(layers, titles, values);
        } catch (TableDataException e) {
            return new GisMapChartData();
        }
    }

    /**
     * 列的所有行的值，没有这一列时为空列表
     */
    static List columnValues(DataModel model, String columnName) throws TableDataException {
        // Element i of the list is model row i. This keeps lists from different columns aligned by
        // position, which createMapChartData depends on.
        List list = new ArrayList();
        int col = DataCoreUtils.getColumnIndexByName(model, columnName);
        for (int row = 0; col != -1 && row < model.getRowCount(); row++) {
            list.add(model.getValueAt(row, col));
        }
        return list;
    }

    /**
     * 由按行(位置)对齐的各层区域名和各系列值生成地图数据。每个区域一个MapAreaValue，按系列顺序放(标题, 值)；
     * 区域出现在多行时值为各行之和。标题为空的系列不要。第1层及以下的区域，在名字表中对应其上一层的区域名。
     * 例：层0 [浙江, 浙江]，层1 [杭州, 宁波]，系列"人口" [1, 2] 得 浙江→{人口:3}，杭州→{人口:1}，宁波→{人口:2}，杭州→浙江，宁波→浙江。
     * @param layers 各层区域名的列表，第0层为最上层
     * @param titles 各系列的标题
     * @param values 各系列的值的列表
     * @return 地图数据
     */
    static GisMapChartData createMapChartData(List layers, List titles, List values) {
        // Maps each lower-layer area name to the name in the same row one layer up. Top-layer
        // areas get no entry.
        HashMap names = new HashMap();
        // LinkedHashMap keeps areas in first-seen order, with layer 0 scanned first. Each list
        // holds every row index at which that name appears, across all layers.
        Map rowsOfArea = new LinkedHashMap();
        for (int layer = 0; layer < layers.size(); layer++) {
            List areas = (List) layers.get(layer);
            for (int row = 0; row < areas.size(); row++) {
                // A null cell is skipped, so that row adds no area in this layer.
                if (areas.get(row) == null) {
                    continue;
                }
                // Keys are compared as strings, so 1 and "1" name the same area. A name that
                // appears in two layers also shares one key, and its rows from both layers are
                // pooled.
                String key = areas.get(row).toString();
                List rows = (List) rowsOfArea.get(key);
                if (rows == null) {
                    rows = new ArrayList();
                    rowsOfArea.put(key, rows);
                }
                rows.add(new Integer(row));
                // The parent link is only set when the row exists one layer up. If the same lower
                // area appears under different parents, the last row wins, because put replaces
                // the earlier entry; for example, Hangzhou under Zhejiang and then under Jiangsu
                // ends up linked to Jiangsu.
                if (layer > 0 && row < ((List) layers.get(layer - 1)).size()) {
                    names.put(key, Utils.objectToString(((List) layers.get(layer - 1)).get(row)));
                }
            }
        }
        HashMap areaValues = new HashMap();
        for (Iterator it = rowsOfArea.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            List rows = (List) entry.getValue();
            MapAreaValue areaValue = new MapAreaValue();
            // The loop runs up to the shorter of the title and value lists, so extra titles or
            // value lists are ignored.
            for (int s = 0; s < titles.size() && s < values.size(); s++) {
                // A series whose title is null or empty adds no entry at all, so an area can hold
                // fewer entries than there are series.
                if (titles.get(s) == null || StringUtils.isEmpty(titles.get(s).toString())) {
                    continue;
                }
                List seriesValues = (List) values.get(s);
                Object value = null;
                // A single row keeps the raw cell value without going through SumFunction. Only
                // areas that appear in more than one row are summed; for example, rows 0 and 1
                // with values 1 and 2 give 3.
                if (rows.size() == 1) {
                    value = valueAt(seriesValues, ((Integer) rows.get(0)).intValue());
                } else {
                    SumFunction sum = new SumFunction();
                    for (int k = 0; k < rows.size(); k++) {
                        sum.addData(valueAt(seriesValues, ((Integer) rows.get(k)).intValue()));
                    }
                    value = sum.getResult();
                }
                MapTitleValue titleValue = new MapTitleValue();
                titleValue.setTitle(titles.get(s).toString());
                // The value is stored as text, and MapTitleValue.getValue parses it when asked.
                titleValue.setStringValue(Utils.objectToString(value));
                areaValue.addTitleValue(titleValue);
            }
            areaValues.put(entry.getKey(), areaValue);
        }
        GisMapChartData data = new GisMapChartData();
        data.addGisMapData(names, areaValues, true, true);
        return data;
    }

    private static Object valueAt(List list, int index) {
        // An index past the end, as with a shorter value column or the empty list from a missing
        // column, reads as null.
        return index < list.size() ? list.get(index) : null;
    }

    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = super.createDataConfig();
        // areaName is put even when it is null, and the series follow as their own JSON objects in
        // list order.
        jo.put("areaName", this.areaName);
        JSONArray series = new JSONArray();
        for (int i = 0; i < titleValueList.size(); i++) {
            series.put(((SeriesDefinition) titleValueList.get(i)).toJSONObject());
        }
        jo.put("series", series);
        return jo;
    }

    public String getDataDefinitionType() {
        return "MapSingleLayerDefinition";
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writeMapXML(writer);
        writer.end();
    }

    /**
     * 写出表格数据、区域列和系列定义
     * @param writer XML输出
     */
    protected void writeMapXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // The element is left out when the name is null, so on reading areaName stays null.
        if (this.areaName != null) {
            writer.startTAG("MapArea").attr("areaName", this.areaName).end();
        }
        for (int i = 0; i < titleValueList.size(); i++) {
            ((SeriesDefinition) titleValueList.get(i)).writeXML(writer);
        }
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Called once per child node. MapArea replaces areaName, while each series element is
        // appended, so repeated series tags build up the list.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("MapArea".equals(tagName)) {
                this.areaName = reader.getAttrAsString("areaName", null);
            } else if (SeriesDefinition.XML_TAG.equals(tagName)) {
                addTitleValue((SeriesDefinition) reader.readXMLObject(new SeriesDefinition()));
            }
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof MapSingleLayerTableDefinition
                && ComparatorUtils.equals(((MapSingleLayerTableDefinition) obj).areaName, this.areaName)
                && ComparatorUtils.equals(((MapSingleLayerTableDefinition) obj).titleValueList, this.titleValueList)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        MapSingleLayerTableDefinition cloned = (MapSingleLayerTableDefinition) super.clone();
        // The String areaName can be shared as it is, but the series list is rebuilt with each
        // SeriesDefinition cloned, so the copies stay independent.
        cloned.titleValueList = new ArrayList();
        for (int i = 0; i < titleValueList.size(); i++) {
            cloned.titleValueList.add(((SeriesDefinition) titleValueList.get(i)).clone());
        }
        return cloned;
    }
}
