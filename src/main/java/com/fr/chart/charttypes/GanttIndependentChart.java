/*
 * Provides the Gantt chart type list: a single chart on a Gantt plot with default fonts. The
 * shared static array is built when the class loads. A servlet listener sets it to null on stop
 * and rebuilds it on start if it is null. getChartTypes therefore returns null between a stop and
 * the next start.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.GanttPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class GanttIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    /**
     * Shared by every instance; the listener replaces the whole array rather than changing its
     * contents.
     */
    public static Chart[] ganttChartTypes = initGanttCharts();

    static {
        // The listener is registered once, when the class loads.
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (ganttChartTypes == null) {
                    ganttChartTypes = initGanttCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                ganttChartTypes = null;
            }
        });
    }

    private static Chart[] initGanttCharts() {
        return new Chart[]{createGanttChart()};
    }

    public String getChartName() {
        return "ChartF-Gantt";
    }

    public Chart[] getChartTypes() {
        return ganttChartTypes;
    }

    private static Chart createGanttChart() {
        GanttPlot plot = new GanttPlot();
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
