package com.fr.base.chart;

/**
 * Stand-in for the core library's BaseChartGetter: gives the host the registered charts.
 */
public abstract class BaseChartGetter {

    /**
     * @param plotID the plot ID of a chart type
     * @return the variants of that chart type
     */
    public abstract BaseChart[] getChartTypes(String plotID);

    /**
     * @return the names and IDs of all registered chart types
     */
    public abstract BaseChartNameID[] getAllChartBaseNames();
}
