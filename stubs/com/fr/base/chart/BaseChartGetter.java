// Stand-in for the core library's BaseChartGetter (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart;

/**
 * Stand-in for the core library's BaseChartGetter: what the host gets the registered charts from (ChartGetter).
 */
public abstract class BaseChartGetter {
}
