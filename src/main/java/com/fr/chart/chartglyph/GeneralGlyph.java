/*
 * Base class for chart glyphs whose look is held in one GeneralInfo. Background, border, alpha and
 * round-border accessors all delegate to that object, and condition handling replaces parts of it.
 * Subclasses supply only the outline shape. paint fills that shape with the background under an
 * alpha SRC_OVER composite, then strokes the border, and does nothing when the outline is null.
 * drawWithOutBorder and drawOnlyBorder perform those two steps separately. JSON output, equality
 * and cloning are all based on the info object, and a clone gets its own cloned info.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.base.background.ColorBackground;
import com.fr.base.chart.Glyph;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.data.condition.Result;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * 表示一般意义的元素外观定义接口。<br>
 * 有一些通用的属性的设置。<br>
 */
public abstract class GeneralGlyph implements Glyph{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 4345757209449259564L;
	
	/**
	 * Starts as a default GeneralInfo. The delegating accessors dereference it without a check,
	 * while toJSONObject, changedAttrToJSONObject and clone test it for null.
	 */
	private GeneralInfo info = new GeneralInfo();
  
  	/**
  	 * When set and no background exists, paintBackground fills with white for that paint only.
  	 */
  	private boolean is3DIE6 = false;
  	
	public GeneralGlyph(){
	}

	/**
	 * 设置一般信息，包括颜色等
	 * @param info
	 */
	public void setGeneralInfo(GeneralInfo info){
		// Stores the given object itself, so later changes made through either reference show up
		// in both.
		this.info = info;
	}
	
	/**
	 * 获取一般的信息
	 * @return
	 */
	public GeneralInfo getGeneralInfo(){
		return this.info;
	}
	
	/**
	 * 返回背景颜色
	 * @return 设置的背景颜色
	 */
	public Background getBackground(){
		return this.info.getBackground();
	}
	
	/**
	 * 设置背景颜色
	 * @param background 背景颜色
	 */
	public void setBackground(Background background) {
		this.info.setBackground(background);
	}

	/**
	 * 返回透明度
	 * @return 透明度
	 */
	public float getAlpha() {
		return this.info.getAlpha();
	}

	/**
	 * 设置透明度
	 * @param alpha 透明度
	 */
	public void setAlpha(float alpha) {
		this.info.setAlpha(alpha);
	}

	/**
	 * 返回边框的线性颜色。
	 * @return 边框的线性颜色。
	 */
	public Color getBorderColor() {
		return this.info.getBorderColor();
	}
	
	/**
	 * 设置线的颜色。
	 * @param borderColor 线颜色。
	 */
	public void setBorderColor(Color borderColor) {
		this.info.setBorderColor(borderColor);
	}
	
	/**
	 * 返回边框类型。
	 * @return 边框类型
	 */
	public int getBorderStyle() {
		return this.info.getBorderStyle();
	}

	/**
	 * 设置边框类型。
	 * @param borderStyle 边框类型
	 */
	public void setBorderStyle(int borderStyle) {
		this.info.setBorderStyle(borderStyle);
	}

	/**
	 * 获取圆角半径。
	 * @return 圆角半径
	 */
	public int getRoundRadius() {
		return this.info.getRoundRadius();
	}
	
	/**
	 * 是否有阴影。
	 * @return  是否有阴影
	 */	
	public boolean isShadow() {
		return this.info.isShadow();
	}
	
	/**
	 * 获取是否使用圆角边框。
	 * @return 是否使用圆角边框
	 */
	public boolean isRoundBorder() {
		return this.info.isRoundBorder();
	}
		
	/**
	 * 设置是否使用圆角边框。
	 * @param isRoundBorder  是否使用圆角边框
	 */
	public void setRoundBorder(boolean isRoundBorder) {
		this.info.setRoundBorder(isRoundBorder);
	}
	
	/**
	 * 处理综合属性表达式列表
	 * @param cc
	 * @param r
	 */
	public void dealCondition(ConditionCollection cc, Result r,Color[] color){
		// The condition collection rewrites this glyph's info attributes for the given result and
		// colour array.
		cc.changeStyleConditionWithInfo(this.info, r, color);
	}
	
	/**
	 * 处理和系列颜色相关的属性条件。
	 * @param cc 属性条件集合。
	 * @param r 属性结果。
	 */
	public void dealConditionWithSeriesColor(ConditionCollection cc, Result r,Color[] color){
		// Lookup order is the AttrBackground from conditions matching r, then the one in the
		// default attributes, then, if r is a DataPoint, one built from its category index and the
		// colour array. Whatever this yields replaces the info's background attribute object.
		DataSeriesCondition condition = (cc.getAttrByResult(r)).getExisted(AttrBackground.class);
	    if(condition == null){//如果没有，则使用默认的图表背景颜色
	    	   
	    	condition = (cc.getDefaultAttr()).getExisted(AttrBackground.class);
	    	if (condition == null && r instanceof DataPoint) {// 假如系列背景没有设置，按系列颜色创建系列背景
	    		DataPoint dp = (DataPoint) r;
				condition = ConditionAttrFactory.createConditionAttr(AttrBackground.class, dp.getCategoryIndex(),color);
	    	}
	    }
	    info.changeStyleAttrBackground((AttrBackground)condition);
	}
	
	
	
	public void draw(Graphics g2d,int nowZoomRatio) {
    // The zoom ratio is ignored; drawing goes straight to paint.
    paint(g2d);
  }
  
	

  /**
   * 除去边框后绘图
   * @param g2d the graphics
 * @param nowZoomRatio the ZoomRatio integer
   */
  public void drawWithOutBorder(Graphics g2d,int nowZoomRatio) {
		// Same fill steps as paint, without stroking the border.
		Shape feature = getOutline4Fill();
		if (feature == null) {
			return;
		}
		Graphics2D g2D = (Graphics2D)g2d;		
		Composite lastComp = g2D.getComposite();
		Paint lastPaint = g2D.getPaint();
	
		// Alpha applies only to the background fill. The previous composite is restored before any
		// border drawing, so borders use the caller's composite.
		g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.getAlpha()));
		paintBackground(g2D, feature);
		g2D.setComposite(lastComp);
		
		g2D.setPaint(lastPaint);
	}
  
  /**
   * 只有边框时绘图
   * @param g2d the graphics
   * @param nowZoomRatio the ZoomRatio integer
   */
  public void drawOnlyBorder(Graphics g2d,int nowZoomRatio) {
        // Strokes the border only, with no alpha composite change.
        Shape feature = getOutline4Fill();
        if (feature == null) {
            return;
        }
        Graphics2D g2D = (Graphics2D)g2d;        
        paintBorder(g2D, feature);
  }
 
	/**
	 * 获取图途形的轮廓线。
	 * @return 图形轮廓线
	 */
	public abstract Shape getOutline4Fill() ;
    

	/**
	 * 绘图。
	 * @param g2d 画笔
	 */
	protected void paint(Graphics g2d){
		Shape feature = getOutline4Fill();
		if (feature == null) {
			return;
		}
		Graphics2D g2D = (Graphics2D)g2d;		
		Composite lastComp = g2D.getComposite();
		Paint lastPaint = g2D.getPaint();
	
		g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.getAlpha()));
		paintBackground(g2D, feature);
		g2D.setComposite(lastComp);
		paintBorder(g2D, feature);
		g2D.setPaint(lastPaint);
	}
	
	/**
	 * 背景.
	 * @param g2D 画笔
	 * @param feature 图形轮廓线
	 */
	protected void paintBackground(Graphics2D g2D, Shape feature) {
		// A null background normally paints nothing. With the 3D IE6 flag set, white is swapped in
		// for this call only, and the original null is put back afterwards.
		if (getBackground() != null) {
            getBackground().paint(g2D, feature);
        } else if (getBackground() == null && is3DIE6) {// 非系列背景，IE6上颜色不发生作用时就要去掉透明度
        	Background oldBackground = getBackground();
        	setBackground(ColorBackground.getInstance(Color.white));
            getBackground().paint(g2D, feature);
            setBackground(oldBackground); 
		}		
	}
	
	/**
	 * 边框.
	 * @param g2D 画笔
	 * @param feature 图形轮廓线
	 */
	private void paintBorder(Graphics2D g2D, Shape feature) {
		
		int borderStyle = getBorderStyle();
		Color borderColor = getBorderColor();
		
		// Border style 0 or a null colour means no border is drawn and the stroke is left
		// untouched.
		if (borderStyle == 0 || borderColor == null){
			return;
		}
		Stroke lastStroke = g2D.getStroke();
		
		// 使用GraphHelper获取对应边框样式的笔画
		g2D.setStroke(GraphHelper.getStroke(borderStyle));
	    
		g2D.setPaint(borderColor);
	      
		g2D.draw(feature);
	    g2D.setStroke(lastStroke);
	}
	
	/**
	 * IE6下如果出现了3D效果，则使透明度不起作用
	 * @param is3DIE6 是否是IE6
	 */
	public void is3DIE6(boolean is3DIE6){
		this.is3DIE6 = is3DIE6;
	}
	
	/**
	 * 转化为JSON对象
	 */
	public JSONObject toJSONObject(Repository repository) throws JSONException {
		JSONObject jo = new JSONObject();
		
		if(info != null){
			jo.put("info", info.toJSONObject(repository));
		}
		
		return jo;
	}
	
	public JSONObject changedAttrToJSONObject() throws JSONException{
		JSONObject jo = new JSONObject();
		// Adds the key only when the info reports at least one changed attribute; the whole
		// changed-attribute object is stored under "background".
		if(info != null && info.changedAttrToJSONObject().keys().hasNext()){
			jo.put("background", info.changedAttrToJSONObject());
		}
		return jo;
	}
  
	/**
	 * Two glyphs are equal when they are both GeneralGlyphs and their info objects compare equal;
	 * subclass fields are not compared.
	 */
	public boolean equals(Object obj) {
		return obj instanceof GeneralGlyph
				&& ComparatorUtils.equals(((GeneralGlyph) obj).info, info);
	}
	
	public Object clone() throws CloneNotSupportedException{
		GeneralGlyph gg = (GeneralGlyph)super.clone();
		if(this.info != null){
			// Cloning info stops the copy from sharing background, border and alpha objects with
			// the original.
			gg.info = (GeneralInfo)this.info.clone();
		}
		return gg;
	}
}
