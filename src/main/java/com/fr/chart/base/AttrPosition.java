/*
 * Series condition holding one integer label position, default 1. It has no setter, so its value
 * comes only from readXML, and it goes out through a single Attr element and a one-key JSON
 * object.
 */
package com.fr.chart.base;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr Position: 标签相对数据点的位置, 取值同 AttrContents 的位置.
 */
public class AttrPosition extends DataSeriesCondition {

	private static final long serialVersionUID = 6106527401944623090L;
	public static final String XML_TAG = "AttrPosition";
	private static final int DEFAULT_VALUE = 1;

	private int position = DEFAULT_VALUE;

	public AttrPosition() {
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		// A missing position attribute restores the default 1, and tags other than Attr are
		// skipped.
		if (reader.isChildNode() && reader.getTagName().equals("Attr")) {
			this.position = reader.getAttrAsInt("position", DEFAULT_VALUE);
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.startTAG("Attr").attr("position", position).end();
		writer.end();
	}

	@Override
	public boolean equals(Object obj) {
		// position is the only state, so it alone decides equality.
		return obj instanceof AttrPosition && ((AttrPosition) obj).position == position;
	}

	@Override
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("position", position);
		return jo;
	}

	@Override
	public String getConditionType() {
		return XML_TAG;
	}
}
