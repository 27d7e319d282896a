// Stand-in for the core library's DataModel (the maker's library cannot be had); listed in README.md.
package com.fr.general.data;

/**
 * Stand-in for the core library's DataModel: a table of rows and named columns.
 */
public interface DataModel {

    /**
     * The shared model without rows or columns.
     */
    DataModel EMPTY_DATAMODEL = new DataModel() {
        public int getRowCount() {
            return 0;
        }

        public int getColumnCount() {
            return 0;
        }

        public String getColumnName(int columnIndex) {
            return null;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return null;
        }
    };

    int getRowCount() throws TableDataException;

    int getColumnCount() throws TableDataException;

    /**
     * @return the column's name, null for column -1 or an unknown column
     */
    String getColumnName(int columnIndex) throws TableDataException;

    /**
     * @return the cell's value, null for column -1 or an unknown column or row
     */
    Object getValueAt(int rowIndex, int columnIndex) throws TableDataException;
}
