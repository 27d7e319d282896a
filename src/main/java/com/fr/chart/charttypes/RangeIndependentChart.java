/*
 * Provides one preset range chart, a RangePlot with the chart fonts set, in a one-element array
 * built when the class loads. The servlet-stop listener sets that array to null, and a later start
 * rebuilds it only when it is null; getChartTypes returns the shared array, which is null in
 * between.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.RangePlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class RangeIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    public static Chart[] rangeChartTypes = initRangeCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                // The null check keeps the presets made at class load, so the first start event
                // does not replace them.
                if (rangeChartTypes == null) {
                    rangeChartTypes = initRangeCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                rangeChartTypes = null;
            }
        });
    }

    private static Chart[] initRangeCharts() {
        return new Chart[]{createRangeChart()};
    }

    public String getChartName() {
        return "ChartF-Range";
    }

    public Chart[] getChartTypes() {
        return rangeChartTypes;
    }

    private static Chart createRangeChart() {
        RangePlot plot = new RangePlot();
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
