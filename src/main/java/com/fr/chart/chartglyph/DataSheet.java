/*
 * Holds the settings of a data table (visibility, text style and number format), reads and writes
 * them as XML, compares them by value and deep-copies them. readXML receives the tag's attributes
 * and each child node in turn and fills the same fields that writeXML emits: a visible attribute,
 * then optional TextAttr and Format children.
 */
package com.fr.chart.chartglyph;

import com.fr.base.BaseXMLUtils;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.text.Format;

/**
 * 数据表的设置: 是否显示, 文字属性和数值格式.
 */
public class DataSheet implements XMLable {

    private static final long serialVersionUID = 5937404683541779614L;
    public static final String XML_TAG = "DataSheet";

    private boolean visible = true;
    private TextAttr textAttr = new TextAttr();
    private Format format;

    public DataSheet() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    /**
     * The reader calls this once for the attributes and once per child node. A missing visible
     * attribute falls back to true, and unknown child tags are ignored.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            visible = reader.getAttrAsBoolean("visible", true);
        } else if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("TextAttr".equals(tagName)) {
                textAttr = (TextAttr) reader.readXMLObject(new TextAttr());
            } else if ("Format".equals(tagName)) {
                format = BaseXMLUtils.readFormat(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // A null text style or format is not written, so reading the output into a new DataSheet
        // leaves textAttr at its default new TextAttr and format at null.
        writer.startTAG(XML_TAG).attr("visible", visible);
        if (textAttr != null) {
            textAttr.writeXML(writer);
        }
        if (format != null) {
            BaseXMLUtils.writeFormat(writer, format);
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof DataSheet
                && ((DataSheet) obj).visible == visible
                && ComparatorUtils.equals(((DataSheet) obj).textAttr, textAttr)
                && ComparatorUtils.equals(((DataSheet) obj).format, format);
    }

    /**
     * Text style and format are copied so the clone can be edited without changing this sheet;
     * null fields stay null in the copy.
     */
    public Object clone() throws CloneNotSupportedException {
        DataSheet sheet = (DataSheet) super.clone();
        if (textAttr != null) {
            sheet.textAttr = (TextAttr) textAttr.clone();
        }
        if (format != null) {
            sheet.format = (Format) format.clone();
        }
        return sheet;
    }
}
