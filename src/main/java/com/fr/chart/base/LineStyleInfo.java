/*
 * Holds the colour, line style and alpha used to stroke a line, starting black with default style
 * and alpha. A condition collection replaces these three through the change methods; background,
 * border and contents requests have no effect. paint reads the current three on each call and
 * restores the graphics state afterwards, and toJSONObject and equals cover the same three
 * attributes.
 */
package com.fr.chart.base;

import com.fr.base.GraphHelper;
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
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

/**
 * 线的样式信息: 线的颜色、线型和透明度. 接受颜色、透明度和线型条件.
 */
public class LineStyleInfo implements StyleContactWithConditionCollection, Serializable {

	private static final long serialVersionUID = 5376185213480951735L;

	/**
	 * Starts black rather than null, so paint's null check does not skip a line whose colour was
	 * never set.
	 */
	private AttrColor attrLineColor = new AttrColor(Color.black);
	private AttrLineStyle attrLineStyle = new AttrLineStyle();
	private AttrAlpha seriesAttrAlpha = new AttrAlpha();

	public LineStyleInfo() {
	}

	public AttrColor getAttrLineColor() {
		return this.attrLineColor;
	}

	public AttrLineStyle getAttrLineStyle() {
		return this.attrLineStyle;
	}

	public AttrAlpha getSeriesAttrAlpha() {
		return this.seriesAttrAlpha;
	}

	/**
	 * 用线的颜色、线型和透明度画路径; 线型为0或没有颜色时不画.
	 * @param g 画笔
	 * @param path 路径
	 */
	public void paint(Graphics g, GeneralPath path) {
		Color color = attrLineColor.getSeriesColor();
		int lineStyle = attrLineStyle.getLineStyle();
		// Line style 0 means no line, so nothing is drawn and the graphics state is left
		// untouched.
		if (path == null || color == null || lineStyle == 0) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		Paint oldPaint = g2d.getPaint();
		Stroke oldStroke = g2d.getStroke();
		Composite oldComposite = g2d.getComposite();
		// Composite, paint and stroke are changed only for this draw and restored just after it,
		// so the caller's Graphics keeps its own style.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, seriesAttrAlpha.getAlpha()));
		g2d.setPaint(color);
		// The same style number that was tested against 0 picks the Stroke.
		g2d.setStroke(GraphHelper.getStroke(lineStyle));
		g2d.draw(path);
		g2d.setComposite(oldComposite);
		g2d.setStroke(oldStroke);
		g2d.setPaint(oldPaint);
	}

	public void changeStyleAttrColor(AttrColor attrColor) {
		// Keeps the given object itself, so later changes to that AttrColor show up in this line.
		this.attrLineColor = attrColor;
	}

	public void changeStyleAttrAlpha(AttrAlpha attrAlpha) {
		this.seriesAttrAlpha = attrAlpha;
	}

	public void changeStyleAttrLineStyle(AttrLineStyle attrLineStyle) {
		this.attrLineStyle = attrLineStyle;
	}

	/**
	 * 线没有背景, 此方法为空
	 */
	public void changeStyleAttrBackground(AttrBackground attrBackground) {
	}

	/**
	 * 线没有边框, 此方法为空
	 */
	public void changeStyleAttrBorder(AttrBorder attrBorder) {
	}

	/**
	 * 线没有标签内容, 此方法为空
	 */
	public void changeStyleAttrContents(AttrContents attrContents) {
	}

	/**
	 * 转为JSON对象
	 * @param repo 资源库
	 * @return JSON对象
	 * @throws JSONException JSON异常
	 */
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		// Keys match the field names, and each attribute writes its own JSON with the same
		// repository.
		jo.put("attrLineColor", attrLineColor.toJSONObject(repo));
		jo.put("attrLineStyle", attrLineStyle.toJSONObject(repo));
		jo.put("seriesAttrAlpha", seriesAttrAlpha.toJSONObject(repo));
		return jo;
	}

	@Override
	public boolean equals(Object obj) {
		// Exact class is not required: any LineStyleInfo subclass with equal colour, style and
		// alpha compares equal.
		return obj instanceof LineStyleInfo
				&& ComparatorUtils.equals(((LineStyleInfo) obj).attrLineColor, attrLineColor)
				&& ComparatorUtils.equals(((LineStyleInfo) obj).attrLineStyle, attrLineStyle)
				&& ComparatorUtils.equals(((LineStyleInfo) obj).seriesAttrAlpha, seriesAttrAlpha);
	}
}
