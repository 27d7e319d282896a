// Stand-in for the core library's BoxCEProvider (the maker's library cannot be had); listed in README.md.
package com.fr.calculate.cell;

/**
 * Stand-in for the core library's BoxCEProvider: a cell/column cache (only passed along by the chart code).
 */
public interface BoxCEProvider {
}
