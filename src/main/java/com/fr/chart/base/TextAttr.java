/*
 * Stores a text's font, rotation in degrees and horizontal or vertical layout, and writes them to
 * XML as a TextAttr element with an Attr child and, only when a font is set, an FRFont child.
 * readXML fills the same fields back from those children, one child per call. GlyphUtils reads
 * these fields to size and draw labels, falling back to the default font when frFont is null.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 文本属性: 字体(含颜色)、旋转角度和排版方式.
 * 字体为null时绘制和测量使用 FRFont.getInstance().
 */
public class TextAttr implements XMLable {

	private static final long serialVersionUID = -2391749637386281593L;
	public static final String XML_TAG = "TextAttr";

	private FRFont frFont;
	/**
	 * 旋转角度, 单位为度, 逆时针为正.
	 */
	private int rotation = 0;
	/**
	 * 排版方式: 0 水平, 1 竖直排版(每个字一行).
	 */
	private int alignText = 0;

	public TextAttr() {
	}

	public FRFont getFRFont() {
		return this.frFont;
	}

	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	/**
	 * 设置字体颜色, 没有字体时在缺省字体上设置.
	 * @param color 颜色
	 */
	public void setFRFontColor(Color color) {
		FRFont font = frFont == null ? FRFont.getInstance() : frFont;
		// The font is rebuilt, not changed, keeping name, style and size and replacing only the
		// colour; with no font, the name, style and size of FRFont.getInstance() are used.
		this.frFont = FRFont.getInstance(font.getName(), font.getStyle(), font.getSize2D(), color);
	}

	public int getRotation() {
		return this.rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getAlignText() {
		return this.alignText;
	}

	/**
	 * 转为JSON对象
	 * @return JSON对象
	 * @throws JSONException JSON异常
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jo = new JSONObject();
		if (frFont != null) {
			// The font key is left out when no font is set.
			jo.put("font", frFont.changedAttrToJSONObject());
		}
		jo.put("rotation", rotation);
		jo.put("alignText", alignText);
		return jo;
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if (tagName.equals("Attr")) {
				// Missing attributes fall back to 0: no rotation and horizontal layout.
				this.rotation = reader.getAttrAsInt("rotation", 0);
				this.alignText = reader.getAttrAsInt("alignText", 0);
			} else if (tagName.equals("FRFont")) {
				// Missing attributes give a null name, style 0, size 9 and black text, so a font
				// written with no foreground reads back black.
				this.frFont = FRFont.getInstance(reader.getAttrAsString("name", null),
						reader.getAttrAsInt("style", 0), reader.getAttrAsFloat("size", 9f),
						reader.getAttrAsColor("foreground", Color.black));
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
		// Attr is always written, so rotation and layout round-trip even at their defaults.
		writer.startTAG("Attr").attr("rotation", rotation).attr("alignText", alignText).end();
		// The font is left out when null and reads back as null.
		if (frFont != null) {
			writer.startTAG("FRFont").attr("name", frFont.getName()).attr("style", frFont.getStyle())
					.attr("size", frFont.getSize2D());
			if (frFont.getForeground() != null) {
				// The colour is stored as the packed ARGB int from getRGB.
				writer.attr("foreground", frFont.getForeground().getRGB());
			}
			writer.end();
		}
		writer.end();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// FRFont is replaced, never changed in place, so it can be shared.
		return super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		// Rotation is compared as stored, so 0 and 360 are unequal.
		return obj instanceof TextAttr
				&& ComparatorUtils.equals(((TextAttr) obj).frFont, frFont)
				&& ((TextAttr) obj).rotation == rotation
				&& ((TextAttr) obj).alignText == alignText;
	}
}
