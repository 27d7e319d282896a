/*
 * Series condition for area charts bundling the axis side, a curved-line flag and a marker type
 * name. It round-trips through an AttrAreaSeries element whose Attr child holds all three values,
 * and toJSONObject sends the same three to the client. addNormalAttrConditions splits the marker
 * type and curve flag into separate AttrMarkerType and AttrCurveLine conditions.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.List;

/**
 * This class is the Area series Attr and belongs to PlotStyle.
 *
 */
public class AttrAreaSeries extends DataSeriesCondition {

	public static final String XML_TAG = "AttrAreaSeries";

	/**
	 * axis position
	 */
	private ChartAxisPosition axisPosition = ChartAxisPosition.AXIS_RIGHT;

	/**
	 * whether the line is curved
	 */
	private boolean isCurve = false;

	/**
	 * marker type
	 */
	private String markerType = "NullMarker";

	public AttrAreaSeries(ChartAxisPosition axisPosition) {
		this.axisPosition = axisPosition;
	}

	/**
	 * Leaves the axis at its field default, AXIS_RIGHT.
	 */
	public AttrAreaSeries() {

	}

	/**
	 * Read xml
	 *
	 * @param reader
	 *            XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if (tagName.equals("Attr")) {
				this.setCurve(reader.getAttrAsBoolean("isCurve", false));
				this.setMarkerType(reader.getAttrAsString("markerType",
						"NullMarker"));
				// A missing axisPosition attribute falls back to AXIS_LEFT, not the AXIS_RIGHT
				// field default, so a file without it reads back on the left axis.
				this.setAxisPosition(ChartAxisPosition.parse(reader
                        .getAttrAsString("axisPosition", ChartAxisPosition.AXIS_LEFT.getAxisPosition())));
			}
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer
	 *            XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.startTAG("Attr").attr("isCurve", isCurve)
				.attr("markerType", markerType)
				.attr("axisPosition", this.axisPosition.getAxisPosition()).end();
		writer.end();
	}

	public boolean isCurve() {
		return isCurve;
	}

	public void setCurve(boolean isCurve) {
		this.isCurve = isCurve;
	}

	public String getMarkerType() {
		return markerType;
	}

	public void setMarkerType(String markerType) {
		this.markerType = markerType;
	}

    public ChartAxisPosition getAxisPosition() {
		return this.axisPosition;
	}

    public void setAxisPosition(ChartAxisPosition axisPosition) {
        this.axisPosition = axisPosition;
    }

    /**
     * Appends two new condition objects built from the current values, marker type first and curve
     * flag second; the list is raw and is not cleared first.
     */
    public void addNormalAttrConditions(List attrList) {
        AttrMarkerType markerType = new AttrMarkerType(this.markerType);
        attrList.add(markerType);

        AttrCurveLine curve = new AttrCurveLine(isCurve);
        attrList.add(curve);
    }

    /**
     * Equal with obj
     */
    @Override
    public boolean equals(Object obj) {

        // Equality covers all three serialized fields; markerType and axisPosition go through
        // ComparatorUtils.equals.
        return obj instanceof AttrAreaSeries
                && ((AttrAreaSeries) obj).isCurve == isCurve
                && ComparatorUtils.equals(((AttrAreaSeries) obj).markerType,
                markerType)
                && ComparatorUtils.equals(
                ((AttrAreaSeries) obj).axisPosition, axisPosition);
    }

    @Override
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("isCurve", this.isCurve);
        jo.put("markerType", this.markerType);
        jo.put("axisPosition", this.axisPosition.getAxisPosition());
        return jo;
    }

    @Override
    public String getConditionType() {
        return XML_TAG;
    }
}
