/*
 * Series condition that carries one transparency value as a float, read from and written to an
 * AttrAlpha element with a single Attr child and sent to the client as a JSON alpha field.
 */
package com.fr.chart.base;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * AxAttr Alpha
 *
 */
public class AttrAlpha extends DataSeriesCondition {

	private static final long serialVersionUID = -4047855499424750103L;
	public static final String XML_TAG = "AttrAlpha";
	private float alpha;

	public AttrAlpha() {
        // With no argument the alpha is 1.0f, the same fallback readXML uses when the attribute is
        // absent.
        this(1.0f);
	}

    public AttrAlpha(float alpha) {
        this.alpha = alpha;
    }

	/**
	 * Set alpha
	 *
	 * @param alpha
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * Get alpha
	 *
	 * @return alpha
	 */
	public float getAlpha() {
		return this.alpha;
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
				this.setAlpha(reader.getAttrAsFloat("alpha", 1.0f));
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
		writer.startTAG("Attr").attr("alpha", this.alpha).end();
		writer.end();
	}

	/**
	 * Equal with obj
	 */
	@Override
	public boolean equals(Object obj) {
		// Floats are compared exactly with ==, so 0.5f and 0.50001f count as different values.
		return obj instanceof AttrAlpha
				&& ((AttrAlpha) obj).alpha == this.alpha;
	}

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("alpha", this.alpha);
        return jo;
    }

    @Override
    public String getConditionType() {
        // The condition type is the same tag that writeXML opens.
        return XML_TAG;
    }
}
