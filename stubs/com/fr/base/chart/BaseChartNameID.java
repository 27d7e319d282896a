// Stand-in for the core library's BaseChartNameID (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart;

/**
 * Stand-in for the core library's BaseChartNameID: the name and plot ID of a chart type.
 */
public interface BaseChartNameID {
}
