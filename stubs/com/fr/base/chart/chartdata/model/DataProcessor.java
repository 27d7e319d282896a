// Stand-in for the core library's DataProcessor (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart.chartdata.model;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the core library's DataProcessor: turns a table column into chart labels.
 */
public class DataProcessor {

    /**
     * The plain processor: distinct values, nothing filtered.
     */
    public static final DataProcessor DEFAULT = new DataProcessor();

    /**
     * @param model the data model
     * @param column the column index
     * @return the column's distinct values in first-seen order
     * @throws TableDataException if the model cannot be read
     */
    public Object[] getDistinctValues(DataModel model, int column) throws TableDataException {
        Set values = new LinkedHashSet();
        for (int row = 0, count = model.getRowCount(); row < count; row++) {
            values.add(model.getValueAt(row, column));
        }
        return values.toArray();
    }
}
