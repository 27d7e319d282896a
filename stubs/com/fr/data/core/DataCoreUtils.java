// Stand-in for the core library's DataCoreUtils (the maker's library cannot be had); listed in README.md.
package com.fr.data.core;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;

/**
 * Stand-in for the core library's DataCoreUtils: column lookup in a data model.
 */
public class DataCoreUtils {

    /**
     * @param model the data model
     * @param name the column name
     * @return the index of the column with exactly that name, -1 when there is none (or name is null)
     * @throws TableDataException if the model cannot be read
     */
    public static int getColumnIndexByName(DataModel model, String name) throws TableDataException {
        if (name == null) {
            return -1;
        }
        for (int i = 0, count = model.getColumnCount(); i < count; i++) {
            if (name.equals(model.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }
}
