// Stand-in for the core library's BaseTableDefinition (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart.chartdata;

/**
 * Stand-in for the core library's BaseTableDefinition: a chart data definition over table data.
 */
public interface BaseTableDefinition extends TopDefinitionProvider {
}
