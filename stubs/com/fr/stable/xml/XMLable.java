// Stand-in for the core library's XMLable (the maker's library cannot be had); listed in README.md.
package com.fr.stable.xml;

import com.fr.stable.FCloneable;

/**
 * Stand-in for the core library's XMLable: an object that reads and writes itself as XML and can be cloned.
 */
public interface XMLable extends XMLReadable, FCloneable {

    /**
     * @param writer the writer to write this object to
     */
    void writeXML(XMLPrintWriter writer);
}
