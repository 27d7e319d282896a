/*
 * Marker is the abstract base for data point markers: a subclass paints its own shape at a point
 * through paintMarker, using the size, the fill or stroke background and the plot background held
 * here. createMarker turns a stored type name into an instance by matching the simple class names
 * in MARKER_TYPES. equals and clone work on these three shared style fields.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.Serializable;

/**
 * 数据点的标记. 子类在(x, y)处画自己的形状: background 填充或描边形状, plotBackground 是标记所在绘图区的背景,
 * 用来画镂空和外圈. 绘图区背景为 SCATTER_PLOT_BACKROUNG 时(散点图), 空心标记只画渐变描边.
 */
public abstract class Marker implements Serializable, Cloneable {

	private static final long serialVersionUID = -2519227813516340541L;

	/**
	 * 散点图的绘图区背景(透明), 标记据此判断是否在散点图上.
	 */
	public static final Background SCATTER_PLOT_BACKROUNG = ColorBackground.getInstance(new Color(255, 255, 255, 0));

	/**
	 * Size a marker has until a glyph sets it from its shape.
	 */
	private static final double DEFAULT_SIZE = 4;

	/**
	 * Lookup table for createMarker. Each listed class is built by reflection, so it needs an
	 * accessible no-argument constructor.
	 */
	private static final Class[] MARKER_TYPES = {NullMarker.class, PointMarker.class, CircleMarker.class,
			CircleFilledMarker.class, ClockLineMarker.class, DiamondMarker.class, DiamondFilledMarker.class,
			DowJonesMarker.class, PlusSignMarker.class, RoundMarker.class, RoundFilledMarker.class,
			SquareMarker.class, SquareFilledMarker.class, StarMarker.class, TriangleFilledMarker.class};

	protected double size = DEFAULT_SIZE;
	protected Background background = ColorBackground.getInstance(Color.black);
	protected Background plotBackground;

	/**
	 * 按类型名(标记类的简单名, 如 "RoundMarker")创建标记; 未知的类型为 NullMarker.
	 *
	 * @param markerType 类型名
	 * @return 标记
	 */
	public static Marker createMarker(String markerType) {
		for (int i = 0; i < MARKER_TYPES.length; i++) {
			// Matching is exact and case-sensitive on getSimpleName(), so a null or unlisted name
			// falls through to NullMarker.
			if (MARKER_TYPES[i].getSimpleName().equals(markerType)) {
				try {
					return (Marker) MARKER_TYPES[i].newInstance();
				} catch (Exception e) {
					// A reflection failure, such as a missing constructor or one that throws,
					// surfaces as an unchecked IllegalStateException instead of a null marker.
					throw new IllegalStateException(e);
				}
			}
		}
		return new NullMarker();
	}

	/**
	 * 在(x, y)处画标记
	 */
	protected abstract void paintMarker(Graphics2D g2d, double x, double y);

	/**
	 * 标记的类型名
	 */
	public abstract String getMarkerType();

	/**
	 * 是否是空标记(不画)
	 */
	public boolean isNullMarker() {
		return false;
	}

	/**
	 * 用绘图区背景填充图形
	 */
	protected void paintPlotBackground(Background plotBackground, Graphics2D g2d, Shape shape) {
		if (plotBackground != null) {
			plotBackground.paint(g2d, shape);
		}
	}

	public double getSize() {
		return this.size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public Background getPlotBackground() {
		return this.plotBackground;
	}

	public void setPlotBackground(Background plotBackground) {
		this.plotBackground = plotBackground;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy, so the clone keeps the same Background objects as the original.
		return super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		// Requires the exact same runtime class, so markers of different subclasses are never
		// equal even when their fields match. Size is compared with ==.
		return obj != null && obj.getClass() == getClass()
				&& ((Marker) obj).size == size
				&& ComparatorUtils.equals(((Marker) obj).background, background)
				&& ComparatorUtils.equals(((Marker) obj).plotBackground, plotBackground);
	}
}
