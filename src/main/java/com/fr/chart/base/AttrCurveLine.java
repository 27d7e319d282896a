/*
 * Series-condition flag that marks a series line as a smooth curve. It is stored as one boolean
 * and round-tripped through a single Attr child element and a one-key JSON object.
 */
package com.fr.chart.base;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr CurveLine: 系列线是否画成平滑曲线.
 */
public class AttrCurveLine extends DataSeriesCondition {

	private static final long serialVersionUID = -5178260457021950187L;
	public static final String XML_TAG = "AttrCurveLine";

	private boolean isCurve = false;

	public AttrCurveLine() {
	}

	public AttrCurveLine(boolean isCurve) {
		this.isCurve = isCurve;
	}

	public void setCurve(boolean isCurve) {
		this.isCurve = isCurve;
	}

	public boolean isCurve() {
		return this.isCurve;
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		// Reads only an "Attr" child; a missing isCurve attribute gives false, the same as a new
		// instance.
		if (reader.isChildNode() && reader.getTagName().equals("Attr")) {
			this.setCurve(reader.getAttrAsBoolean("isCurve", false));
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		// Writes <AttrCurveLine><Attr isCurve=.../></AttrCurveLine>, the shape readXML expects.
		writer.startTAG("Attr").attr("isCurve", isCurve).end();
		writer.end();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof AttrCurveLine && ((AttrCurveLine) obj).isCurve == isCurve;
	}

	@Override
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("isCurve", isCurve);
		return jo;
	}

	@Override
	public String getConditionType() {
		return XML_TAG;
	}
}
