/*
 * Supplies the donut chart templates, a 2D and a 3D donut plot with their default settings and no
 * font setup. They are made when the class loads. A servlet listener nulls the static array on
 * stop and rebuilds it on the next start, so getChartTypes returns null between a stop and the
 * following start.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.Donut2DPlot;
import com.fr.chart.chartattr.Donut3DPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class DonutIndependentChart extends AbstractIndependentChartProviderWithAPILevel {
    
    public static Chart[] donutChartTypes = initDonutCharts();
    
    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            
            /**
             * 开启函数
             */
            public void onServletStart() {
                if (donutChartTypes == null) {
                    donutChartTypes = initDonutCharts();
                }
            }
            
            
            /**
             * 结束函数
             */
            public void onServletStop() {
                donutChartTypes = null;
            }
        });
    }
    
    private static Chart[] initDonutCharts() {
    	// Index 0 is the 2D donut and index 1 the 3D one.
    	return new Chart[]{create2DDonutChart(), create3DDonutChart()};
    }
    
    public String getChartName() {
        return "ChartF-Donut";
    }

    public Chart[] getChartTypes() {
        return donutChartTypes;
    }
    
    private static Chart create2DDonutChart() {
		Donut2DPlot plot = new Donut2DPlot();
		
		return new Chart(plot);
	}
	
	private static Chart create3DDonutChart() {
		Donut3DPlot plot = new Donut3DPlot();
		
		return new Chart(plot);
	}
}
