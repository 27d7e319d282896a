// Stand-in for the core library's BaseChart (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.stable.xml.XMLable;

/**
 * Stand-in for the core library's BaseChart: a chart that builds its glyph from chart data.
 */
public interface BaseChart extends XMLable {

    /**
     * @return the sample data the chart is previewed with
     */
    ChartData defaultChartData();

    /**
     * @param chartData the data to draw
     * @return the glyph drawing the chart with that data
     */
    BaseChartGlyph createGlyph(ChartData chartData);
}
