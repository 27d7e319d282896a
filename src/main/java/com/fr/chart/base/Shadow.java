package com.fr.chart.base;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.io.Serializable;

/**
 * 柔和的投影: 在图形外围画 size 层由内向外逐渐变淡的描边, 图形本身以 alpha 填充.
 */
public class Shadow implements Serializable {

	private static final long serialVersionUID = -2412532817309218441L;

	private Color color;
	private int size;
	private float alpha;

	public Shadow(Color color, int size, float alpha) {
		this.color = color;
		this.size = size;
		this.alpha = alpha;
	}

	/**
	 * 画投影; 没有颜色时不画.
	 * @param g 画笔
	 * @param shape 投影的图形
	 */
	public void paint(Graphics g, Shape shape) {
		if (color == null || shape == null) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		Paint oldPaint = g2d.getPaint();
		Stroke oldStroke = g2d.getStroke();
		// Each ring is a stroke of width 2i around the shape; rings overlap towards the shape, so
		// the shadow is darkest at its edge and fades outwards.
		int layerAlpha = Math.max(1, (int) (alpha * 255 / Math.max(size, 1)));
		// Each ring gets alpha / size of full opacity, but at least 1. Alpha 0.5 with size 5 gives
		// (int) 25.5 = 25.
		g2d.setPaint(new Color(color.getRed(), color.getGreen(), color.getBlue(), layerAlpha));
		// Rings are drawn widest first; with size 0 or less only the fill is drawn.
		for (int i = size; i > 0; i--) {
			g2d.setStroke(new BasicStroke(2 * i, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2d.draw(shape);
		}
		// Alpha must lie in 0..1, because above 1 this value exceeds 255 and the Color constructor
		// throws.
		g2d.setPaint(new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (alpha * 255)));
		g2d.fill(shape);
		g2d.setStroke(oldStroke);
		g2d.setPaint(oldPaint);
	}
}
