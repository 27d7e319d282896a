/*
 * Series condition describing a series border: an integer line style, a color, and a
 * rounded-corner flag with its radius. writeXML puts style, rounding flag and radius on an Attr
 * child and the color on a separate newColor child, both inside an AttrBorder element. readXML
 * also accepts a Background child from older data and takes its color when it is a plain color
 * background. The JSON form carries style, rounding flag and color only.
 */
package com.fr.chart.base;

import com.fr.base.BaseXMLUtils;
import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * AxAttr Border
 *
 */
public class AttrBorder extends DataSeriesCondition {

	private static final long serialVersionUID = -3059717142253632161L;
	public static final String XML_TAG = "AttrBorder";
	/**
	 * Stored under the lineStyle attribute in XML and as borderStyle in JSON.
	 */
	private int borderStyle = 0;
	private Color borderColor = Color.black;
	private boolean isRoundBorder = false;
	private int roundRadius = 0;

	public AttrBorder() {

	}

	public AttrBorder(Color borderColor, int borderStyle) {
		this.borderColor = borderColor;
		this.borderStyle = borderStyle;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public Color getBorderColor() {
		return this.borderColor;
	}

	public void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
	}

	public int getBorderStyle() {
		return this.borderStyle;
	}

	public void setRoundBorder(boolean isRoundBorder) {
		this.isRoundBorder = isRoundBorder;
	}

	public boolean isRoundBorder() {
		return this.isRoundBorder;
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
	}

	public int getRoundRadius() {
		return this.roundRadius;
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
				this.setBorderStyle(reader.getAttrAsInt("lineStyle",
						0));
				this.setRoundBorder(reader.getAttrAsBoolean("isRoundBorder",
						false));
				this.setRoundRadius(reader.getAttrAsInt("roundRadius", 0));
			} else if (tagName.equals("newColor")) {
				// The fallback is null, so a newColor element without a borderColor attribute
				// clears the color instead of keeping black.
				this.borderColor = reader.getAttrAsColor("borderColor",
						(Color) null);
			}
			// 以前的数据, 兼容一下
			else if (tagName.equals("Background")) {
				Background background = BaseXMLUtils.readBackground(reader);
				// Any other background kind leaves borderColor unchanged; whichever of newColor or
				// Background is handled last decides the color.
				if (background instanceof ColorBackground) {
					this.borderColor = ((ColorBackground) background)
							.getColor();
				}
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
		writer.startTAG("Attr").attr("lineStyle", borderStyle)
				.attr("isRoundBorder", this.isRoundBorder)
				.attr("roundRadius", this.roundRadius).end();
		// newColor is written even when the color is null, as an element with no attribute, which
		// readXML turns back into null, so a null color survives the round trip.
		writer.startTAG("newColor");
		if (this.borderColor != null) {
			writer.attr("borderColor", this.borderColor.getRGB());
		}
		writer.end();
		writer.end();
	}

	/**
	 * Equal with obj
	 */
	@Override
	public boolean equals(Object obj) {

		return obj instanceof AttrBorder
				&& ((AttrBorder) obj).borderStyle == this.borderStyle
				&& ((AttrBorder) obj).isRoundBorder == this.isRoundBorder
				&& ((AttrBorder) obj).roundRadius == this.roundRadius
				&& ComparatorUtils.equals(((AttrBorder) obj).borderColor,
						this.borderColor);
	}

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("borderStyle", borderStyle);
        jo.put("isRoundBorder", isRoundBorder);

        if (this.borderColor != null) {
            // The color goes out as a CSS color string and is left out when null; roundRadius has
            // no JSON field.
            jo.put("borderColor", StableUtils.javaColorToCSSColor(this.borderColor));
        }

        return jo;
    }

    @Override
    public String getConditionType() {
        return XML_TAG;
    }
}
