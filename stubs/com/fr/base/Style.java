// Stand-in for the core library's Style (the maker's library cannot be had); listed in README.md.
package com.fr.base;

/**
 * Stand-in for the core library's Style: a report cell style (only passed along by the chart code).
 */
public class Style {
}
