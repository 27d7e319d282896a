/*
 * Holds the label and tooltip content of a data series as a series condition: a label template, a
 * position, optional text attributes, and optional value and percent formats. readXML is called
 * once per child element and sets only the fields whose tag it meets. writeXML emits those same
 * tags, so a written object reads back equal. clone and equals cover all five fields.
 */
package com.fr.chart.base;

import com.fr.base.BaseXMLUtils;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.text.Format;

/**
 * AxAttr Contents: 标签和提示的内容.
 * seriesLabel 是模板, 可含 ${CATEGORY} ${SERIES} ${VALUE} ${PERCENT} ${BR}; 为null时没有内容.
 */
public class AttrContents extends DataSeriesCondition {

	private static final long serialVersionUID = 6591306453151498587L;
	public static final String XML_TAG = "AttrContents";

	/**
	 * 换行符, ${BR} 被替换成它; TextGlyph 用它作 String.split 的正则, 所以不能含正则元字符.
	 */
	public static final String RelineSeparation = "\n";

	private static final int DEFAULT_POSITION = 1;

	/**
	 * A null seriesLabel, textAttr, format or percentFormat means unset: writeXML leaves out its
	 * tag or attribute, and it reads back as null.
	 */
	private String seriesLabel = null;
	/**
	 * The default position is 1, both here and in readXML when the attribute is missing.
	 */
	private int position = DEFAULT_POSITION;
	private TextAttr textAttr = null;
	private Format format = null;
	private Format percentFormat = null;

	public AttrContents() {
	}

	public AttrContents(String seriesLabel) {
		this.seriesLabel = seriesLabel;
	}

	public String getSeriesLabel() {
		return this.seriesLabel;
	}

	public void setSeriesLabel(String seriesLabel) {
		this.seriesLabel = seriesLabel;
	}

	public int getPosition() {
		return this.position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public TextAttr getTextAttr() {
		return this.textAttr;
	}

	public void setTextAttr(TextAttr textAttr) {
		this.textAttr = textAttr;
	}

	public Format getFormat() {
		return this.format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public Format getPercentFormat() {
		return this.percentFormat;
	}

	public void setPercentFormat(Format percentFormat) {
		this.percentFormat = percentFormat;
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			// The "Attr" element carries both position and seriesLabel, so reading it overwrites
			// both, falling back to 1 and null when they are absent.
			if (tagName.equals("Attr")) {
				this.position = reader.getAttrAsInt("position", DEFAULT_POSITION);
				this.seriesLabel = reader.getAttrAsString("seriesLabel", null);
			} else if (tagName.equals(TextAttr.XML_TAG)) {
				this.textAttr = (TextAttr) reader.readXMLObject(new TextAttr());
			} else if (tagName.equals("Format")) {
				this.format = BaseXMLUtils.readFormat(reader);
			} else if (tagName.equals("PercentFormat")) {
				// The wrapper is read with its own handler, so its inner Format goes to
				// percentFormat; the bare "Format" branch above only ever sets the value format.
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader r) {
						if (r.isChildNode() && r.getTagName().equals("Format")) {
							percentFormat = BaseXMLUtils.readFormat(r);
						}
					}
				});
			}
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.startTAG("Attr").attr("position", position);
		// The optional seriesLabel attribute is added before end() closes the Attr element.
		if (seriesLabel != null) {
			writer.attr("seriesLabel", seriesLabel);
		}
		writer.end();
		if (textAttr != null) {
			textAttr.writeXML(writer);
		}
		if (format != null) {
			BaseXMLUtils.writeFormat(writer, format);
		}
		// The percent format is wrapped so that it is not read back as the value format.
		if (percentFormat != null) {
			writer.startTAG("PercentFormat");
			BaseXMLUtils.writeFormat(writer, percentFormat);
			writer.end();
		}
		writer.end();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies references, so each non-null textAttr and Format is replaced with the
		// result of its own clone(), leaving the copy with its own Format objects.
		AttrContents cloned = (AttrContents) super.clone();
		if (textAttr != null) {
			cloned.textAttr = (TextAttr) textAttr.clone();
		}
		if (format != null) {
			cloned.format = (Format) format.clone();
		}
		if (percentFormat != null) {
			cloned.percentFormat = (Format) percentFormat.clone();
		}
		return cloned;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares by value across all five fields, using ComparatorUtils.equals for the ones that
		// may be null.
		return obj instanceof AttrContents
				&& ComparatorUtils.equals(((AttrContents) obj).seriesLabel, seriesLabel)
				&& ((AttrContents) obj).position == position
				&& ComparatorUtils.equals(((AttrContents) obj).textAttr, textAttr)
				&& ComparatorUtils.equals(((AttrContents) obj).format, format)
				&& ComparatorUtils.equals(((AttrContents) obj).percentFormat, percentFormat);
	}

	@Override
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		// The JSON carries only the label, position and text attributes; a null label is passed to
		// put as it is.
		jo.put("seriesLabel", seriesLabel);
		jo.put("position", position);
		if (textAttr != null) {
			jo.put("textAttr", textAttr.toJSONObject());
		}
		return jo;
	}

	@Override
	public String getConditionType() {
		return XML_TAG;
	}
}
