// Stand-in for the core library's BaseChartIcon (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart;

import javax.swing.Icon;

/**
 * Stand-in for the core library's BaseChartIcon: the preview icon of a chart.
 */
public interface BaseChartIcon extends Icon {
}
