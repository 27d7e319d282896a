/*
 * Names an address column (holding addresses or coordinates), an address-name column, and a list
 * of SeriesDefinition pairs of title and value column. createChartData reads these columns through
 * MapSingleLayerTableDefinition helpers into a single-layer GisMapChartData. It then adds an
 * address-to-name map plus the address type and coordinate order. The same settings are written to
 * the JSON config, and to XML as one GisMapTableAttr element followed by one element per series.
 * readXML restores them from those elements.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GIS地图的表格数据定义，GisMapReportDefinition的表格版：地址(或经纬度)列、地址名称列、
 * 若干(标题, 值列名)的系列定义，以及地址类型和经纬度顺序。
 */
public class GisMapTableDefinition extends TableDataDefinition {

    private static final long serialVersionUID = 1952358218493014466L;

    public static final String XML_TAG = "GisMapTableDefinition";

    private String address;
    private String addressName;
    // SeriesDefinition(标题, 值列名)
    private ArrayList titleValueList = new ArrayList();
    /**
     * Both flags default to true, and readXML uses the same defaults when the attributes are
     * missing.
     */
    private boolean isAddress = true;
    private boolean isLngFirst = true;

    public GisMapTableDefinition() {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAddressType(boolean isAddress) {
        this.isAddress = isAddress;
    }

    /**
     * 添加一个系列定义
     * @param titleValue 系列定义(标题, 值列名)
     */
    public void addTitleValue(SeriesDefinition titleValue) {
        this.titleValueList.add(titleValue);
    }

    /**
     * 每个地址一个MapAreaValue(地址出现在多行时值为各行之和)；地址名称列的行数与地址相同时，地址对应其名称。
     */
    public ChartData createChartData(DataModel model, DataProcessor processor) {
        try {
            // Column values are read by column name; a series value definition is turned into a
            // column name with objectToString.
            List addresses = MapSingleLayerTableDefinition.columnValues(model, this.address);
            List titles = new ArrayList();
            List values = new ArrayList();
            for (int i = 0; i < titleValueList.size(); i++) {
                SeriesDefinition series = (SeriesDefinition) titleValueList.get(i);
                // Titles and value columns are filled in step, so index i of each list belongs to
                // the same series.
                titles.add(series.getSeriesName());
                values.add(MapSingleLayerTableDefinition.columnValues(model, Utils.objectToString(series.getValue())));
            }
            List layers = new ArrayList();
            // The address column is the single layer passed to createMapChartData.
            layers.add(addresses);
            GisMapChartData data = MapSingleLayerTableDefinition.createMapChartData(layers, titles, values);

            HashMap names = new HashMap();
            List nameList = MapSingleLayerTableDefinition.columnValues(model, this.addressName);
            // The equal-size check sits in the loop condition, so when the counts differ no names
            // are added. For example, five addresses and four names give an empty map.
            for (int i = 0; i < addresses.size() && addresses.size() == nameList.size(); i++) {
                // Null addresses are skipped. An address that appears again replaces the name
                // stored for it earlier.
                if (addresses.get(i) != null) {
                    names.put(addresses.get(i).toString(), Utils.objectToString(nameList.get(i)));
                }
            }
            // The address, title and value structure comes from the data just built and is passed
            // back with the names and both flags.
            data.addGisMapData(names, data.getAddressTittleValue(), this.isAddress, this.isLngFirst);
            return data;
        } catch (TableDataException e) {
            // A failed table read gives an empty GisMapChartData instead of an exception.
            return new GisMapChartData();
        }
    }

    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = super.createDataConfig();
        jo.put("address", this.address);
        jo.put("addressName", this.addressName);
        JSONArray series = new JSONArray();
        for (int i = 0; i < titleValueList.size(); i++) {
            // Each series serialises itself to a JSON object.
            series.put(((SeriesDefinition) titleValueList.get(i)).toJSONObject());
        }
        jo.put("series", series);
        // The JSON keys addressType and latLngOrder differ from the field names, matching the XML
        // attribute names.
        jo.put("addressType", this.isAddress);
        jo.put("latLngOrder", this.isLngFirst);
        return jo;
    }

    public String getDataDefinitionType() {
        return "GisMapDefinition";
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        writer.startTAG("GisMapTableAttr")
                .attr("address", this.address)
                .attr("addressName", this.addressName)
                .attr("addressType", this.isAddress)
                .attr("latLngOrder", this.isLngFirst)
                .end();
        // Series elements follow the attribute element inside the outer tag.
        for (int i = 0; i < titleValueList.size(); i++) {
            ((SeriesDefinition) titleValueList.get(i)).writeXML(writer);
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("GisMapTableAttr".equals(tagName)) {
                this.address = reader.getAttrAsString("address", null);
                this.addressName = reader.getAttrAsString("addressName", null);
                this.isAddress = reader.getAttrAsBoolean("addressType", true);
                this.isLngFirst = reader.getAttrAsBoolean("latLngOrder", true);
            } else if (SeriesDefinition.XML_TAG.equals(tagName)) {
                // Each series child is read into a new SeriesDefinition and appended, so document
                // order is preserved.
                addTitleValue((SeriesDefinition) reader.readXMLObject(new SeriesDefinition()));
            }
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof GisMapTableDefinition
                && ComparatorUtils.equals(((GisMapTableDefinition) obj).address, this.address)
                && ComparatorUtils.equals(((GisMapTableDefinition) obj).addressName, this.addressName)
                && ComparatorUtils.equals(((GisMapTableDefinition) obj).titleValueList, this.titleValueList)
                && ((GisMapTableDefinition) obj).isAddress == this.isAddress
                && ((GisMapTableDefinition) obj).isLngFirst == this.isLngFirst
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        GisMapTableDefinition cloned = (GisMapTableDefinition) super.clone();
        // A fresh list of cloned series means edits to the clone's series list or entries leave
        // the original unchanged.
        cloned.titleValueList = new ArrayList();
        for (int i = 0; i < titleValueList.size(); i++) {
            cloned.titleValueList.add(((SeriesDefinition) titleValueList.get(i)).clone());
        }
        return cloned;
    }
}
