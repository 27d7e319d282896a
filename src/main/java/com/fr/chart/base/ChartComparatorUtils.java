/*
 * Tests equality, comparing two shapes by path geometry: it walks both path iterators in step,
 * checking the winding rule, segment types and coordinates. Anything else goes to
 * ComparatorUtils.equals.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Arrays;

/**
 * 比较工具: 图形(GeneralPath, Rectangle2D 等)按路径的值比较, 其余交给 ComparatorUtils.
 */
public class ChartComparatorUtils {

	/**
	 * 两个对象是否相等; 两个图形的路径段类型和坐标都相同时相等.
	 * @param a 对象
	 * @param b 对象
	 * @return 是否相等
	 */
	public static boolean equals(Object a, Object b) {
		if (a instanceof Shape && b instanceof Shape) {
			PathIterator ia = ((Shape) a).getPathIterator(null);
			PathIterator ib = ((Shape) b).getPathIterator(null);
			if (ia.getWindingRule() != ib.getWindingRule()) {
				return false;
			}
			double[] ca = new double[6];
			double[] cb = new double[6];
			while (!ia.isDone() && !ib.isDone()) {
				// currentSegment fills only as many coordinates as its segment type uses, so
				// clearing both arrays keeps stale values from an earlier segment out of the
				// comparison.
				Arrays.fill(ca, 0);
				Arrays.fill(cb, 0);
				if (ia.currentSegment(ca) != ib.currentSegment(cb) || !Arrays.equals(ca, cb)) {
					return false;
				}
				ia.next();
				ib.next();
			}
			// If one path ends before the other, the shapes are unequal.
			return ia.isDone() && ib.isDone();
		}
		return ComparatorUtils.equals(a, b);
	}
}
