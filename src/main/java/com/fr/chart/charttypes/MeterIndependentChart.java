/*
 * Provides the meter chart type list: one chart on a meter plot with default fonts. The static
 * array is built at class load, set to null when the servlet stops and rebuilt on start while it
 * is null, so getChartTypes returns null between a stop and the next start.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.MeterPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class MeterIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    /**
     * Shared by every instance and replaced as a whole by the listener below.
     */
    public static Chart[] meterChartTypes = initMeterCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (meterChartTypes == null) {
                    meterChartTypes = initMeterCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                meterChartTypes = null;
            }
        });
    }

    private static Chart[] initMeterCharts() {
        return new Chart[]{createMeterChart()};
    }

    public String getChartName() {
        return "ChartF-Meter";
    }

    public Chart[] getChartTypes() {
        return meterChartTypes;
    }

    /**
     * Each call builds a new plot and chart, so a rebuild after a restart does not reuse the old
     * objects.
     */
    private static Chart createMeterChart() {
        MeterPlot plot = new MeterPlot();
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
