/*
 * Holds the state shared by chart painters: an ordered list of named glyphs filled by subclasses
 * and the index of the selected one. Only the selected index is written here, as a PainterAttr
 * element, while subclasses write the glyphs. equals and hashCode use both fields. clone gives the
 * copy its own list container, while the glyph entries themselves stay shared.
 */
package com.fr.chart.chartglyph;

import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 画图对象的基类: 一组有名字的图形(NameObject)和选中的序号.
 * 图形本身由子类写入xml, 这里只写选中的序号.
 */
public abstract class AbstractChartPainter implements XMLable, Serializable {

    private static final long serialVersionUID = -2542420325446470219L;
    private static final String ATTR_TAG = "PainterAttr";

    /**
     * 有名字的图形, 每项是NameObject(名字, 图形或图片).
     */
    protected List nameObjectList = new ArrayList();

    /**
     * Not checked against the glyph list; 0 is both the default and the value read when the
     * attribute is missing.
     */
    private int selectedIndex = 0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * @return 图形的个数
     */
    public int getGlyphCount() {
        // A null list counts as zero glyphs.
        return nameObjectList == null ? 0 : nameObjectList.size();
    }

    /**
     * 去掉所有的图形
     */
    public void removeAllNameObject() {
        // A null list is replaced first, so afterwards the list is non-null and empty.
        if (nameObjectList == null) {
            nameObjectList = new ArrayList();
        }
        nameObjectList.clear();
    }

    /**
     * 写入选中的序号
     * @param writer 输出
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(ATTR_TAG).attr("selectedIndex", selectedIndex).end();
    }

    /**
     * 读取选中的序号
     * @param reader 输入
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && ATTR_TAG.equals(reader.getTagName())) {
            selectedIndex = reader.getAttrAsInt("selectedIndex", 0);
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof AbstractChartPainter
                && ((AbstractChartPainter) obj).selectedIndex == selectedIndex
                && ComparatorUtils.equals(((AbstractChartPainter) obj).nameObjectList, nameObjectList);
    }

    public int hashCode() {
        // Uses the same two fields as equals, so equal painters hash alike.
        return nameObjectList == null ? selectedIndex : nameObjectList.hashCode() * 31 + selectedIndex;
    }

    /**
     * 图形列表另外复制, 克隆后增删图形不影响原来的对象.
     */
    public Object clone() throws CloneNotSupportedException {
        AbstractChartPainter painter = (AbstractChartPainter) super.clone();
        if (nameObjectList != null) {
            painter.nameObjectList = new ArrayList(nameObjectList);
        }
        return painter;
    }
}
