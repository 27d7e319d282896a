// Stand-in for the core library's CommonCondition (the maker's library cannot be had); listed in README.md.
package com.fr.data.condition;

import com.fr.general.ComparatorUtils;
import com.fr.general.data.Condition;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * Stand-in for the core library's CommonCondition: met when a Result's value for a column equals a value.
 */
public class CommonCondition implements Condition, XMLable {

    private String columnName;
    private Object value;

    public CommonCondition() {
    }

    /**
     * @param columnName the column (for example a series name or index key)
     * @param value the value it must equal
     */
    public CommonCondition(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean eval(Object o, CalculatorProvider calculator) {
        return o instanceof Result && ComparatorUtils.equals(((Result) o).toResult(this), value);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            columnName = reader.getAttrAsString("column", null);
        } else if ("O".equals(reader.getTagName())) {
            value = GeneralXMLTools.readObject(reader);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.attr("column", columnName);
        GeneralXMLTools.writeObject(writer, value);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object o) {
        return o instanceof CommonCondition && ComparatorUtils.equals(columnName, ((CommonCondition) o).columnName)
                && ComparatorUtils.equals(value, ((CommonCondition) o).value);
    }

    public int hashCode() {
        return columnName == null ? 0 : columnName.hashCode();
    }
}
