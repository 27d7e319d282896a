/*
 * Series condition holding one integer line style, default 1, read from and written to an Attr
 * child and exported as a one-key JSON object; AttrLine reuses all of it under another tag.
 */
package com.fr.chart.base;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr LineStyle: 系列线的线型, 0 表示无线, 其余取值同 GraphHelper 的线型.
 */
public class AttrLineStyle extends DataSeriesCondition {

	private static final long serialVersionUID = 4466219838154417652L;
	public static final String XML_TAG = "AttrLineStyle";
	private static final int DEFAULT_STYLE = 1;

	private int lineStyle = DEFAULT_STYLE;

	public AttrLineStyle() {
	}

	public AttrLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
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
			this.setLineStyle(reader.getAttrAsInt("lineStyle", DEFAULT_STYLE));
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		// The outer tag comes from getConditionType, so an AttrLine writes "AttrLine" while
		// sharing this body.
		writer.startTAG(getConditionType());
		writer.startTAG("Attr").attr("lineStyle", lineStyle).end();
		writer.end();
	}

	@Override
	public boolean equals(Object obj) {
		// Compares exact classes rather than using instanceof, so an AttrLine and an AttrLineStyle
		// with the same style are not equal.
		return obj != null && obj.getClass() == getClass() && ((AttrLineStyle) obj).lineStyle == lineStyle;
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
