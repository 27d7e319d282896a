/*
 * Reads a series entry from a different XML shape than SeriesDefinition. The name comes from a
 * "name" attribute and the value from a direct "O" child, and both are passed through
 * ChartUtils.string2FormulaStr when they are Strings. Writing, equality, hashing and cloning are
 * inherited unchanged.
 */
package com.fr.chart.chartdata;

import com.fr.chart.base.ChartUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 比SeriesValue，除了name，还可以指定单一的value
 */
public class SeriesEntry extends SeriesDefinition implements XMLable {

    private static final long serialVersionUID = -8781155879480887249L;

    /**
     * 创建一个默认的SeriesEntry
     */
    public SeriesEntry() {

    }

    public void readXML(XMLableReader reader) {
        String name = null;
        // A missing "name" attribute leaves seriesName as it was.
        if (reader.isAttr() && (name = reader.getAttrAsString("name", null)) != null) {
            seriesName = ChartUtils.string2FormulaStr(name);
        }

        if (reader.isChildNode() && "O".equals(reader.getTagName())) {
            value = GeneralXMLTools.readObject(reader);
            // Only String values go through string2FormulaStr. Numbers and other objects are
            // stored exactly as read.
            if (value instanceof String) {
                value = ChartUtils.string2FormulaStr((String) value);
            }
        }

    }

}
