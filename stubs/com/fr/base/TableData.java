// Stand-in for the core library's TableData (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLable;

/**
 * Stand-in for the core library's TableData: a source of table rows (see MemoryTableData).
 */
public interface TableData extends XMLable {

    /**
     * @param calculator the calculator
     * @return the parameters the table needs, may be null
     */
    ParameterProvider[] getParameters(Calculator calculator);

    /**
     * @param calculator the calculator
     * @return the table's rows and columns
     */
    DataModel createDataModel(Calculator calculator);
}
