/*
 * Defines the column names used in series conditions, each paired with an array of alternative
 * names, and the delimiters for joining label parts.
 */
package com.fr.chart.base;

/**
 * 图表常量: 条件属性中使用的列名(及其别名)和分隔符.
 */
public class ChartConstants {

	/**
	 * 系列序号(从1开始)
	 */
	public static final String SERIES_INDEX = "SERIES_INDEX";
	/**
	 * Each *_KEYS array lists the alternative names for the constant declared just above it: an
	 * English one and a Chinese one.
	 */
	public static final String[] SERIES_INDEX_KEYS = {"SeriesIndex", "系列序号"};

	/**
	 * 系列名
	 */
	public static final String SERIES_NAME = "SERIES_NAME";
	public static final String[] SERIES_NAME_KEYS = {"SeriesName", "系列名"};

	/**
	 * 项目名(甘特图), 即系列名
	 */
	public static final String PROJECT_ID = "PROJECT_ID";
	public static final String[] PROJECT_ID_KEYS = {"ProjectId", "项目名"};

	/**
	 * 数据点的分类序号(从1开始)、分类名和值
	 */
	public static final String CATEGORY_INDEX = "CATEGORY_INDEX";
	public static final String[] CATEGORY_INDEX_KEYS = {"CategoryIndex", "分类序号"};
	public static final String CATEGORY_NAME = "CATEGORY_NAME";
	public static final String[] CATEGORY_NAME_KEYS = {"CategoryName", "分类名"};
	public static final String VALUE = "VALUE";
	public static final String[] VALUE_KEYS = {"Value", "值"};

	/**
	 * 分隔符, [0] 用于连接值和百分比
	 */
	public static final String[] DELIMITERS = {" "};
}
