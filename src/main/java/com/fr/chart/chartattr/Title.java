/*
 * Describes a title's text, alignment, visibility, text style and general info, and turns them
 * into a TitleGlyph through createGlyph; it serves both chart titles and axis titles. The same
 * five values are written as one Title element, with text, position and visibility as attributes
 * and the text style and general info as child nodes, and they are read back the same way.
 */
package com.fr.chart.chartattr;

import com.fr.chart.base.TextAttr;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.TitleGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.io.Serializable;

/**
 * 标题: 图表的标题, 也用作坐标轴的标题.
 */
public class Title implements XMLable, Serializable {

    private static final long serialVersionUID = -3462118315574813207L;
    public static final String XML_TAG = "Title";

    private String text = StringUtils.EMPTY;
    private TextAttr textAttr = new TextAttr();
    // 对齐: 0 居中, 2 左, 4 右
    private int position = 0;
    private boolean isTitleVisible = true;
    private GeneralInfo generalInfo = new GeneralInfo();

    public Title() {
    }

    public Title(String text) {
        this.text = text;
    }

    /**
     * @return 画这个标题的glyph
     */
    public TitleGlyph createGlyph() {
        TitleGlyph titleGlyph = new TitleGlyph(text, textAttr);
        titleGlyph.setPosition(position);
        // Visibility is passed on rather than checked here, so a hidden title still yields a
        // glyph.
        titleGlyph.setVisible(isTitleVisible);
        titleGlyph.setGeneralInfo(generalInfo);
        return titleGlyph;
    }

    public void readXML(XMLableReader reader) {
        // Attributes and child nodes arrive in separate calls; missing attributes fall back to the
        // field defaults: empty text, position 0, visible.
        if (reader.isAttr()) {
            text = reader.getAttrAsString("text", StringUtils.EMPTY);
            position = reader.getAttrAsInt("position", 0);
            isTitleVisible = reader.getAttrAsBoolean("visible", true);
        } else if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("TextAttr".equals(tagName)) {
                textAttr = (TextAttr) reader.readXMLObject(new TextAttr());
            } else if (GeneralInfo.XML_TAG.equals(tagName)) {
                generalInfo = (GeneralInfo) reader.readXMLObject(new GeneralInfo());
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("text", text).attr("position", position).attr("visible", isTitleVisible);
        // A null style or info writes no child node; a Title read from that XML keeps its fresh
        // default instances.
        if (textAttr != null) {
            textAttr.writeXML(writer);
        }
        if (generalInfo != null) {
            generalInfo.writeXML(writer);
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof Title
                && ComparatorUtils.equals(((Title) obj).text, text)
                && ((Title) obj).position == position
                && ((Title) obj).isTitleVisible == isTitleVisible
                && ComparatorUtils.equals(((Title) obj).textAttr, textAttr)
                && ComparatorUtils.equals(((Title) obj).generalInfo, generalInfo);
    }

    public Object clone() throws CloneNotSupportedException {
        // Style and info are copied so that editing the clone leaves this title unchanged; the
        // immutable text string is shared.
        Title title = (Title) super.clone();
        if (textAttr != null) {
            title.textAttr = (TextAttr) textAttr.clone();
        }
        if (generalInfo != null) {
            title.generalInfo = (GeneralInfo) generalInfo.clone();
        }
        return title;
    }
}
