/*
 * Map data point that places a value on a map region, can link to a stacked layer map, and can
 * carry a chart drawn inside the region. The layer fields record whether a next layer exists, its
 * name, the map the point came from and the layer index; the area value holds the titled values
 * behind the region. Hyperlink and label parameters expose the category's original name and the
 * value. createHotTooltip builds a multi-line tooltip from the area value according to the series
 * label template, storing it on the point as well as returning it.
 */
package com.fr.chart.chartglyph;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.chart.base.AttrContents;
import com.fr.chart.chartdata.MapAreaValue;
import com.fr.chart.chartdata.MapTitleValue;
import com.fr.general.Inter;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;

import java.awt.Graphics;

/**
 * 地图数据点,包含地图上区域对应的数据点.
 */
public class DataPoint4Map extends DataPoint{

    
    private static final long serialVersionUID = 7053559474060847835L;

	//              是否有叠层地图   相连叠层地图的名字   起始地图的名字       从属于第几层的数据点
    private boolean hasNextTo = false;
    /**
     * Empty rather than null by default, so the JSON output and callers get an empty name when no
     * layer is linked.
     */
    private String nameLayerTo = "";
    
    private String nameFrom = "";
    
    private int layerIndex = 0;
    
    //区域数据
    private MapAreaValue areaValue;
    
    //与地图组合的统计图
    private ChartGlyph combineGlyph;

    public String getType() {
        return "DataPoint4Map";
    }

    /**
     * 设置是否包含重叠图层地图.
     * @param hasNextTo 是否包含.
     */
    public void setHasNextTo(boolean hasNextTo){
        this.hasNextTo = hasNextTo;
    }
    
    /**
     * 返回是否地图包含重叠图层地图.
     * @return 地图包含.
     */
    public boolean isHasNextTo(){
        return this.hasNextTo;
    }
    
    /**
     * 设置所在的层数.
     * @param layerIndex 层数.
     */
    public void setLayerIndex(int layerIndex){
        this.layerIndex = layerIndex;
    }
    
    /**
     * 返回图层索引.
     * @return 图层索引.
     */
    public int getLayerIndex(){
        return this.layerIndex;
    }
    
    /**
     * 设置重叠图层名称.
     * @param nameLayerTo 名称.
     */
    public void setNameLayerTo(String nameLayerTo){
        this.nameLayerTo = nameLayerTo;
    }
    
    /**
     * 返回重叠图层名称.
     * @return 名称.
     */
    public String getNameLayerTo(){
        return this.nameLayerTo;
    }
    
    /**
     * 设置区域反映的值
     * @param areaValue  区域值
     */
    public void setAreaValue(MapAreaValue areaValue){
        this.areaValue = areaValue;
    }
    
    public MapAreaValue getAreaValue(){
        return this.areaValue;
    }
    
    public void setNameFrom(String nameFrom) {
        this.nameFrom = nameFrom;
    }
    
    public String getNameFrom() {
        return this.nameFrom;
    }
    
    /**
     * 设置与地图组合的图表图元
     * @param combineGlyph  图元
     */
    public void setCombineGlyph(ChartGlyph combineGlyph){
        this.combineGlyph = combineGlyph;
    }
    
    public ChartGlyph getCombineGlyph(){
        return this.combineGlyph;
    }

    /**
     * 画combine组件的统计图
     * @param g Graph对象实例
     * @param resolution 分辨率
     */
    public void drawCombine(Graphics g, int resolution){
        // Nothing is drawn without a combined chart or its plot.
        if(combineGlyph == null || combineGlyph.getPlotGlyph() == null){
            return;
        }
        
        // The plot is laid out inside the combined chart's bounds on every call before drawing, so
        // bounds changed since the last draw take effect.
        ChartGlyphLayout.plotDoLayout(this.combineGlyph.getBounds(), combineGlyph, resolution);
        combineGlyph.getPlotGlyph().draw(g, resolution);
    }
    
    /**
     * 获得超链相关的参数.
     * @return 参数命名空间
     */
    public NameSpace getParas4Hyperlink(){
        // AREA_VALUE and VALUE both carry the numeric value; AREA_NAME is the category's original
        // name.
        return ParameterMapNameSpace.create(new ParameterProvider[]{
            new Parameter("AREA_NAME", this.getCategoryOriginalName()),
            new Parameter("AREA_VALUE", new Double(this.getValue())),
            new Parameter("BR", AttrContents.RelineSeparation),
            new Parameter("VALUE", new Double(this.getValue()))
        });
    }
    
    /**
     * 获得标签的相关参数
     * @param ac - 根据序列,绝对值 等属性取值给出的情况
     * @return 参数数组
     */
    public ParameterProvider[] getParameters4Labels(AttrContents ac){
        // Value is formatted from the raw getValue, not from a unit-scaled value.
        return new Parameter[]{
            new Parameter("Category", this.getCategoryOriginalName()),
            new Parameter("Series", this.getSeriesName()),
            new Parameter("BR", AttrContents.RelineSeparation),
            new Parameter("PERCENT", getPercentParaString(ac)),
            new Parameter("Value", getValueParaString(getValue(), ac))
        };
    }
    
    /**
     * 生成 Hot Spot 的tool tip
     * @param attr   属性设置的Tooltip
     * @return 生成好的tooltip
     */
    public String createHotTooltip(AttrContents attr){
        // No area value, or no series label template, gives an empty tooltip; in those cases the
        // tooltip stored on the point is not updated.
        if(areaValue == null){
            return "";
        }
        
        String toolTip = "";
        if(attr == null || !StringUtils.isNotEmpty(attr.getSeriesLabel())){
            return toolTip;
        }
        
        String seriesLabel = attr.getSeriesLabel();
        boolean percent = containsPara(seriesLabel, "${PERCENT}");
        
        // After the early returns, the first line is the region's category name.
        toolTip += this.getCategoryOriginalName() + AttrContents.RelineSeparation;
        
        // ${VALUE} comes first; the percent-only branch runs only when the template lacks
        // ${VALUE}.
        if(containsPara(seriesLabel, "${VALUE}")){
            if(!(this.areaValue.isTitleValueNull())){ // 绝对值部分
                int len = this.areaValue.titleValueSize();
                for(int i = 0; i < len; i++) {
                    MapTitleValue titleValue = this.areaValue.getTitleValue(i);
                    // The first titled value is formatted with the attributes; later ones are
                    // appended raw.
                    if(i == 0){
                        toolTip += titleValue.getTitle() + " : " + getValueParaString(titleValue.getValue(), attr);
                    }
                    else if(i == 1 && percent){
                        MapTitleValue first = this.areaValue.getTitleValue(0);
                        toolTip += first.getTitle() + Inter.getLocText("StyleFormat-Percent") + " : " + this.getPercentParaString(attr);
                    }
                    else{
                        toolTip += titleValue.getTitle() + " : " + titleValue.getValue();
                    }
                    toolTip += AttrContents.RelineSeparation;
                }
            }
        }
        else if (containsPara(seriesLabel, "${PERCENT}") && !(this.areaValue.isTitleValueNull())) {
            int len = this.areaValue.titleValueSize();
            for(int i = 0; i < len; i++) {
                MapTitleValue titleValue = this.areaValue.getTitleValue(i);
                if(i == 0){
                    toolTip += titleValue.getTitle() + Inter.getLocText("StyleFormat-Percent") + " : " + this.getPercentParaString(attr);
                }
                else{
                    toolTip += titleValue.getTitle() + " : " + titleValue.getValue();
                }
                toolTip += AttrContents.RelineSeparation;
            }
        }
        // tip中显示的文字的相关行
        this.setTooltip(toolTip);
        return toolTip;
    }
    
    public JSONObject toJSONObject(Repository resource) throws JSONException {
        JSONObject jo = super.toJSONObject(resource);
        jo.put("hasNextTo", hasNextTo);
        // nameLayerTo is read through its getter, the other layer fields directly.
        jo.put("nameLayerTo", this.getNameLayerTo());
        jo.put("nameFrom", nameFrom);
        jo.put("layerIndex", layerIndex);
        if (areaValue != null) {
            // Unlike the GIS point, the full area value JSON is written here.
            jo.put("areaValue", areaValue.toJSONObject());
        }
        if (combineGlyph != null) {
            jo.put("combineGlyph", combineGlyph.toJSONObject(resource));
        }
        return jo;
    }
}
