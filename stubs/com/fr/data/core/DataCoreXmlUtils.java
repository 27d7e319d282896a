// Stand-in for the core library's DataCoreXmlUtils (the maker's library cannot be had); listed in README.md.
package com.fr.data.core;

import com.fr.base.TableData;
import com.fr.data.util.function.DataFunction;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * Stand-in for the core library's DataCoreXmlUtils: writes and reads back table data and data functions.
 */
public class DataCoreXmlUtils {

    /**
     * Writes a TableData element naming the table's class and holding its own XML.
     */
    public static void writeXMLTableData(XMLPrintWriter writer, TableData tableData) {
        GeneralXMLTools.writeXMLable(writer, tableData, "TableData");
    }

    /**
     * @param reader positioned on a TableData element
     * @return the table data written there, null when it cannot be made
     */
    public static TableData readXMLTableData(XMLableReader reader) {
        return (TableData) GeneralXMLTools.readXMLable(reader);
    }

    /**
     * @param className the class name of a data function with a public no-arg constructor
     * @return a new function of that class
     * @throws Exception if it cannot be made
     */
    public static DataFunction readXMLDataFunction(String className) throws Exception {
        return (DataFunction) Class.forName(className).newInstance();
    }
}
