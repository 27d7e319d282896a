/*
 * Provides three line chart types on line plots, each with default fonts: plain, stacked, and
 * stacked with a percent axis. The static array is built at class load, set to null when the
 * servlet stops and rebuilt on start while it is null, so getChartTypes returns null between a
 * stop and a start.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.LinePlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class LineIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    /**
     * Shared by every instance and replaced as a whole by the listener below.
     */
    public static Chart[] lineChartTypes = initLineCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (lineChartTypes == null) {
                    lineChartTypes = initLineCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                lineChartTypes = null;
            }
        });
    }

    /**
     * The order is normal, stacked, percent stacked.
     */
    private static Chart[] initLineCharts() {
        return new Chart[]{createLineChart(false, false), createLineChart(true, false), createLineChart(true, true)};
    }

    public String getChartName() {
        return "ChartF-Line";
    }

    public Chart[] getChartTypes() {
        return lineChartTypes;
    }

    private static Chart createLineChart(boolean stack, boolean percent) {
        LinePlot plot = new LinePlot();
        plot.setStacked(stack);
        // The percent axis is applied on top of stacking; no list entry sets percent without
        // stack.
        if (percent) {
            ChartFactory.setPercentAxis(plot);
        }
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
