/*
 * Renders a GIS map plot as one fixed image scaled into the plot bounds, and describes the plot to
 * the client side as JSON. The gisType flag chooses between the Baidu and Google variants. It sets
 * the detail type string and decides which stored key goes into the full JSON, while the
 * changed-attribute JSON carries only the two flags. Data export walks the points of every series,
 * collects area name, address name and area value into three parallel lists, then regroups them
 * into one JSON object per value title.
 */
package com.fr.chart.chartglyph;

import com.fr.base.BaseUtils;
import com.fr.base.GraphHelper;
import com.fr.chart.chartdata.MapAreaValue;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Description:GIS 地图 plot 图表样式.
 */
public class GisMapPlotGlyph extends PlotGlyph {
	private static final long serialVersionUID = -1382651172653550801L;
	// 是否为百度地图(否则为谷歌地图)
	private boolean gisType;
	// 是否有地址列
	private boolean addressType;
	/**
	 * Both keys are kept whatever gisType is; toJSONObject writes only the one that matches it,
	 * and equals compares neither.
	 */
	private String googleKey = "";
	private String baiduKey = "";
	private String id4div = null; // 保存区域id
	
	/**
	 * Draw：绘制地图区域.
	 * 
	 * @param g cxt
	 * @param resolution
	 */
	public void draw(Graphics g, int resolution) {
		Graphics2D g2d = (Graphics2D) g;

		// Moves the origin to the plot's top-left corner so the image is painted at 0,0 inside the
		// plot; the opposite translate at the end restores the caller's transform.
		g2d.translate(this.getBounds().getX(), this.getBounds().getY());

		// Loads whatever resource getImagePath names, so an override changes the picture without
		// touching draw.
		BufferedImage image = BaseUtils.readImage(getImagePath());

		Rectangle2D plotBounds = this.getBounds();

		// Width and height are cut to int before painting, so a fractional plot size loses its
		// fraction.
		GraphHelper.paintImage(g2d, (int) plotBounds.getWidth(), (int) plotBounds.getHeight(), image, 4, -1, -1, -1, -1);
		g2d.translate(-this.getBounds().getX(), -this.getBounds().getY());
	}
	
	/**
	 * Return map plot image path
	 * @return image resource path
	 */
	public String getImagePath(){
		return "/com/fr/chart/chartglyph/gisMap.png";
	}

	/**
	 * Left empty, since draw paints only the image and lays out no axis or series glyphs.
	 */
	public void layoutAxisGlyph(int resolution) {
	}

	public void layoutDataSeriesGlyph(int resolution) {
	}

	/**
	 *@return 返回图表类型PlotType
	 */
	public String getPlotGlyphType() {
		return "GisMapPlotGlyph";
	}

	/**
	 * 根据gisType进行不同的画像，所以逻辑内部做了区分
	 */
	public String getPlotDetailType() {
		if (gisType) {
			return "BaiduGisMapPlotGlyph";
		} else {
			return "GoogleGisMapPlotGlyph";
		}
	}

	public void setAddressType(boolean isAddressArea) {
		this.addressType = isAddressArea;
	}

	public void setGisType(boolean gisType) {
		this.gisType = gisType;
	}
	
	public String getBaiduKey() {
		return this.baiduKey;
	}

	public void setBaiduKey(String baiduKey) {
		this.baiduKey = baiduKey;
	}
	public String getGoogleKey() {
		return this.googleKey;
	}

	public void setGoogleKey(String googleKey) {
		this.googleKey = googleKey;
	}
	/**
	 * 转化为JSONObject
	 * @param rep  资源仓库
	 * @return  转化后的JSONObject对象
	 * @throws JSONException
	 */
	public JSONObject toJSONObject(Repository rep)throws JSONException{
		JSONObject jo = super.toJSONObject(rep);
		jo.put("gisType",gisType);
		jo.put("addressType",addressType);
		// 画在图表上的 key 需要根据type获取baidu或google的key
		jo.put("key",gisType?baiduKey:googleKey);
		
		return jo;
	}
	
	/**
	 * Unlike toJSONObject, no map key is written here, only the two flags on top of the superclass
	 * attributes.
	 */
	public JSONObject changedAttrToJSONObject() throws JSONException {
		JSONObject jo = super.changedAttrToJSONObject();
		jo.put("gisType",gisType);
		jo.put("addressType",addressType);
		
		return jo;
	}
	
	
	/**
	 * gis图导出配置时使用配置项
	 * @return
	 */
	@Override
	public boolean isArrayTypeData(){
		return true;
	}

	/**
	 * 数组类型配置项导出需要
	 */
	@Override
	public JSONArray exportDataConfigArray() throws JSONException{
		JSONArray array = new JSONArray();
		int dataPointCount;
		int seriesCount = getSeriesSize();
		ArrayList areaNames = new ArrayList();
		ArrayList areaValues = new ArrayList();
		ArrayList addressNames = new ArrayList();
		// Series are joined in order, so list index j runs across all series: every point of
		// series 0 comes before the points of series 1.
		for (int i = 0; i < seriesCount; i++) {
			DataSeries ds = getSeries(i);
			dataPointCount = ds.getDataPointCount();
			for (int k = 0; k < dataPointCount; k++) {
				// Every point must be a DataPoint4GisMap, or this cast throws ClassCastException.
				DataPoint4GisMap dataPoint4GisMap = (DataPoint4GisMap)ds.getDataPoint(k);
				areaNames.add(dataPoint4GisMap.getCategoryName());
				// Every point adds its address name, empty or not, so the lists stay parallel.
				addressNames.add(dataPoint4GisMap.getAddressName());
				areaValues.add(dataPoint4GisMap.getAreaValue());
			}
		}
		// With no points there is no first area value to read titles from, so an empty array is
		// returned.
		if (areaValues.isEmpty()) {
			return array;
		}
		// The first area value sets how many title columns there are, and each later value is read
		// at the same indices, so it must hold at least that many titles.
		int size  = ((MapAreaValue) areaValues.get(0)).titleValueSize();
		for (int i = 0; i < size; i++) {
			JSONObject details = new JSONObject();
			// The series name for column i is taken from the first area's title only.
			details.put("seriesName", ((MapAreaValue) areaValues.get(0)).getTitleValue(i).getTitle());
			JSONArray dataArray =new JSONArray();
			details.put("value", dataArray);
			array.put(details);
			// Example: 2 titles and 3 areas give 2 objects, each holding 3 rows of [area, address,
			// value]. The address is left out when the point at index j has an empty one.
			for (int j = 0; j < areaNames.size();j++) {
				JSONArray row = new JSONArray();
				row.put(areaNames.get(j));
				if (StringUtils.isNotEmpty((String) addressNames.get(j))) {
					row.put(addressNames.get(j));
				}
				row.put(((MapAreaValue) areaValues.get(j)).getTitleValue(i).getStringValue());
				dataArray.put(row);
			}
		}
		return array;
	}

	/**
	 * Keys and id4div are not compared, so two plots that differ only in keys are equal when the
	 * superclass agrees.
	 */
	public boolean equals(Object o){
		return o instanceof  GisMapPlotGlyph 
				&& ((GisMapPlotGlyph)o).addressType == addressType 
				&& ((GisMapPlotGlyph)o).gisType == gisType
				&& super.equals(o);
	}
	
	@Override
	public boolean isSupportLegend() {
		return false;
	}

	@Override
	public String getChartType() {
		return "GisMap";
	}
	
}
