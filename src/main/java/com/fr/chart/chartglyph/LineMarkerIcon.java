/*
 * Paints a 24 by 12 legend icon: a horizontal line through the middle with a marker at its center.
 * Series style conditions reach it through the changeStyleAttr methods. setLineColor keeps the
 * marker fill the same color as the line, so the marker follows whichever color or background
 * condition was applied last.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.StyleContactWithConditionCollection;

import javax.swing.Icon;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * 图例的线和标记图标(24 x 12): 一条水平线, 中间是标记. 由系列的条件属性设置颜色、线型和透明度, 标记由 setMarkerType 设置.
 */
public class LineMarkerIcon implements Icon, StyleContactWithConditionCollection, Serializable {

	private static final long serialVersionUID = -4473213427120766563L;
	private static final int ICON_WIDTH = 24;
	private static final int ICON_HEIGHT = 12;

	private Color lineColor = Color.black;
	/**
	 * 0 means no line is drawn; any other value is handed to GraphHelper.getStroke.
	 */
	private int lineStyle = 1;
	/**
	 * Applied to both the line and the marker.
	 */
	private float alpha = 1.0f;
	private Marker marker = new NullMarker();

	public LineMarkerIcon() {
	}

	/**
	 * 按类型名(如 "RoundMarker")设置标记, 标记颜色取线的颜色.
	 */
	public void setMarkerType(String markerType) {
		// The new marker replaces the old one, so it is recolored here with the current line
		// color.
		this.marker = Marker.createMarker(markerType);
		marker.setBackground(ColorBackground.getInstance(lineColor));
	}

	public int getIconWidth() {
		return ICON_WIDTH;
	}

	public int getIconHeight() {
		return ICON_HEIGHT;
	}

	/**
	 * 在(x, y)处画图标: 垂直居中的线, 中心的标记.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Rectangle2D bounds = new Rectangle2D.Double(x, y, ICON_WIDTH, ICON_HEIGHT);
		// The Graphics passed in must be a Graphics2D.
		Graphics2D g2d = (Graphics2D) g;
		Composite oldComposite = g2d.getComposite();
		Paint oldPaint = g2d.getPaint();
		Stroke oldStroke = g2d.getStroke();
		// Composite, paint and stroke are saved above and restored below, so the caller's Graphics
		// state is unchanged afterward.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		if (lineStyle != 0 && lineColor != null) {
			g2d.setPaint(lineColor);
			g2d.setStroke(GraphHelper.getStroke(lineStyle));
			g2d.draw(new Line2D.Double(bounds.getMinX(), bounds.getCenterY(), bounds.getMaxX(), bounds.getCenterY()));
		}
		// The stroke is restored before the marker, so the marker is not painted with the line's
		// stroke.
		g2d.setStroke(oldStroke);
		marker.paintMarker(g2d, bounds.getCenterX(), bounds.getCenterY());
		g2d.setPaint(oldPaint);
		g2d.setComposite(oldComposite);
	}

	public void changeStyleAttrColor(AttrColor attrColor) {
		setLineColor(attrColor.getSeriesColor());
	}

	public void changeStyleAttrAlpha(AttrAlpha attrAlpha) {
		this.alpha = attrAlpha.getAlpha();
	}

	public void changeStyleAttrLineStyle(AttrLineStyle attrLineStyle) {
		this.lineStyle = attrLineStyle.getLineStyle();
	}

	/**
	 * 颜色背景的颜色作为图标的颜色
	 */
	public void changeStyleAttrBackground(AttrBackground attrBackground) {
		// Only plain color backgrounds change the color; other kinds of background leave it as it
		// is.
		if (attrBackground.getSeriesBackground() instanceof ColorBackground) {
			setLineColor(((ColorBackground) attrBackground.getSeriesBackground()).getColor());
		}
	}

	private void setLineColor(Color color) {
		this.lineColor = color;
		marker.setBackground(ColorBackground.getInstance(color));
	}

	/**
	 * 图标没有边框, 此方法为空
	 */
	public void changeStyleAttrBorder(AttrBorder attrBorder) {
	}

	/**
	 * 图标没有标签内容, 此方法为空
	 */
	public void changeStyleAttrContents(AttrContents attrContents) {
	}
}
