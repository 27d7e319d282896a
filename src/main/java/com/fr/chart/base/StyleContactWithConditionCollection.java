package com.fr.chart.base;

/**
 * 可以接受条件属性的样式对象, ConditionCollection 把匹配到的属性逐个交给它.
 */
public interface StyleContactWithConditionCollection {

	/**
	 * 改变颜色
	 * @param attrColor 颜色属性
	 */
	public void changeStyleAttrColor(AttrColor attrColor);

	/**
	 * 改变透明度
	 * @param attrAlpha 透明度属性
	 */
	public void changeStyleAttrAlpha(AttrAlpha attrAlpha);

	/**
	 * 改变背景
	 * @param attrBackground 背景属性
	 */
	public void changeStyleAttrBackground(AttrBackground attrBackground);

	/**
	 * 改变边框
	 * @param attrBorder 边框属性
	 */
	public void changeStyleAttrBorder(AttrBorder attrBorder);

	/**
	 * 改变线型
	 * @param attrLineStyle 线型属性
	 */
	public void changeStyleAttrLineStyle(AttrLineStyle attrLineStyle);

	/**
	 * 改变标签内容
	 * @param attrContents 内容属性
	 */
	public void changeStyleAttrContents(AttrContents attrContents);
}
