/*
 * Carries the fill colour and alpha for bubbles and pie slices. Condition matching reaches it
 * through the change methods, of which only the colour and alpha ones replace state. paint reads
 * both current attributes on every call, so a condition applied before painting changes the next
 * fill, and equals compares just these two attributes.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.io.Serializable;

/**
 * 特殊图形(气泡、饼块)的颜色信息: 系列颜色和透明度. 只接受颜色和透明度条件.
 */
public class ColorInfo implements StyleContactWithConditionCollection, Serializable {

	private static final long serialVersionUID = -6873514640203113925L;

	private AttrColor seriesAttrColor = new AttrColor();
	private AttrAlpha seriesAttrAlpha = new AttrAlpha();

	public ColorInfo() {
	}

	public AttrColor getSeriesAttrColor() {
		return this.seriesAttrColor;
	}

	public void setSeriesAttrColor(AttrColor seriesAttrColor) {
		this.seriesAttrColor = seriesAttrColor;
	}

	/**
	 * 用系列颜色和透明度填充图形, 没有颜色时不画.
	 * @param g2d 画笔
	 * @param shape 图形
	 */
	public void paint(Graphics2D g2d, Shape shape) {
		Color color = seriesAttrColor.getSeriesColor();
		if (color == null || shape == null) {
			return;
		}
		// Paint and composite are saved here and put back after the fill, so later drawing on the
		// same Graphics2D is neither tinted nor faded by this call.
		Paint oldPaint = g2d.getPaint();
		Composite oldComposite = g2d.getComposite();
		// SRC_OVER blends the fill over what is already drawn; AlphaComposite.getInstance accepts
		// only alpha values from 0 to 1.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, seriesAttrAlpha.getAlpha()));
		g2d.setPaint(color);
		g2d.fill(shape);
		g2d.setComposite(oldComposite);
		g2d.setPaint(oldPaint);
	}

	public void changeStyleAttrColor(AttrColor attrColor) {
		// Keeps the given object itself, so later changes to that AttrColor show up in this info.
		this.seriesAttrColor = attrColor;
	}

	public void changeStyleAttrAlpha(AttrAlpha attrAlpha) {
		this.seriesAttrAlpha = attrAlpha;
	}

	/**
	 * 颜色信息没有背景, 此方法为空
	 */
	public void changeStyleAttrBackground(AttrBackground attrBackground) {
	}

	/**
	 * 颜色信息没有边框, 此方法为空
	 */
	public void changeStyleAttrBorder(AttrBorder attrBorder) {
	}

	/**
	 * 颜色信息没有线型, 此方法为空
	 */
	public void changeStyleAttrLineStyle(AttrLineStyle attrLineStyle) {
	}

	/**
	 * 颜色信息没有标签内容, 此方法为空
	 */
	public void changeStyleAttrContents(AttrContents attrContents) {
	}

	@Override
	public boolean equals(Object obj) {
		// Exact class is not required: any ColorInfo subclass with equal colour and alpha compares
		// equal.
		return obj instanceof ColorInfo
				&& ComparatorUtils.equals(((ColorInfo) obj).seriesAttrColor, seriesAttrColor)
				&& ComparatorUtils.equals(((ColorInfo) obj).seriesAttrAlpha, seriesAttrAlpha);
	}
}
