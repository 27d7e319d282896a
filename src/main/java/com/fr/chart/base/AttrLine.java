package com.fr.chart.base;

/**
 * AxAttr Line: 6.5 版本的系列线属性(线型), 读旧文件时使用; 内容和读写同 AttrLineStyle, 只是标签不同.
 */
public class AttrLine extends AttrLineStyle {

	private static final long serialVersionUID = -3981220493526614723L;
	/**
	 * The inherited writeXML takes its tag from getConditionType, so this class writes "AttrLine".
	 */
	public static final String XML_TAG = "AttrLine";

	@Override
	public String getConditionType() {
		return XML_TAG;
	}
}
