// Stand-in for the core library's TopDefinitionProvider (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart.chartdata;

import com.fr.stable.xml.XMLable;

/**
 * Stand-in for the core library's TopDefinitionProvider: a chart data definition.
 */
public interface TopDefinitionProvider extends XMLable {
}
