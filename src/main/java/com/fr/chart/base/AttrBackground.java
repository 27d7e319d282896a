/*
 * Series condition holding a background fill and a shadow flag for a data series. XML keeps them
 * as two children of an AttrBackground element: a Background written and read by BaseXMLUtils, and
 * an Attr child with the shadow flag. readXML dispatches on the child's tag name. Only the
 * background reaches the JSON form.
 */
package com.fr.chart.base;

import com.fr.base.BaseXMLUtils;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr Background
 *
 */
public class AttrBackground extends DataSeriesCondition {

	private static final long serialVersionUID = -2629309796122971477L;
	public static final String XML_TAG = "AttrBackground";
	/**
	 * Null means no series background; toJSONObject then emits an empty object and clone has
	 * nothing to copy.
	 */
	private Background seriesBackground = null;
	private boolean shadow = false;

	public AttrBackground() {

	}

	public AttrBackground(Background seriesBackground) {
		this.seriesBackground = seriesBackground;
	}

	public void setSeriesBackground(Background seriesBackground) {
		this.seriesBackground = seriesBackground;
	}

	public Background getSeriesBackground() {
		return this.seriesBackground;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public boolean isShadow() {
		return this.shadow;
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
			if (tagName.equals("Background")) {
				this.setSeriesBackground(BaseXMLUtils.readBackground(reader));
			} else if (tagName.equals("Attr")) {
				this.setShadow(reader.getAttrAsBoolean("shadow", false));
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
		// The background goes first, before the Attr child; readXML matches by tag name, so it
		// does not depend on that order.
		BaseXMLUtils.writeBackground(writer, seriesBackground);
		writer.startTAG("Attr").attr("shadow", shadow).end();
		writer.end();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		AttrBackground cloned = (AttrBackground) super.clone();
		if (seriesBackground != null) {
			// The background is cloned so edits on the copy do not reach the original; the shadow
			// flag is a primitive and is copied by super.clone.
			cloned.seriesBackground = (Background) seriesBackground.clone();
		}
		return cloned;
	}

	/**
	 * Equal with obj
	 */
	@Override
	public boolean equals(Object obj) {

		return obj instanceof AttrBackground
				&& ComparatorUtils.equals(((AttrBackground) obj).seriesBackground,
						this.seriesBackground)
				&& ((AttrBackground) obj).shadow == this.shadow;
	}

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();

        if (this.seriesBackground != null) {
            // ChartBaseUtils.background2JS converts the background with the repository; the shadow
            // flag is not part of the JSON.
            jo.put("seriesBackground", ChartBaseUtils.background2JS(repo, this.seriesBackground));
        }

        return jo;
    }

    public String getConditionType() {
        return XML_TAG;
    }
}
