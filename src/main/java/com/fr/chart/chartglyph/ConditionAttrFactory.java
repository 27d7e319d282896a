package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.DataSeriesCondition;

import java.awt.Color;

/**
 * 没有设置条件属性时, 由配色方案生成缺省的属性.
 */
public class ConditionAttrFactory {

	/**
	 * 生成 type 类的属性. 颜色和背景取 colors[index] (超出时循环取色, colors 为空时无颜色),
	 * 其余属性为其缺省值.
	 *
	 * @param type   属性的类
	 * @param index  序号(系列或分类)
	 * @param colors 配色方案, 可为null
	 * @return 属性
	 */
	public static DataSeriesCondition createConditionAttr(Class type, int index, Color[] colors) {
		// Cycles through the scheme: index 5 with 3 colors takes colors[2], and index -1 takes
		// colors[1]. A null or empty scheme gives a null color.
		Color color = colors == null || colors.length == 0 ? null : colors[Math.abs(index) % colors.length];
		if (type == AttrBackground.class) {
			return new AttrBackground(color == null ? null : ColorBackground.getInstance(color));
		}
		if (type == AttrColor.class) {
			return new AttrColor(color);
		}
		try {
			// Any other type needs a public no-argument constructor. If creation fails, the error
			// is an IllegalArgumentException carrying the class name.
			return (DataSeriesCondition) type.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}
}
