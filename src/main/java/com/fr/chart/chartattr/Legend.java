/*
 * Holds a chart legend's settings and turns them into a LegendGlyph for drawing: a position code,
 * a visibility flag, a font kept inside a TextAttr, and a GeneralInfo for background and border.
 * Plot.createLegendGlyph builds one LegendItem per series and passes them to createLegendGlyph,
 * which copies the current fields onto a new glyph. readXML runs once per attribute or child node
 * and replaces textAttr or generalInfo with newly read objects. writeXML emits those objects as
 * children of a Legend tag, and clone gives the copy its own TextAttr and GeneralInfo.
 */
package com.fr.chart.chartattr;

import com.fr.chart.base.TextAttr;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.LegendGlyph;
import com.fr.chart.chartglyph.LegendItem;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.io.Serializable;

/**
 * 图例的属性: 位置, 是否显示, 字体, 背景边框.
 */
public class Legend implements XMLable, Serializable {

    private static final long serialVersionUID = 2391286390744431066L;
    public static final String XML_TAG = "Legend";

    // 位置: 1上, 2左, 3下, 4右, 8右上
    private int position = 4;
    private boolean isLegendVisible = true;
    // 字体放在文本属性里, 便于读写
    private TextAttr textAttr = new TextAttr();
    private GeneralInfo generalInfo = new GeneralInfo();

    public Legend() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLegendVisible(boolean isLegendVisible) {
        this.isLegendVisible = isLegendVisible;
    }

    /**
     * @return 图例的字体, 可以为null
     */
    public FRFont getFRFont() {
        // The null check lets callers get a null font rather than an exception when textAttr is
        // null, for example after it has been read from XML.
        return textAttr == null ? null : textAttr.getFRFont();
    }

    public void setFRFont(FRFont font) {
        // textAttr is recreated on demand, so setting a font always succeeds even when textAttr is
        // null.
        if (textAttr == null) {
            textAttr = new TextAttr();
        }
        textAttr.setFRFont(font);
    }

    /**
     * @param items 每个系列的图例项
     * @return 画图例的glyph
     */
    public LegendGlyph createLegendGlyph(LegendItem[] items) {
        LegendGlyph legendGlyph = new LegendGlyph();
        legendGlyph.setPosition(position);
        legendGlyph.setVisible(isLegendVisible);
        // The font goes through getFRFont, so a null textAttr gives the glyph a null font instead
        // of failing.
        legendGlyph.setFont(getFRFont());
        legendGlyph.setGeneralInfo(generalInfo);
        legendGlyph.setItems(items);
        return legendGlyph;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            // Missing attributes fall back to the field defaults (position 4, visible true), so a
            // Legend tag without them reads back like a new Legend.
            position = reader.getAttrAsInt("position", 4);
            isLegendVisible = reader.getAttrAsBoolean("visible", true);
        } else if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("TextAttr".equals(tagName)) {
                // TextAttr is matched by a literal tag name, while GeneralInfo uses its XML_TAG
                // constant. Both names must match what those classes write, or the child is
                // silently skipped on read.
                textAttr = (TextAttr) reader.readXMLObject(new TextAttr());
            } else if (GeneralInfo.XML_TAG.equals(tagName)) {
                generalInfo = (GeneralInfo) reader.readXMLObject(new GeneralInfo());
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // Attributes must go on the start tag before any child is written. end() then closes
        // Legend after the optional children.
        writer.startTAG(XML_TAG).attr("position", position).attr("visible", isLegendVisible);
        if (textAttr != null) {
            textAttr.writeXML(writer);
        }
        if (generalInfo != null) {
            generalInfo.writeXML(writer);
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof Legend
                && ((Legend) obj).position == position
                && ((Legend) obj).isLegendVisible == isLegendVisible
                && ComparatorUtils.equals(((Legend) obj).textAttr, textAttr)
                && ComparatorUtils.equals(((Legend) obj).generalInfo, generalInfo);
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the primitives. Each non-null nested object is then cloned, so later
        // edits to the copy's font or background do not reach this legend.
        Legend legend = (Legend) super.clone();
        if (textAttr != null) {
            legend.textAttr = (TextAttr) textAttr.clone();
        }
        if (generalInfo != null) {
            legend.generalInfo = (GeneralInfo) generalInfo.clone();
        }
        return legend;
    }
}
