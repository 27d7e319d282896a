/*
 * Provides one preset stock chart, a StockPlot given the chart fonts and wrapped in a Chart. The
 * one-element array is made at class load. Stopping the servlet sets it to null and the next start
 * rebuilds it, so getChartTypes, which returns the shared array itself, gives null only while the
 * servlet is stopped.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.StockPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class StockIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    public static Chart[] stockChartTypes = initStockCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (stockChartTypes == null) {
                    stockChartTypes = initStockCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                // Callers still holding the old array keep its charts; only later calls to
                // getChartTypes see null.
                stockChartTypes = null;
            }
        });
    }

    private static Chart[] initStockCharts() {
        return new Chart[]{createStockChart()};
    }

    public String getChartName() {
        return "ChartF-Stock";
    }

    public Chart[] getChartTypes() {
        return stockChartTypes;
    }

    private static Chart createStockChart() {
        StockPlot plot = new StockPlot();
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
