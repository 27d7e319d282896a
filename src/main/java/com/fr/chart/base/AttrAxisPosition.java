/*
 * Series condition that records which axis side a data series is plotted against, stored as a
 * ChartAxisPosition and serialized by its name both in XML, as an Attr child of AttrAxisPosition,
 * and in JSON.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr TickPosition
 *
 */
public class AttrAxisPosition extends DataSeriesCondition {

	private static final long serialVersionUID = -200128652142549422L;
	public static String XML_TAG = "AttrAxisPosition";
	/**
	 * The AXIS_RIGHT initializer is always replaced by a constructor; the no-argument form sets
	 * AXIS_LEFT.
	 */
	private ChartAxisPosition axisPosition = ChartAxisPosition.AXIS_RIGHT;

	public AttrAxisPosition() {
		this(ChartAxisPosition.AXIS_LEFT);
	}

	/**
	 * @param position
	 *            axis position name, parsed by ChartAxisPosition
	 */
	public AttrAxisPosition(String position) {
		// The name is converted with ChartAxisPosition.parse, the same conversion readXML applies
		// to the stored attribute.
		this.axisPosition = ChartAxisPosition.parse(position);
	}

	public AttrAxisPosition(ChartAxisPosition axisPosition) {
		this.axisPosition = axisPosition;
	}

	public String getConditionType() {
		return XML_TAG;
	}

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("axisPosition", axisPosition.getAxisPosition());

        return jo;
    }

    public ChartAxisPosition getAxisPosition() {
        return this.axisPosition;
    }

    public void setAxisPosition(ChartAxisPosition axisPosition) {
        this.axisPosition = axisPosition;
    }

    /**
	 * Read xml
	 *
	 * @param reader
	 *            XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		// Only an Attr child is read; other children are ignored, and a missing attribute yields
		// AXIS_LEFT.
		if (reader.isChildNode()
				&& reader.getTagName().equals("Attr")) {
			setAxisPosition(ChartAxisPosition.parse(reader.getAttrAsString("axisPosition", ChartAxisPosition.AXIS_LEFT.getAxisPosition())));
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
		// Writes the position by its name, the form readXML passes to ChartAxisPosition.parse.
		writer.startTAG("Attr").attr("axisPosition", this.axisPosition.getAxisPosition()).end();
		writer.end();
	}

	/**
	 * Equal with obj
	 */
	@Override
	public boolean equals(Object obj) {

		return obj instanceof AttrAxisPosition
				&& ComparatorUtils.equals(
						((AttrAxisPosition) obj).axisPosition, axisPosition);
	}
}
