package com.fr.chart.base;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr Line: 6.5 版本的系列线属性(线型), 读旧文件时使用.
 */
public class AttrLine extends DataSeriesCondition {

	private static final long serialVersionUID = -3981220493526614723L;
	public static final String XML_TAG = "AttrLine";
	private static final int DEFAULT_VALUE = 1;

	private int lineStyle = DEFAULT_VALUE;

	public AttrLine() {
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public int getLineStyle() {
		return this.lineStyle;
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && reader.getTagName().equals("Attr")) {
			this.setLineStyle(reader.getAttrAsInt("lineStyle", DEFAULT_VALUE));
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.startTAG("Attr").attr("lineStyle", lineStyle).end();
		writer.end();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof AttrLine && ((AttrLine) obj).lineStyle == lineStyle;
	}

	@Override
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("lineStyle", lineStyle);
		return jo;
	}

	@Override
	public String getConditionType() {
		return XML_TAG;
	}
}
