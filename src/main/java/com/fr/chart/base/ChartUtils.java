/*
 * Static, stateless drawing helpers for charts: colour shifts in HSB space and a lighter/darker
 * shade pair for gradients, rectangle outlines with some sides left out, a smoothing step that
 * turns a polyline into cubic Bézier segments, position names, and text-to-formula detection. The
 * shade helpers chain getColorFromBaseColor into withAlpha, and both return null for a null
 * colour, so a missing colour passes through without an exception.
 */
package com.fr.chart.base;

import com.fr.base.Formula;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 图表工具: 颜色变化、矩形的边框路径、平滑曲线、位置名和示例分类.
 */
public class ChartUtils {

	/**
	 * 示例数据的分类(3个和6个), 字符串或日期.
	 */
	public static final Object[] CATEGORY_STRING = {"Category1", "Category2", "Category3"};
	public static final Object[] CATEGORY_DATE = {"2013-01-01", "2013-02-01", "2013-03-01"};
	public static final Object[] LONG_CATEGORY_STRING = {"Category1", "Category2", "Category3",
			"Category4", "Category5", "Category6"};
	public static final Object[] LONG_CATEGORY_DATE = {"2013-01-01", "2013-02-01", "2013-03-01",
			"2013-04-01", "2013-05-01", "2013-06-01"};

	private static final int ALPHA_MAX = 255;
	/**
	 * Shift applied to saturation and brightness by the shade helpers, on the 0 to 1 HSB scale.
	 */
	private static final double SHADE_DET = 0.1;

	/**
	 * 在基础颜色的色相、饱和度、亮度上各加一个增量(结果限制在0到1), 透明度不变.
	 * 如 (c, 0, -0.1, 0.1) 得到更淡更亮的颜色.
	 */
	public static Color getColorFromBaseColor(Color color, double hue, double saturation, double brightness) {
		if (color == null) {
			return null;
		}
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		// Hue is not clamped: Color.getHSBColor keeps only its fractional part, so 0.95 shifted by
		// 0.1 wraps round to about 0.05.
		float h = (float) (hsb[0] + hue);
		float s = (float) Math.max(0, Math.min(1, hsb[1] + saturation));
		float b = (float) Math.max(0, Math.min(1, hsb[2] + brightness));
		Color c = Color.getHSBColor(h, s, b);
		// The HSB round trip loses alpha, so the base colour's alpha is copied back.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), color.getAlpha());
	}

	/**
	 * 渐变的起始色: 较亮的基础色, 透明度为 alpha(0到1).
	 */
	public static Color getShadeStartColor(Color color, float alpha) {
		// Saturation goes down and brightness up by 0.1, then the base colour's own alpha is
		// replaced.
		return withAlpha(getColorFromBaseColor(color, 0, -SHADE_DET, SHADE_DET), alpha);
	}

	/**
	 * 渐变的结束色: 较暗的基础色, 透明度为 alpha(0到1).
	 */
	public static Color getShadeEndColor(Color color, float alpha) {
		// Mirror of the start colour, so a gradient from start to end brackets the base colour.
		return withAlpha(getColorFromBaseColor(color, 0, SHADE_DET, -SHADE_DET), alpha);
	}

	private static Color withAlpha(Color c, float alpha) {
		if (c == null) {
			return null;
		}
		// Clamped to 0..1 and scaled with truncation: 0.5 gives 127, and 1.5 clamps to 1 and gives
		// 255.
		int a = (int) (Math.max(0, Math.min(1, alpha)) * ALPHA_MAX);
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
	}

	/**
	 * 矩形的上下两边
	 */
	public static GeneralPath getBoundsTopAndBottom(Rectangle2D rect) {
		GeneralPath gp = new GeneralPath();
		gp.moveTo((float) rect.getMinX(), (float) rect.getMinY());
		gp.lineTo((float) rect.getMaxX(), (float) rect.getMinY());
		// The second moveTo opens a new subpath, so stroking does not join the two edges.
		gp.moveTo((float) rect.getMinX(), (float) rect.getMaxY());
		gp.lineTo((float) rect.getMaxX(), (float) rect.getMaxY());
		return gp;
	}

	/**
	 * 矩形的左右两边
	 */
	public static GeneralPath getBoundsLeftAndRight(Rectangle2D rect) {
		GeneralPath gp = new GeneralPath();
		gp.moveTo((float) rect.getMinX(), (float) rect.getMinY());
		gp.lineTo((float) rect.getMinX(), (float) rect.getMaxY());
		gp.moveTo((float) rect.getMaxX(), (float) rect.getMinY());
		gp.lineTo((float) rect.getMaxX(), (float) rect.getMaxY());
		return gp;
	}

	/**
	 * 矩形除上边外的三边
	 */
	public static GeneralPath getBoundsWithoutTop(Rectangle2D rect) {
		return threeSides(rect, 0);
	}

	/**
	 * 矩形除右边外的三边
	 */
	public static GeneralPath getBoundsWithoutRight(Rectangle2D rect) {
		return threeSides(rect, 1);
	}

	/**
	 * 矩形除下边外的三边
	 */
	public static GeneralPath getBoundsWithoutBottom(Rectangle2D rect) {
		return threeSides(rect, 2);
	}

	/**
	 * 矩形除左边外的三边
	 */
	public static GeneralPath getBoundsWithoutLeft(Rectangle2D rect) {
		return threeSides(rect, 3);
	}

	/**
	 * Corners clockwise from top-left; the open side is the one from corner `open` to the next, so
	 * the path runs over the other three sides starting after it.
	 */
	private static GeneralPath threeSides(Rectangle2D rect, int open) {
		// Corners 0 to 3 run top-left, top-right, bottom-right, bottom-left, with y growing
		// downward as on screen.
		double[][] corners = {
				{rect.getMinX(), rect.getMinY()}, {rect.getMaxX(), rect.getMinY()},
				{rect.getMaxX(), rect.getMaxY()}, {rect.getMinX(), rect.getMaxY()}};
		GeneralPath gp = new GeneralPath();
		// Example open=2: start at corner 3, then lines to 0, 1 and 2, drawing left, top and
		// right; the edge from 2 to 3, the bottom, is never drawn.
		double[] start = corners[(open + 1) % 4];
		gp.moveTo((float) start[0], (float) start[1]);
		for (int i = 2; i <= 4; i++) {
			double[] p = corners[(open + i) % 4];
			gp.lineTo((float) p[0], (float) p[1]);
		}
		return gp;
	}

	/**
	 * 把折线 polyline 画成经过其各点的平滑曲线, 追加到 dst 中.
	 * 每段用三次贝塞尔曲线, 控制点取相邻点连线方向的 1/6 (Catmull-Rom).
	 */
	public static void curveTo(GeneralPath dst, GeneralPath polyline) {
		// Only end points of move and line segments are collected; curve and close segments are
		// ignored, and a later moveTo counts as one more point, so subpaths are joined into one
		// curve.
		List points = new ArrayList();
		double[] coords = new double[6];
		for (PathIterator it = polyline.getPathIterator(null); !it.isDone(); it.next()) {
			int type = it.currentSegment(coords);
			if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {
				points.add(new Point2D.Double(coords[0], coords[1]));
			}
		}
		// An empty polyline leaves dst untouched; a single point adds only a moveTo.
		if (points.isEmpty()) {
			return;
		}
		Point2D first = (Point2D) points.get(0);
		dst.moveTo((float) first.getX(), (float) first.getY());
		int n = points.size();
		// Neighbours past either end are clamped to the end point. Example (0,0),(6,0),(12,6):
		// segment 0 has p0=p1=(0,0), so its controls are (1,0) and (6-12/6, 0-6/6)=(4,-1), ending
		// at (6,0).
		for (int i = 0; i < n - 1; i++) {
			Point2D p0 = (Point2D) points.get(Math.max(i - 1, 0));
			Point2D p1 = (Point2D) points.get(i);
			Point2D p2 = (Point2D) points.get(i + 1);
			Point2D p3 = (Point2D) points.get(Math.min(i + 2, n - 1));
			dst.curveTo((float) (p1.getX() + (p2.getX() - p0.getX()) / 6), (float) (p1.getY() + (p2.getY() - p0.getY()) / 6),
					(float) (p2.getX() - (p3.getX() - p1.getX()) / 6), (float) (p2.getY() - (p3.getY() - p1.getY()) / 6),
					(float) p2.getX(), (float) p2.getY());
		}
	}

	/**
	 * 位置的名字: 0 居中, 1 上, 2 左, 3 下, 4 右.
	 */
	public static String getPositionString(int position) {
		// Any value other than 1 to 4, negatives included, maps to center.
		switch (position) {
			case 1:
				return "top";
			case 2:
				return "left";
			case 3:
				return "bottom";
			case 4:
				return "right";
			default:
				return "center";
		}
	}

	/**
	 * 以"="开头的字符串是公式, 其余原样返回.
	 */
	public static Object string2FormulaStr(String str) {
		// Null passes through; only a literal leading = counts, with no trimming, so " =1" stays
		// plain text.
		return str != null && str.startsWith("=") ? new Formula(str) : str;
	}
}
