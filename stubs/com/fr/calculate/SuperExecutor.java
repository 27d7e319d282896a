// Stand-in for the core library's SuperExecutor (the maker's library cannot be had); listed in README.md.
package com.fr.calculate;

/**
 * Stand-in for the core library's SuperExecutor: the report executor (only passed along by the chart code).
 */
public class SuperExecutor {
}
