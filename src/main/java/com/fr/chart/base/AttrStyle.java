/*
 * Series condition holding one integer chart style, default 0, with no setter or getter: readXML
 * is its only way in, and writeXML and toJSONObject are its only ways out.
 */
package com.fr.chart.base;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr Style: 系列的图表风格: 0 无, 1 立体, 2 高光, 4 渐变, 5 透明.
 */
public class AttrStyle extends DataSeriesCondition {

	private static final long serialVersionUID = -870113657421108344L;
	public static final String XML_TAG = "AttrStyle";
	private static final int DEFAULT_VALUE = 0;

	private int style = DEFAULT_VALUE;

	public AttrStyle() {
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && reader.getTagName().equals("Attr")) {
			// A missing style attribute gives 0, the same as a fresh instance.
			this.style = reader.getAttrAsInt("style", DEFAULT_VALUE);
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.startTAG("Attr").attr("style", style).end();
		writer.end();
	}

	@Override
	public boolean equals(Object obj) {
		// Two instances are equal exactly when their style integers match.
		return obj instanceof AttrStyle && ((AttrStyle) obj).style == style;
	}

	@Override
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("style", style);
		return jo;
	}

	@Override
	public String getConditionType() {
		return XML_TAG;
	}
}
