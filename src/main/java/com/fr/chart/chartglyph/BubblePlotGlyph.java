/*
 * Lays out a bubble chart: each data point becomes a Bubble placed by the x and y axes, sized from
 * its third value relative to the largest such value, coloured by the style conditions, then
 * labelled. layoutDataSeriesGlyph drives this pass and calls dealWithEveryDataPoint for each
 * visible point. It places all labels only after every point is done. The maximum bubble pixel
 * size, the compare rule, the negative-bubble switch and a manual maximum steer the sizing. These
 * settings are written to JSON together with the points, which are exported as x, value, size
 * triples.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrColor;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * @Description 气泡图
 */
public class BubblePlotGlyph extends RectanglePlotGlyph {

	private static final long serialVersionUID = 1884959072935648888L;

	//泡泡最大值对应的像素大小 ，默认为 30
	private double maxBubblePixel = 30;
	
	//泡泡数值比较规则:直径/面积 ,默认为直径
	private int seriesEqualsBubbleInWidthOrArea = 8;
	private boolean isShowNegativeBubble = true;

	/**
	 * Used as the maximum size only when it is greater than zero; the default -1 lets getMaxSize
	 * compute the maximum from the data.
	 */
	private double customizedMaxValue = -1;
	
    public BubblePlotGlyph() {
		
	}

    /**
     * 设置泡泡最大时候的像素大小
     * @param size 值的大小
     */
	public void setMaxBubblePixel(double size) {
		this.maxBubblePixel = size;
	}
	
	public double getMaxBubblePixel() {
		return this.maxBubblePixel;
	}

    /**
     * 设置是否显示负数泡泡
     * @param isShowNegativeBubble boolean
     */
	public void setShowNegativeBubble(boolean isShowNegativeBubble) {
		this.isShowNegativeBubble = isShowNegativeBubble;
	}

	public boolean isShowNegativeBubble() {
		return this.isShowNegativeBubble;
	}

    /**
     * 设置手工输入的泡泡最大值
     * @param allSeriesMax double
     */
	public void setCustomizedMaxValue(double allSeriesMax) {
		this.customizedMaxValue = allSeriesMax;
	}

    /**
     * 设置泡泡值比较规则
     * @param type int
     */
	public void setSeriesEqualsBubbleType(int type) {
		this.seriesEqualsBubbleInWidthOrArea = type;
	}
	
	public int getSeriesEqualsBubbleInWidthOrArea() {
		return this.seriesEqualsBubbleInWidthOrArea;
	}
	
	/**
	 * 气泡图的标签只有在所有点算完之后才算，所以不能像其他标签一样，在一个点一个点画出来时和该点绑定画出来，
	 * 而是要等到所有的点都画出来之后，再重新定义标签的bounds，对于需要count number的bmrs，在这个函数里得到一个list，
	 * 即后面的labelsShowBounds统一放
	 * @see RectanglePlotGlyph#layoutDataSeriesGlyph(int)
	 */
	public void layoutDataSeriesGlyph(int resolution){
		for (int i = 0; i < this.getSeriesSize(); i++) {
			DataSeries series = this.getSeries(i);
			for (int j = 0; j < series.getDataPointCount(); j++) {
				
				DataPoint4Bubble currentDataPoint = (DataPoint4Bubble)series.getDataPoint(j);
				//跳过空值以及不显示的负数气泡
				if(currentDataPoint.isValueIsNull() || (currentDataPoint.getSizeValue() < 0 && !isShowNegativeBubble)){
					continue;
				}
				
				dealWithEveryDataPoint(currentDataPoint,resolution);
			}
		}
		dealLabelBoundsInOrder();
	}


	/**
	 * 绘制当前点
	 *
	 * @param currentDataPoint3D 当前数据点
	 * @param resolution 分辨率
	 */
	private void dealWithEveryDataPoint(DataPoint4Bubble currentDataPoint3D, int resolution){
		//获取某一点的第三个值

		double sizeValue = currentDataPoint3D.getSizeValue();
		double startX = this.getxAxisGlyph().getPoint2D(currentDataPoint3D.getX()).getX();
		//y坐标由y轴计算
		double startY = getStartY(currentDataPoint3D);
		// getRadius returns a diameter, which is halved for the Bubble; getMaxSize rescans every
		// series for each point unless a manual maximum is set.
		double diameter = this.getRadius(sizeValue, getMaxSize());
		Bubble bubble = new Bubble(startX, startY, diameter / 2);
		//将气泡绑定到数据点
		currentDataPoint3D.setDrawImpl(bubble);

		// Style conditions fill the bubble's colorInfo first; a negative size shown as a bubble
		// then has its series colour overwritten with gray, so conditions cannot colour it.
		this.getConditionCollection().changeStyleConditionWithInfo(bubble.getColorInfo(), currentDataPoint3D, createColors4Series());
		if(isShowNegativeBubble && sizeValue < 0){
			bubble.getColorInfo().setSeriesAttrColor(new AttrColor(Color.GRAY));
		}

		dealDataPointLabel(currentDataPoint3D,resolution);
	}

	
	protected double getStartY(DataPoint currentDataPoint) {
		AxisGlyph axis = this.getyAxisGlyph();

		// Without a y axis every bubble sits at y 0; when the axis has bounds, the axis-relative y
		// is shifted by the top edge of those bounds.
		if(axis == null){
			return 0;
		}
		if(axis.getBounds() == null) {
			return axis.getPoint2D(currentDataPoint.getValue()).getY();
		} else{
			return axis.getBounds().getY() + axis.getPoint2D(currentDataPoint.getValue()).getY();
		}
	}

	/**
	 * 获得泡泡图标签bounds
     * @param labelDimension 标签大小信息
     * @param shapeBounds 泡泡形状Bounds
     * @param position 标签位置
     * @return 标签Bounds
	 */
	protected Rectangle2D getDataPointLabelBoundsWithPosition(Dimension2D labelDimension, Rectangle2D shapeBounds, int position) {
		// The label is always centred horizontally on the bubble; e.g. bubble bounds with x 40 and
		// width 20 and a label width of 30 give x 35.
		double x = shapeBounds.getX() + shapeBounds.getWidth() / 2 - labelDimension.getWidth() / 2;
		double y;
        double gap = 3;//label与图形的间隔
		// Position 6 puts the label above the bubble, with its bottom edge 3 pixels over the
		// bubble's top; every other position centres it vertically on the bubble.
		if(position == 6){
			y= shapeBounds.getY() - labelDimension.getHeight() - gap;
		}else{
			y = shapeBounds.getY() + shapeBounds.getHeight() / 2 - labelDimension.getHeight() / 2;
		}
		return new Rectangle2D.Double(x, y, labelDimension.getWidth(), labelDimension.getHeight());
	}

	/**
	 * 获取所有系列的最大值
     * 若设置了最大值参数，则用设置值
     * @return double
	 */
	private double getMaxSize() {
		if(customizedMaxValue > 0){
			return customizedMaxValue;
		}		
		//遍历所有系列的所有点的第三个值，得到最大值
		double result = 0;
		for (int i = 0; i < getSeriesSize(); i++) {
			DataSeries series = getSeries(i);
			
			// A null series is skipped; the scan still reads the size of points whose value is
			// null.
			for (int j = 0; series != null && j < series.getDataPointCount(); j++) {
				
				DataPoint4Bubble currentDataPoint = (DataPoint4Bubble)series.getDataPoint(j);
				
				double sizeValue = currentDataPoint.getSizeValue();
				// When negatives are hidden they never raise the maximum, so if all sizes are
				// negative the result stays 0 and getRadius then returns 0 for every point.
				if(this.isShowNegativeBubble){
					//若按半径，value∈[0,max],这儿应该取绝对值
					result = Math.max(result, Math.abs(sizeValue));
				}else{
					result = Math.max(result, sizeValue);
				}
			}
		}
		return result;
	}
	
	public double getRadius(double sizeValue, double maxSize) {
		//maxSize就是maxAll
		if (maxSize <= 0) {
			return 0;
		}
        double size;
		// Diameter rule: the size grows linearly, e.g. maxBubblePixel 30, value 50 and maximum 100
		// give 15 pixels; a value equal to the maximum gets exactly maxBubblePixel.
		if(this.seriesEqualsBubbleInWidthOrArea == 8){
			size = maxBubblePixel * Math.abs(sizeValue) / maxSize;
		}else{
			// Area rule: the square of the size is proportional to the value, so the same 50 of
			// 100 gives sqrt(30*30*50/100), about 21.2 pixels; negative values use their magnitude
			// under both rules.
			size = Math.sqrt(maxBubblePixel * maxBubblePixel * Math.abs(sizeValue) / maxSize);

		}
		return size;
	}
	 
	public boolean equals(Object obj) {
		return obj instanceof BubblePlotGlyph 
				&& super.equals(obj)
				&& ((BubblePlotGlyph)obj).maxBubblePixel == this.maxBubblePixel
				&& ((BubblePlotGlyph)obj).isShowNegativeBubble == this.isShowNegativeBubble
				&& ((BubblePlotGlyph)obj).customizedMaxValue == this.customizedMaxValue
				&& ((BubblePlotGlyph)obj).seriesEqualsBubbleInWidthOrArea == this.seriesEqualsBubbleInWidthOrArea;
	}
	
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
	
		
    public JSONObject toJSONObject(Repository repository) throws JSONException {

        // Unlike exportSeriesConfig, this method always writes all four bubble settings, including
        // customizedMaxValue.
        JSONObject map = super.toJSONObject(repository);

        //泡泡最大值对应的像素大小
        map.put("maxBubblePixel", this.maxBubblePixel);
        //气泡图独有的属性compareRule
        map.put("compareRule", this.seriesEqualsBubbleInWidthOrArea);
        //气泡图独有的属性isShowNegativeBubble
        map.put("isShowNegativeBubble", this.isShowNegativeBubble);
        //气泡图独有的属性customizedMaxValue
        map.put("customizedMaxValue", this.customizedMaxValue);

        return map;
    }

	
	/**
	 * 导出web的配置，
	 * @return web的配置
	 * @see PlotGlyph#exportSeriesConfig()
	 */
	public JSONObject exportSeriesConfig() throws JSONException {
		JSONObject jo = super.exportSeriesConfig();
		HashMap defaultProperties = ChartDefaultConfig.PLOT_DEFAULT;
		
		// Each setting is exported only when it differs from the plot default; the compare rule is
		// looked up under its field name but written as compareRule, and customizedMaxValue is not
		// exported here.
		if(!ComparatorUtils.equals(defaultProperties.get("maxBubblePixel"), this.maxBubblePixel)){
			jo.put("maxBubblePixel", this.maxBubblePixel);
		}
		
		if(!ComparatorUtils.equals(defaultProperties.get("seriesEqualsBubbleInWidthOrArea"), this.seriesEqualsBubbleInWidthOrArea)){
			jo.put("compareRule", this.seriesEqualsBubbleInWidthOrArea);
		}
		
		if(!ComparatorUtils.equals(defaultProperties.get("isShowNegativeBubble"), this.isShowNegativeBubble)){
			jo.put("isShowNegativeBubble", this.isShowNegativeBubble);
		}
		
		return jo;
	}
	
	/**
	 * web端的数据类型，是array。
	 * @return array
	 * @see PlotGlyph#isArrayTypeData()
	 */
	public boolean isArrayTypeData() {
		return true;
	}
	
	/**
	 * 导出 CPTypeData 数据类型的序列。
	 * @return 数据集合
	 * @throws JSONException
	 */
	public JSONArray exportDataConfigArray() throws JSONException {
		JSONArray seriesArray = new JSONArray();
		
		int seriesSize = this.getSeriesSize();
        for (int i = 0; i < seriesSize; i++) {
			// Each series becomes an object holding its name, its index and a value array of [x,
			// value, size] triples, one per data point, with no points skipped.
			JSONObject jo = new JSONObject();
			seriesArray.put(jo);
			
			DataSeries ds = this.getSeries(i);
			
			JSONArray values = new JSONArray();
			jo.put("value", values);
			jo.put("seriesName", ds.getSeriesName());
			jo.put("seriesIndex", ds.getSeriesIndex());
			
			int dataPointCount = ds.getDataPointCount();
			
			//bubble气泡图，新增的就是第三个值，就是气泡大小，所以这儿是三个值
			for (int j = 0; j < dataPointCount; j++) {
				JSONArray valueArr = new JSONArray();
				values.put(valueArr);
				DataPoint4Bubble bubblePoint = (DataPoint4Bubble)ds.getDataPoint(j);
                //x坐标
				valueArr.put(bubblePoint.getX());
                //y坐标，value值
				valueArr.put(bubblePoint.getValue());
                //气泡大小
				valueArr.put(bubblePoint.getSizeValue());
			}
		}		

		return seriesArray;
	}
	
	/**
	 * 返回图属性
	 * @return 图属性
	 */
	public String getPlotGlyphType() {
		return "BubblePlotGlyph";
	}
	
	/**
	 * 获取图表类型
	 * @return 当前图表类型
	 */
	public String getChartType() {
		return "Bubble";
	}

}
