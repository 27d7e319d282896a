/*
 * Series condition holding a marker type name as a string, default "NullMarker". It is kept in one
 * Attr element in XML and under one key in JSON.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr MarkerType: 数据点标记的类型, 取值为标记类的简单名, 如 "RoundMarker", "NullMarker"(无标记).
 */
public class AttrMarkerType extends DataSeriesCondition {

	private static final long serialVersionUID = -1683458911377562180L;
	public static final String XML_TAG = "AttrMarkerType";
	private static final String NULL_MARKER = "NullMarker";

	/**
	 * The same "NullMarker" default applies to a new instance and to an Attr element with no
	 * markerType attribute, so the two compare equal.
	 */
	private String markerType = NULL_MARKER;

	public AttrMarkerType() {
	}

	public AttrMarkerType(String markerType) {
		this.markerType = markerType;
	}

	public void setMarkerType(String markerType) {
		this.markerType = markerType;
	}

	public String getMarkerType() {
		return this.markerType;
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && reader.getTagName().equals("Attr")) {
			this.setMarkerType(reader.getAttrAsString("markerType", NULL_MARKER));
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.startTAG("Attr").attr("markerType", markerType).end();
		writer.end();
	}

	@Override
	public boolean equals(Object obj) {
		// setMarkerType accepts null, so comparison goes through ComparatorUtils.equals rather
		// than calling String.equals on the field.
		return obj instanceof AttrMarkerType
				&& ComparatorUtils.equals(((AttrMarkerType) obj).markerType, markerType);
	}

	@Override
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("markerType", markerType);
		return jo;
	}

	@Override
	public String getConditionType() {
		return XML_TAG;
	}
}
