/*
 * GIS map data point that carries a map area value, an address name and a string value alongside
 * the inherited numeric value. These feed the hyperlink parameters and, except for the string
 * value, the JSON output.
 */
package com.fr.chart.chartglyph;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.chart.base.AttrContents;
import com.fr.chart.chartdata.MapAreaValue;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;

/**
 * GIS地图数据点.
 */
public class DataPoint4GisMap extends DataPoint {

    private static final long serialVersionUID = 974506678850679637L;
    
    // 区域数据
    private MapAreaValue mapAreaValue;
    private String addressName;
    /**
     * Given to hyperlinks as AREA_VALUE; it is not written by toJSONObject.
     */
    private String stringValue;

    public String getType() {
        return "DataPoint4GisMap";
    }    
    
    public void setAreaValue(MapAreaValue mapAreaValue){        
        this.mapAreaValue = mapAreaValue;
    }
    
    public MapAreaValue getAreaValue(){
        return this.mapAreaValue;
    }
    
    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
    
    public String getAddressName() {
        return this.addressName;
    }
    
    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * 获得超链相关的参数.
     * @return 参数命名空间
     */
    public NameSpace getParas4Hyperlink(){
        // ADDRESS and CATEGORY take the category name, SERIES the series name. AREA_VALUE takes
        // the string value, which may be null, while VALUE takes the numeric value.
        return ParameterMapNameSpace.create(new ParameterProvider[]{
            new Parameter("ADDRESS", this.getCategoryName()),
            new Parameter("ADDRESS_NAME", this.getAddressName()),
            new Parameter("AREA_VALUE", stringValue),
            new Parameter("CATEGORY", this.getCategoryName()),
            new Parameter("SERIES", this.getSeriesName()),
            new Parameter("BR", AttrContents.RelineSeparation),
            new Parameter("VALUE", new Double(this.getValue()))
        });
    }
    
    /**
     * A null area value or address name is left out of the JSON rather than written as null, and
     * the area is written in its string-value form.
     */
    public JSONObject toJSONObject(Repository resource) throws JSONException {
        JSONObject jo = super.toJSONObject(resource);
        if (mapAreaValue != null) {
            jo.put("mapAreaValue", mapAreaValue.toStringValueJSONObject());
        }
        if (addressName != null) {
            jo.put("addressName", addressName);
        }
        return jo;
    }
}
