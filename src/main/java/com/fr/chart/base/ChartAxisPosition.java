package com.fr.chart.base;

/**
 * 系列所在的值轴: 左边的主轴或右边的次轴.
 */
public enum ChartAxisPosition {
	AXIS_LEFT("left"), AXIS_RIGHT("right");

	private String axisPosition;

	private ChartAxisPosition(String axisPosition) {
		this.axisPosition = axisPosition;
	}

	/**
	 * XML和JSON中使用的名字
	 * @return 名字
	 */
	public String getAxisPosition() {
		return axisPosition;
	}

	/**
	 * 由名字得到位置, 未知的名字为左轴.
	 * @param axisPosition 名字
	 * @return 位置
	 */
	public static ChartAxisPosition parse(String axisPosition) {
		// The match is case-sensitive: only exactly "right" gives the right axis. null, "Right"
		// and "" all give the left axis.
		return AXIS_RIGHT.axisPosition.equals(axisPosition) ? AXIS_RIGHT : AXIS_LEFT;
	}
}
