/*
 * Pairs a chart type's name key with its plot ID for the BaseChartNameID interface; both are set
 * once in the constructor, have no setters, and may be null.
 */
package com.fr.chart.base;

import com.fr.base.chart.BaseChartNameID;

/**
 * 图表类型的国际化名称和plotID.
 */
public class ChartInternationalNameContentBean implements BaseChartNameID {

    private String name;
    private String plotID;

    public ChartInternationalNameContentBean(String name, String plotID) {
        this.name = name;
        this.plotID = plotID;
    }

    /**
     * @return 图表类型名称的国际化键
     */
    public String getName() {
        return name;
    }

    /**
     * @return 图表类型的plotID
     */
    public String getPlotID() {
        return plotID;
    }
}
