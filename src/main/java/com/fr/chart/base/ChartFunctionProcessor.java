package com.fr.chart.base;

import com.fr.stable.fun.FunctionProcessor;

/**
 * 图表功能使用记录的标记, 由Plot.getFunctionToRecord()返回.
 */
public class ChartFunctionProcessor implements FunctionProcessor {

    public static final ChartFunctionProcessor COLUMN_CHART = new ChartFunctionProcessor("ColumnChart");
    public static final ChartFunctionProcessor BAR_CHART = new ChartFunctionProcessor("BarChart");
    public static final ChartFunctionProcessor AREA_CHART = new ChartFunctionProcessor("AreaChart");

    private String name;

    public ChartFunctionProcessor(String name) {
        this.name = name;
    }

    /**
     * @return 记录的功能名
     */
    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
