/*
 * Holds a glyph's alpha, border and background as three attribute objects and exposes their fields
 * through getters and setters that write into those objects. The changeStyleAttr methods replace
 * whole attribute objects by reference and ignore colour, contents and line style. XML reading
 * accepts child tags ending in the attribute names as well as plain Background, Border and Alpha
 * tags. XML writing emits only the attribute form inside the GI tag. JSON comes in a full form and
 * in a changed-only form compared against ChartDefaultConfig.INFO_DEFAULT.
 */
package com.fr.chart.chartglyph;

import com.fr.base.BaseXMLUtils;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.chart.base.StyleContactWithConditionCollection;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.HashMap;

/**
 * 该类用来描述图表图形元素的一些一般意义上的属性。<br>
 * 主要包括以下属性：<br>
 * Background 背景填充方式及背景颜色。<br>
 * color 边属颜色。<br>
 * borderStyle 边线类型。<br>
 * alpha 透明度。<br>
 */
public class GeneralInfo extends Object implements XMLable, 
												   StyleContactWithConditionCollection {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 810327482099522620L;
	//标签
	public static final String XML_TAG = "GI";
	
  //（这些属性在界面上可以改的，通过定义AttrAlpha，AttrBorder，AttrBackground来表示）
	private AttrAlpha seriesAttrAlpha;
	/**
	 * Also carries the round-border flag and radius read by isRoundBorder and getRoundRadius.
	 */
	private AttrBorder seriesAttrBorder;
	/**
	 * Also carries the shadow flag used by isShadow.
	 */
	private AttrBackground seriesAttrBackground;
	
	
	/**
	 * 缺省的构造函数。<br>
	 * 使用缺省的背景、边框、透明度。<br>
	 */
	public GeneralInfo(){
		// All three attributes start non-null, because every getter and setter dereferences them
		// without checking.
		seriesAttrAlpha = new AttrAlpha();
		seriesAttrBorder = new AttrBorder();
		seriesAttrBackground = new AttrBackground();
	}

	/**
	 * 使用参数对象初始化。<br>
	 * 
	 * @param bk 背景
	 * @param color 边线颜色
	 * @param borderStyle 边线类型
	 * @param alpha 透明度
	 */
	public GeneralInfo(Background bk,Color color, int borderStyle, float alpha){
		// The arguments map as bk to the background, color and borderStyle to the border, and
		// alpha to the alpha attribute.
		seriesAttrBackground = new AttrBackground(bk);
		seriesAttrBorder = new AttrBorder(color,borderStyle);
		seriesAttrAlpha = new AttrAlpha(alpha);
	}

	/**
	 * 获取背景颜色。<br>
	 * 
	 * @return 返回背景颜色
	 */
	public Background getBackground(){
		return seriesAttrBackground.getSeriesBackground();
	}

	/**
	 * 设置背景颜色。<br>
	 * 
	 * @param bkGround 背景颜色
	 */
	public void setBackground(Background bkGround){
		// Writes into the current attribute object. After changeStyleAttrBackground that object is
		// the condition's own, so it is changed as well.
		seriesAttrBackground.setSeriesBackground(bkGround);
	}

	/**
	 * 获取边线类型。<br>
	 * 
	 * @return 返回边线类型
	 */
	public int getBorderStyle(){
		return seriesAttrBorder.getBorderStyle();
	}

	/**
	 * 设置边线类型。<br>
	 * 
	 * @param borderStyle 边线类型
	 */
	public void setBorderStyle(int borderStyle){
		seriesAttrBorder.setBorderStyle(borderStyle);
	}

	/**
	 * 获取边线颜色。<br>
	 * 
	 * @return 返回边线颜色
	 */
	public Color getBorderColor(){
		return seriesAttrBorder.getBorderColor();
	}

	/**
	 * 设置边线颜色。<br>
	 * 
	 * @param color 边线颜色
	 */
	public void setBorderColor(Color color){
		seriesAttrBorder.setBorderColor(color);
	}

	/**
	 * 获取透明度。<br>
	 * 
	 * @return 返回透明度
	 */
	public float getAlpha(){
		return seriesAttrAlpha.getAlpha();
	}

	/**
	 * 设置透明度。<br>
	 * 
	 * @param alpha 透明度
	 */
	public void setAlpha(float alpha){
		seriesAttrAlpha.setAlpha(alpha);
	}
	
	/**
	 * 设置透明度属性。<br>
	 * 
	 * @param aa 透明度属性
	 */
	public void setAttrAlpha(AttrAlpha aa) {
		// Replaces the alpha object by reference, with the same effect as changeStyleAttrAlpha.
		this.seriesAttrAlpha = aa;
	}

	/**
	 * 设置圆角边框。<br>
	 * @param roundBorder 是否圆角。
	 */
	public void setRoundBorder(boolean roundBorder) {
		seriesAttrBorder.setRoundBorder(roundBorder);
	}

	public boolean isRoundBorder() {
		return seriesAttrBorder.isRoundBorder();
	}
	/*
	 * 获得圆角半径
	 */
	public int getRoundRadius(){
		return seriesAttrBorder.getRoundRadius();
	}
	
	/**
	 * 是否有阴影。
	 * @return  是否有阴影
	 */
	public boolean isShadow(){
		return seriesAttrBackground.isShadow();
	}

	public void setRoundRadius(int roundRadius) {
		seriesAttrBorder.setRoundRadius(roundRadius);
	}

	public void setShadow(boolean shadow) {
		seriesAttrBackground.setShadow(shadow);
	}

	/**
	 * 改变范式，这里不含有颜色,所以此方法为空
	 * @param colorCo 颜色范式
	 */
	public void changeStyleAttrColor(AttrColor colorCo) {
	}

	/**
	 * 更改透明度
	 * @param alphaCo 透明范式
	 */
	public void changeStyleAttrAlpha(AttrAlpha alphaCo) {
		// Keeps the passed object itself, so a later setAlpha on this info changes that condition
		// attribute too.
		this.seriesAttrAlpha = alphaCo;
	}

	/**
	 * 更改边框
	 * @param borderCo 边框范式
	 */
	public void changeStyleAttrBorder(AttrBorder borderCo) {
		this.seriesAttrBorder = borderCo;
	}

	/**
	 * 更改背景
	 * @param bkgroundCo 背景范式
	 */
	public void changeStyleAttrBackground(AttrBackground bkgroundCo) {
		this.seriesAttrBackground = bkgroundCo;
	}

	/**
	 * 这里不含有fontStyle,所以此方法为空
	 * @param contents 内容范式
	 * @see com.fr.chart.base.StyleContactWithConditionCollection#changeStyleAttrContents(com.fr.chart.base.AttrContents)
	 */
	public void changeStyleAttrContents(AttrContents contents) {
		
	}

	/**
	 * 这里不含有LineStyle,此方法为空
	 * @param lineStyle 线型范式
	 * @see com.fr.chart.base.StyleContactWithConditionCollection#changeStyleAttrLineStyle(com.fr.chart.base.AttrLineStyle)
	 */
	public void changeStyleAttrLineStyle(AttrLineStyle lineStyle) {
		
	}
	
	/**
	 * 相等的情况下必为true(只要适用属性相等)
	 * @param obj Object
	 * @return 返回两个对象是否相互等.
	 */
	public boolean equals(Object obj) {
		// Equal only when all three attribute objects compare equal.
		return obj instanceof GeneralInfo
				&& ComparatorUtils.equals(((GeneralInfo) obj).seriesAttrBackground,
						seriesAttrBackground)
				&& ComparatorUtils.equals(((GeneralInfo) obj).seriesAttrAlpha,
						seriesAttrAlpha)
				&& ComparatorUtils.equals(((GeneralInfo) obj).seriesAttrBorder,
						seriesAttrBorder);
	}
	
	/**
	 * 从XML读取
	 * @param reader
	 */
	public void readXML(XMLableReader reader) {
		// Only child nodes are handled. The endsWith checks are independent, so a tag such as
		// "AttrBackground" replaces the whole object. The exact tags Background, Border and Alpha
		// instead write into the existing objects, with defaults of style 0, black and alpha 1.
		if(reader.isChildNode()) {
			String tagName = reader.getTagName();
			if (tagName.endsWith("AttrAlpha")) {
				seriesAttrAlpha = (AttrAlpha) reader.readXMLObject(new AttrAlpha());
			}
			if (tagName.endsWith("AttrBackground")) {
				seriesAttrBackground = (AttrBackground) reader.readXMLObject(new AttrBackground());
			}
			if (tagName.endsWith("AttrBorder")) {
				seriesAttrBorder = (AttrBorder) reader.readXMLObject(new AttrBorder());
			}
			if (tagName.equals("Background")) {
				setBackground(BaseXMLUtils.readBackground(reader));
			}else if (tagName.equals("Border")) {
				setBorderStyle(reader.getAttrAsInt("style", 0));
				setBorderColor(reader.getAttrAsColor("color", Color.black));
			} else if (tagName.equals("Alpha")) {
				setAlpha(reader.getAttrAsFloat("value", 1));
			}
		}
	}

	/**
	 * 输出到XML
	 * @param writer PrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		// Null attributes are left out of the GI element, and the plain Background, Border and
		// Alpha forms are never written.
		writer.startTAG(GeneralInfo.XML_TAG);
		if(seriesAttrBackground != null) {
			seriesAttrBackground.writeXML(writer);
		}
		if(seriesAttrBorder != null) {
			seriesAttrBorder.writeXML(writer);
		}
		if(seriesAttrAlpha != null) {
			seriesAttrAlpha.writeXML(writer);
		}
		writer.end();
	}
	
	/**
	 * clone 方法
	 * @return Object 对象
	 * @throws CloneNotSupportedException
	 * CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException{
		// super.clone copies the references, so each non-null attribute is cloned to keep the copy
		// independent.
		GeneralInfo gi = (GeneralInfo)super.clone();
		if(seriesAttrBackground != null) {
			gi.seriesAttrBackground = (AttrBackground)this.seriesAttrBackground.clone(); 
		}
		if(seriesAttrAlpha != null) {
			gi.seriesAttrAlpha = (AttrAlpha)this.seriesAttrAlpha.clone(); 
		}
		if(seriesAttrBorder != null) {
			gi.seriesAttrBorder = (AttrBorder)this.seriesAttrBorder.clone(); 
		}
		return gi;
	}
	
	/**
	 * Full form under the keys seriesAttrAlpha, seriesAttrBorder and seriesAttrBackground, each
	 * omitted when null.
	 */
	public JSONObject toJSONObject(Repository repository) throws JSONException {
		JSONObject jo = new JSONObject();
		
		if(seriesAttrAlpha != null){
			jo.put("seriesAttrAlpha", seriesAttrAlpha.toJSONObject(repository));
		}
		if(seriesAttrBorder != null){
			jo.put("seriesAttrBorder", seriesAttrBorder.toJSONObject(repository));
		}
		if(seriesAttrBackground != null){
			jo.put("seriesAttrBackground", seriesAttrBackground.toJSONObject(repository));
		}
		
		return jo;
	}
	
	public JSONObject changedAttrToJSONObject() throws JSONException{
		JSONObject jo = new JSONObject();
		// Each attribute is written only when it differs from the entry under the same key in
		// INFO_DEFAULT. Alpha goes out as a bare number under "alpha". Border goes under "border"
		// only when its style is non-zero. Background goes under "brush". An info equal to the
		// defaults yields an empty object.
		HashMap map = ChartDefaultConfig.INFO_DEFAULT;
		if(seriesAttrAlpha != null
				&& !ComparatorUtils.equals(map.get("seriesAttrAlpha"), seriesAttrAlpha)){
			jo.put("alpha", seriesAttrAlpha.getAlpha());
		}
		if(seriesAttrBorder != null
				&& !ComparatorUtils.equals(map.get("seriesAttrBorder"), seriesAttrBorder)
				&& seriesAttrBorder.getBorderStyle() != 0){
			jo.put("border", seriesAttrBorder.toJSONObject(null));
		}
		if(seriesAttrBackground != null
				&& !ComparatorUtils.equals(map.get("seriesAttrBackground"), seriesAttrBackground)){
			jo.put("brush", seriesAttrBackground.toJSONObject(null));
		}
		return jo;
	}
}
