/*
 * Supplies seven horizontal bar chart templates, each a ChartFactory plot that is set horizontal.
 * The order is plain, stacked and percent-stacked 2D, then plain, horizon-draw, stacked and
 * percent-stacked 3D. They are built once into a static array when the class loads, and
 * getChartTypes returns that shared array. A servlet listener clears it on stop and rebuilds it on
 * the next start, so it is null in between.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Bar2DPlot;
import com.fr.chart.chartattr.Bar3DPlot;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class BarIndependentChart extends AbstractIndependentChartProviderWithAPILevel{
    
    /**
     * Entries follow initBarCharts order, so index 0 is the plain 2D bar.
     */
    public static Chart[] barChartTypes = initBarCharts();
    
    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            
            /**
             * 开启函数
             */
            public void onServletStart() {
                // Rebuilds only when a stop has cleared the array, so the charts made at class
                // load survive the first start.
                if (barChartTypes == null) {
                    barChartTypes = initBarCharts();
                }
            }
            
            
            /**
             * 结束函数
             */
            public void onServletStop() {
                barChartTypes = null;
            }
        });
    }

    private static Chart[] initBarCharts() {
    	return new Chart[]{createBarChart(), createStackBarChart(), createPercentStackBarChart(), 
    			create3DBarChart(), create3DBarHorizontalDrawChart(), create3DStackBarChart(), create3DPercentStackBarChart()};
    }

    public String getChartName() {
        return "ChartF-Bar";
    }

    public Chart[] getChartTypes() {
        return barChartTypes;
    }
    
    private static Chart createBarChart() {
		Bar2DPlot plot = ChartFactory.createBar2DPlot();
		
		// The factory plot is the same one the column templates use; setting it horizontal here is
		// what makes it draw as a bar.
		plot.setHorizontal(true);
		
		return new Chart(plot);
	}
	
	private static Chart createStackBarChart() {
		Bar2DPlot plot = ChartFactory.createStackBar2DPlot();
		
		plot.setHorizontal(true);
		
		return new Chart(plot);
	}
	
	private static Chart createPercentStackBarChart() {
		Bar2DPlot plot = ChartFactory.createPercentStackBar2DPlot();
		
		plot.setHorizontal(true);
		
		return new Chart(plot);
	}
	
	private static Chart create3DBarChart() {
		Bar3DPlot plot = ChartFactory.createBar3DPlot();
		
		plot.setHorizontal(true);
		
		return new Chart(plot);
	}
	
	private static Chart create3DBarHorizontalDrawChart() {
		Bar3DPlot plot = ChartFactory.create3DHorizonDrawPlot();
		
		plot.setHorizontal(true);
		
		return new Chart(plot);
	}
	
	private static Chart create3DStackBarChart() {
		Bar3DPlot plot = ChartFactory.create3DStackPlot();
		
		plot.setHorizontal(true);
		
		return new Chart(plot);
	}
	
	private static Chart create3DPercentStackBarChart() {
		Bar3DPlot plot = ChartFactory.create3DPercentStackPlot();
		
		plot.setHorizontal(true);
		
		return new Chart(plot);
	}
}
