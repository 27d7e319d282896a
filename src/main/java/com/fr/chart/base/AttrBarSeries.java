/*
 * Series condition for bar charts that holds the axis side plus two spacing ratios: how much
 * adjacent series overlap and the gap between categories. All three travel as attributes of one
 * Attr child under an AttrBarSeries element and as same-named JSON fields. Overlap defaults to
 * -0.25 and category interval to 1, both in the field initializers and as readXML fallbacks.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * This class is the Bar Attr and belongs to PlotStyle.
 *
 */
public class AttrBarSeries extends DataSeriesCondition {

	public static final String XML_TAG = "AttrBarSeries";

	/**
	 * axis position
	 */
	private ChartAxisPosition axisPosition = ChartAxisPosition.AXIS_RIGHT;

	/**
	 * seriesOverlapPercent
	 */
	private final static double STA_SERIES_GAP = -0.25;

	/**
	 * Starts at STA_SERIES_GAP, the same constant readXML falls back to, so a new instance and one
	 * read from XML without the attribute agree.
	 */
	private double seriesOverlapPercent = STA_SERIES_GAP;

	/**
	 * categoryIntervalPercent
	 */
	private double categoryIntervalPercent = 1;

	public AttrBarSeries(ChartAxisPosition axisPosition) {
		this.axisPosition = axisPosition;
	}

	/**
	 * Leaves axisPosition at its field default, AXIS_RIGHT.
	 */
	public AttrBarSeries() {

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
				// A missing axisPosition reads as AXIS_LEFT, unlike the AXIS_RIGHT default of a
				// new instance.
				this.setAxisPosition(ChartAxisPosition.parse(reader
                        .getAttrAsString("axisPosition", ChartAxisPosition.AXIS_LEFT.getAxisPosition())));
				this.setSeriesOverlapPercent(reader.getAttrAsDouble(
						"seriesOverlapPercent", STA_SERIES_GAP));
				this.setCategoryIntervalPercent(reader.getAttrAsDouble(
						"categoryIntervalPercent", 1));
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
		writer.startTAG("Attr")
				.attr("seriesOverlapPercent", seriesOverlapPercent)
				.attr("categoryIntervalPercent", categoryIntervalPercent)
				.attr("axisPosition", this.axisPosition.getAxisPosition()).end();
		writer.end();
	}

	/**
	 * Equal with obj
	 */
	@Override
	public boolean equals(Object obj) {

		// Both ratios are compared with ==, so 1.0 and 0.999999 count as different values.
		return obj instanceof AttrBarSeries
				&& ((AttrBarSeries) obj).seriesOverlapPercent == this.seriesOverlapPercent
				&& ((AttrBarSeries) obj).categoryIntervalPercent == this.categoryIntervalPercent
				&& ComparatorUtils.equals(
						((AttrBarSeries) obj).axisPosition, this.axisPosition);
	}

	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("seriesOverlapPercent", this.seriesOverlapPercent);
		jo.put("categoryIntervalPercent", this.categoryIntervalPercent);
		jo.put("axisPosition", this.axisPosition.getAxisPosition());
		return jo;
	}

	public String getConditionType() {
		return XML_TAG;
	}

	public void setSeriesOverlapPercent(double percent) {
		this.seriesOverlapPercent = percent;
	}

	public double getSeriesOverlapPercent() {
		return this.seriesOverlapPercent;
	}

	public void setCategoryIntervalPercent(double percent) {
		this.categoryIntervalPercent = percent;
	}

    public ChartAxisPosition getAxisPosition() {
		return this.axisPosition;
	}

    public void setAxisPosition(ChartAxisPosition axisPosition) {
        this.axisPosition = axisPosition;
    }

	public double getCategoryIntervalPercent() {
		return this.categoryIntervalPercent;
	}
}
