// Stand-in for the core library's MOD_COLUMN_ROW (the maker's library cannot be had); listed in README.md.
package com.fr.general.data;

/**
 * Stand-in for the core library's MOD_COLUMN_ROW: describes an inserted/removed row or column; only passed through.
 */
public class MOD_COLUMN_ROW {
}
