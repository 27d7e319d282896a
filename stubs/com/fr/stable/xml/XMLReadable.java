// Stand-in for the core library's XMLReadable (the maker's library cannot be had); listed in README.md.
package com.fr.stable.xml;

/**
 * Stand-in for the core library's XMLReadable: something that reads itself from an XMLableReader.
 */
public interface XMLReadable {

    /**
     * Called once per attribute phase and once per child element, see XMLableReader.
     *
     * @param reader the reader positioned on the current element
     */
    void readXML(XMLableReader reader);
}
