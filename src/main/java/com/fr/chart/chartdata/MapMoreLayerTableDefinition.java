/*
 * Adds lower-layer area columns to the single-layer table definition. getLayerNames places the
 * extra column names after the layer-0 column. The inherited createChartData therefore reads one
 * column per layer and links each lower-layer area to the value one layer up in the same row. The
 * extra names also go into the data configuration as a "moreLayers" array, into XML as MoreLayer
 * elements with an areaName attribute, and into equals and clone.
 */
package com.fr.chart.chartdata;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多层地图的表格数据定义：第0层的区域列之外，依次还有下面各层的区域列。
 * 每行的各层区域名是上下层关系，生成的名字表中下层区域对应其上层区域名。
 */
public class MapMoreLayerTableDefinition extends MapSingleLayerTableDefinition {

    private static final long serialVersionUID = 6306049436337580296L;

    public static final String XML_TAG = "MapMoreLayerTableDefinition";

    // 第1层起各层区域所在的列名
    private ArrayList moreLayerNames = new ArrayList();

    public MapMoreLayerTableDefinition() {
    }

    /**
     * 添加下一层的区域列
     * @param areaName 列名
     */
    public void addMoreLayerName(String areaName) {
        // Name i is the column for layer i+1. The order decides which column is treated as the
        // parent of which.
        this.moreLayerNames.add(areaName);
    }

    protected List getLayerNames() {
        // This appends to a fresh list built by the parent, so the parent's own single name is not
        // affected.
        List names = super.getLayerNames();
        names.addAll(this.moreLayerNames);
        return names;
    }

    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = super.createDataConfig();
        JSONArray layers = new JSONArray();
        for (int i = 0; i < moreLayerNames.size(); i++) {
            layers.put(moreLayerNames.get(i));
        }
        // Only the extra layers are listed under "moreLayers". The layer-0 column stays under the
        // inherited "areaName" key.
        jo.put("moreLayers", layers);
        return jo;
    }

    public String getDataDefinitionType() {
        // The type string differs from the parent's, so the configuration identifies this as a
        // multi-layer definition.
        return "MapMoreLayerDefinition";
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writeMapXML(writer);
        for (int i = 0; i < moreLayerNames.size(); i++) {
            writer.startTAG("MoreLayer").attr("areaName", (String) moreLayerNames.get(i)).end();
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "MoreLayer".equals(reader.getTagName())) {
            // A MoreLayer element without an areaName attribute still adds a layer, named by the
            // empty string.
            addMoreLayerName(reader.getAttrAsString("areaName", ""));
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof MapMoreLayerTableDefinition
                && ComparatorUtils.equals(((MapMoreLayerTableDefinition) obj).moreLayerNames, this.moreLayerNames)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        MapMoreLayerTableDefinition cloned = (MapMoreLayerTableDefinition) super.clone();
        // A shallow copy of the list is enough, because its elements are Strings, which are
        // immutable.
        cloned.moreLayerNames = (ArrayList) this.moreLayerNames.clone();
        return cloned;
    }
}
