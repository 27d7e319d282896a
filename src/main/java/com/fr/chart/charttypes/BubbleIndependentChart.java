/*
 * Supplies one bubble chart template whose series default to a gray border and use the shared
 * chart fonts. The chart is built when the class loads and kept in a static array. A servlet
 * listener clears that array on stop and rebuilds it on the next start. getChartTypes returns the
 * array, so it is null between those two events.
 */
package com.fr.chart.charttypes;

import com.fr.chart.base.AttrBorder;
import com.fr.chart.chartattr.BubblePlot;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

import java.awt.Color;

public class BubbleIndependentChart extends AbstractIndependentChartProviderWithAPILevel{
    
    public static Chart[] bubbleChartTypes = initBubbleCharts();
    
    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            
            /**
             * 开启函数
             */
            public void onServletStart() {
                if (bubbleChartTypes == null) {
                    bubbleChartTypes = initBubbleCharts();
                }
            }
            
            
            /**
             * 结束函数
             */
            public void onServletStop() {
                bubbleChartTypes = null;
            }
        });
    }

    private static Chart[] initBubbleCharts() {
    	return new Chart[]{createBubbleChart()};
    }

    public String getChartName() {
        return "FR-Chart-Chart_BubbleChart";
    }

    public Chart[] getChartTypes() {
        return bubbleChartTypes;
    }
    
    private static Chart createBubbleChart() {
		BubblePlot plot = new BubblePlot();
		
		//默认实线灰色描边
        AttrBorder border = (AttrBorder) plot.getConditionCollection().getDefaultAttr().getExisted(AttrBorder.class);
        if (border == null) {
            border = new AttrBorder();
            plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(border);
        }
        border.setBorderColor(Color.GRAY);
        border.setBorderStyle(1);
        ChartFactory.setChartFontAttr(plot);
		
		return new Chart(plot);
	}
}
