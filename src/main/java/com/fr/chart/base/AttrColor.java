/*
 * Series condition holding an optional fixed color for one data series, written as an RGB int on
 * an Attr child of AttrColor and sent to the client as a CSS color string.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * AxAttr Color
 *
 */
public class AttrColor extends DataSeriesCondition {

	private static final long serialVersionUID = 4943492805520879958L;
	public static final String XML_TAG = "AttrColor";
	/**
	 * Null means no color is set: writeXML omits the attribute, readXML's null fallback restores
	 * null, and toJSONObject emits an empty object.
	 */
	private Color seriesColor = null;

	public AttrColor() {

	}

	public AttrColor(Color seriesColor) {
		this.seriesColor = seriesColor;
	}

	public void setSeriesColor(Color seriesColor) {
		this.seriesColor = seriesColor;
	}

	public Color getSeriesColor() {
		return this.seriesColor;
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
				this.setSeriesColor(reader.getAttrAsColor("color",
						(Color) null));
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
		writer.startTAG("Attr");
		if (this.seriesColor != null) {
			// getRGB packs alpha with the red, green and blue bytes into one int.
			writer.attr("color", seriesColor.getRGB());
		}
		writer.end();
		writer.end();
	}

	/**
	 * Equal with obj
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof AttrColor
				&& ComparatorUtils.equals(this.seriesColor,
						((AttrColor) obj).seriesColor);
	}

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();

        if (this.seriesColor != null) {
            jo.put("seriesColor", StableUtils.javaColorToCSSColor(this.seriesColor));
        }

        return jo;
    }

    public String getConditionType() {
        // Returns the XML tag, so the condition type equals the element name that writeXML opens.
        return XML_TAG;
    }
}
