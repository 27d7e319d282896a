// Stand-in for the core library's MemoryTableData (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.general.data.DataModel;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the core library's in-memory table data: named columns and rows kept in memory. It is its
 * own data model. XML: one Column element per column name, one Row element per row holding an O per cell.
 */
public class MemoryTableData implements TableData, DataModel {

    private List<String> columnNames = new ArrayList<String>();
    private List<Object[]> rows = new ArrayList<Object[]>();

    public MemoryTableData() {
    }

    /**
     * @param columnNames the column names
     * @param rows the rows, each holding one value per column
     */
    public MemoryTableData(String[] columnNames, Object[][] rows) {
        this.columnNames.addAll(Arrays.asList(columnNames));
        this.rows.addAll(Arrays.asList(rows));
    }

    public ParameterProvider[] getParameters(Calculator calculator) {
        return new ParameterProvider[0];
    }

    public DataModel createDataModel(Calculator calculator) {
        return this;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(int columnIndex) {
        return columnIndex >= 0 && columnIndex < columnNames.size() ? columnNames.get(columnIndex) : null;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return null;
        }
        Object[] row = rows.get(rowIndex);
        return columnIndex >= 0 && columnIndex < row.length ? row[columnIndex] : null;
    }

    public void writeXML(XMLPrintWriter writer) {
        for (String name : columnNames) {
            writer.startTAG("Column").attr("name", name).end();
        }
        for (Object[] row : rows) {
            writer.startTAG("Row");
            for (Object value : row) {
                GeneralXMLTools.writeObject(writer, value);
            }
            writer.end();
        }
    }

    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        if ("Column".equals(reader.getTagName())) {
            columnNames.add(reader.getAttrAsString("name", null));
        } else if ("Row".equals(reader.getTagName())) {
            final List<Object> cells = new ArrayList<Object>();
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader r) {
                    if (r.isChildNode() && "O".equals(r.getTagName())) {
                        cells.add(GeneralXMLTools.readObject(r));
                    }
                }
            });
            rows.add(cells.toArray());
        }
    }

    public Object clone() throws CloneNotSupportedException {
        MemoryTableData copy = (MemoryTableData) super.clone();
        copy.columnNames = new ArrayList<String>(columnNames);
        copy.rows = new ArrayList<Object[]>(rows);
        return copy;
    }

    public boolean equals(Object o) {
        if (!(o instanceof MemoryTableData) || !columnNames.equals(((MemoryTableData) o).columnNames)
                || rows.size() != ((MemoryTableData) o).rows.size()) {
            return false;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (!Arrays.equals(rows.get(i), ((MemoryTableData) o).rows.get(i))) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return columnNames.hashCode() * 31 + rows.size();
    }
}
