package com.fr.chart.base;

/**
 * 图表用到的枚举定义.
 */
public class ChartEnumDefinitions {

	/**
	 * 地图类型: 普通地图, 或在区域上组合其他图表的地图.
	 */
	public enum MapType {
		/**
		 * Declaration order fixes each constant's ordinal() and its place in values().
		 */
		Map_Normal, Map_Combine
	}
}
