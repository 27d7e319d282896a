/*
 * Supplies one combination chart template: a custom plot given the shared chart fonts and a series
 * map from ChartFactory. A servlet listener clears the static array on stop and rebuilds it on the
 * next start, so getChartTypes returns null in between.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.CustomPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class CustomIndependentChart extends AbstractIndependentChartProviderWithAPILevel {
    
    public static Chart[] combChartTypes = initCustomCharts();
    
    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            
            /**
             * 开启函数
             */
            public void onServletStart() {
                if (combChartTypes == null) {
                    combChartTypes = initCustomCharts();
                }
            }
            
            
            /**
             * 结束函数
             */
            public void onServletStop() {
                combChartTypes = null;
            }
        });
    }


    private static Chart[] initCustomCharts() {
    	return new Chart[]{createCustomChart()};
    }

    public String getChartName() {
        return "ChartF-Comb_Chart";
    }

    public Chart[] getChartTypes() {
        return combChartTypes;
    }
    
    /**
     * Public, and each call builds a new CustomPlot. Fonts are applied and the series map created
     * before the secondary axis grid style is set.
     */
    public static Chart createCustomChart(){
    	CustomPlot plot = new CustomPlot();
    	ChartFactory.setChartFontAttr(plot);
        ChartFactory.createSeriesMap4CustomPlot(plot);
        
        // 第二坐标轴不显示主网格线
        plot.getSecondAxis().setMainGridStyle(0);
        return new Chart(plot);
    }
}
