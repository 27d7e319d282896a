// Stand-in for the core library's ExtraChartTypeClassManagerProvider (the maker's library cannot be had); listed in README.md.
package com.fr.stable.plugin;

/**
 * Stand-in for the core library's ExtraChartTypeClassManagerProvider: marks the chart-type registry.
 */
public interface ExtraChartTypeClassManagerProvider {
}
