/*
 * Provides the GIS map chart types: two charts on GIS map plots that differ only in the flag given
 * to setGisType, each with default fonts. The static array is built at class load, set to null
 * when the servlet stops and rebuilt on start while it is null, so getChartTypes can return null
 * in between.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.GisMapPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class GisMapIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    /**
     * Shared by every instance and replaced as a whole by the listener below.
     */
    public static Chart[] gisMapChartTypes = initGisMapCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (gisMapChartTypes == null) {
                    gisMapChartTypes = initGisMapCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                gisMapChartTypes = null;
            }
        });
    }

    /**
     * The Baidu map comes first, then the Google map. Neither has a key until one is set.
     */
    private static Chart[] initGisMapCharts() {
        return new Chart[]{createGisMapChart(true), createGisMapChart(false)};
    }

    public String getChartName() {
        return "ChartF-GisMap";
    }

    public Chart[] getChartTypes() {
        return gisMapChartTypes;
    }

    /**
     * Each call makes a new plot and chart, so the two entries share no plot.
     */
    private static Chart createGisMapChart(boolean isBaidu) {
        GisMapPlot plot = new GisMapPlot();
        plot.setGisType(isBaidu);
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
