/*
 * Supplies seven vertical column chart templates, each a Chart wrapping a plot straight from
 * ChartFactory. The order is plain, stacked and percent-stacked 2D, then plain, horizon-draw,
 * stacked and percent-stacked 3D. The array is built when the class loads. A servlet listener
 * clears it on stop and rebuilds it on the next start, and getChartTypes returns it as is, null in
 * between.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class ColumnIndependentChart extends AbstractIndependentChartProviderWithAPILevel{
    
    /**
     * Uses the same factory plots as the bar templates but keeps the factory's orientation,
     * whereas the bar templates set each one horizontal.
     */
    public static Chart[] columnChartTypes = initColumnCharts();
    
    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            
            /**
             * 开启函数
             */
            public void onServletStart() {
                // Rebuilding only when null keeps the array made at class load across the first
                // start.
                if (columnChartTypes == null) {
                    columnChartTypes = initColumnCharts();
                }
            }
            
            
            /**
             * 结束函数
             */
            public void onServletStop() {
                columnChartTypes = null;
            }
        });
    }

    private static Chart[] initColumnCharts() {
    	return new Chart[]{createColumnChart(), createStackColumnChart(), createPercentStackColumnChart(), 
    			create3DColumnChart(), create3DColumnHorizonDrawChart(), create3DStackColumnChart(), create3DPercentStackColumnChart()};
    }

    public String getChartName() {
        return "ChartF-Column";
    }

    public Chart[] getChartTypes() {
        return columnChartTypes;
    }
    
	private static Chart createColumnChart() {
		return new Chart(ChartFactory.createBar2DPlot());
	}
	
	private static Chart createStackColumnChart() {
		return new Chart(ChartFactory.createStackBar2DPlot());
	}
	
	private static Chart createPercentStackColumnChart() {
		return new Chart(ChartFactory.createPercentStackBar2DPlot());
	}
	
	private static Chart create3DColumnChart() {
		return new Chart(ChartFactory.createBar3DPlot());
	}
	
	private static Chart create3DColumnHorizonDrawChart() {
		return new Chart(ChartFactory.create3DHorizonDrawPlot());
	}
	
	private static Chart create3DStackColumnChart() {
		return new Chart(ChartFactory.create3DStackPlot());
	}
	
	private static Chart create3DPercentStackColumnChart() {
		return new Chart(ChartFactory.create3DPercentStackPlot());
	}
}
