/*
 * Represents one bubble of a bubble chart as a circle given by its center and radius, and paints
 * it as a semi-transparent disc with an opaque outline. The constructor derives a square bounds
 * rectangle from the center and radius, and getShape returns that rectangle. The center and radius
 * setters do not update the rectangle. The colour comes from the series colour held in colorInfo.
 * Equality covers bounds, colour, center, radius and the superclass state.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartComparatorUtils;
import com.fr.chart.base.ColorInfo;
import com.fr.general.ComparatorUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

public class Bubble extends SpecialGlyph {

	private static final long serialVersionUID = -6475998623025879245L;
    //泡泡透明度
	private final static  float ALPHA = 0.6f;
    //中心点X坐标
	private double centerX = 0;
    //中心点Y坐标
	private double centerY = 0;
    //泡泡半径Z,由第三个值与最大值的比例决定
	private double radius = 0;

	/**
	 * Square that encloses the circle, set once by the constructor; e.g. center (50, 40) with
	 * radius 10 gives x 40, y 30, width and height 20.
	 */
	private Rectangle2D bounds;
	
	private ColorInfo colorInfo = new ColorInfo();
	
	public Bubble() {
		this(0, 0, 0);
	}
	
	public Bubble(double x, double y, double radius) {
		this.centerX = x;
		this.centerY = y;
		this.radius = radius;
		
		setBounds(new Rectangle2D.Double(x - radius, y - radius, radius * 2, radius * 2));
	}
	
	public void setCenterX(double centerX) {
		this.centerX = centerX;
	}
	
	public double getCenterX() {
		return this.centerX ;
	}
	
	public void setCenterY(double centerY) {
		this.centerY = centerY;
	}
	
	public double getCenterY() {
		return this.centerY;
	}
	
	public void setRadius(double radius) {
		this.radius = radius;
	}
	
	public double getRadius() {
		return this.radius;
	}
	
	public void setColorInfo(ColorInfo info) {
		this.colorInfo = info;
	}
	
	public ColorInfo getColorInfo() {
		return this.colorInfo;
	}
	
	private void setBounds(Rectangle2D rect) {
		this.bounds = rect;
	}

    /**
     * 绘制气泡图
     * @param g graphics
     * @param index int
     */
	public void draw(Graphics g, int index) {
		// Bubbles of radius 1 or less are skipped entirely, including the zero-radius ones a plot
		// produces when its maximum size is not positive.
		if(radius <= 1) {
			return;
		}
		
		// The arc is one pixel larger than the radius on every side and spans the full 360
		// degrees, so the fill and the outline cover the same circle.
		Arc2D.Double arc = new Arc2D.Double(centerX - radius - 1, centerY - radius - 1, 2 * (radius + 1), 
				2 * (radius + 1), 0, 360, Arc2D.OPEN);
		Graphics2D g2d = (Graphics2D)g;
		Composite composite = g2d.getComposite();
		Paint paint = g2d.getPaint();
		//先绘制半透明的气泡
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ALPHA));
		
		//获取气泡颜色信息
		Color color = this.colorInfo.getSeriesAttrColor().getSeriesColor();
		
		//颜色可能为空，此时不绘制
		if(color == null){
			// Only the composite needs restoring here, because the paint has not been changed yet.
			g2d.setComposite(composite);
			return;
		}
		
		g2d.setPaint(color);
		g2d.fill(arc);
		//再以不透明方式绘制边缘
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
		g2d.draw(arc);
		
		
		//恢复之前的画笔以及属性
		g2d.setComposite(composite);
		g2d.setPaint(paint);
	}
	
	public Shape getShape() {
		return bounds;
	}
	
	/**
	 * 比较是否相等
	 * @param obj 比较对象
	 * @return 若两个对象相等则返回true,否则返回false
	 */
	public boolean equals(Object obj) {
		return obj instanceof Bubble
				&& ChartComparatorUtils.equals(((Bubble)obj).bounds, this.bounds)
				&& ComparatorUtils.equals(((Bubble)obj).colorInfo, this.colorInfo)
				&& ((Bubble)obj).centerX == this.centerX
				&& ((Bubble)obj).centerY == this.centerY
				&& ((Bubble)obj).radius == this.radius
				&& super.equals(obj);
	}
	
}
