// Stand-in for the core library's TableDataException (the maker's library cannot be had); listed in README.md.
package com.fr.general.data;

/**
 * Stand-in for the core library's TableDataException: a table's data cannot be got.
 */
public class TableDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public TableDataException(String message) {
        super(message);
    }
}
