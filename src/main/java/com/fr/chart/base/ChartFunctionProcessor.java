/*
 * Holds named FunctionProcessor markers whose toString returns the name given at construction;
 * AREA_CHART is one shared instance named AreaChart.
 */
package com.fr.chart.base;

import com.fr.stable.fun.FunctionProcessor;

/**
 * 图表功能使用记录的标记, 由面积图的getFunctionToRecord()返回.
 */
public class ChartFunctionProcessor implements FunctionProcessor {

    public static final ChartFunctionProcessor AREA_CHART = new ChartFunctionProcessor("AreaChart");

    private String name;

    public ChartFunctionProcessor(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
