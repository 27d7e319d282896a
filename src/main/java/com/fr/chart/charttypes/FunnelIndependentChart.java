/*
 * Supplies one funnel chart template with the shared chart fonts and a hover tooltip built from
 * the value and percent placeholders. The static array is built when the class loads, cleared by a
 * servlet listener on stop and rebuilt on the next start.
 */
package com.fr.chart.charttypes;

import com.fr.base.CoreDecimalFormat;
import com.fr.chart.base.AttrContents;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.FunnelPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

import java.text.DecimalFormat;

public class FunnelIndependentChart extends AbstractIndependentChartProviderWithAPILevel {
    
    public static Chart[] funnelChartTypes = initFunnelCharts();
    
    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            
            /**
             * 开启函数
             */
            public void onServletStart() {
                if (funnelChartTypes == null) {
                    funnelChartTypes = initFunnelCharts();
                }
            }
            
            
            /**
             * 结束函数
             */
            public void onServletStop() {
                funnelChartTypes = null;
            }
        });
    }


    private static Chart[] initFunnelCharts() {
    	return new Chart[]{createFunnelChart()};
    }

    public String getChartName() {
        return "ChartF-Funnel";
    }

    public Chart[] getChartTypes() {
        return funnelChartTypes;
    }


    private static Chart createFunnelChart() {
		FunnelPlot plot = new FunnelPlot();
		ChartFactory.setChartFontAttr(plot);
		AttrContents tipStyle = new AttrContents("${VALUE}${PERCENT}");
		plot.setHotTooltipStyle(tipStyle);
		// Values keep up to two decimals with no trailing zeros, so 3.456 shows as 3.46 and 12.5
		// as 12.5; percents use #.##%, so 0.1234 shows as 12.34%.
		tipStyle.setFormat(new CoreDecimalFormat(new DecimalFormat("#.##"), "#.##"));
		tipStyle.setPercentFormat(new CoreDecimalFormat(new DecimalFormat("#.##%"), "#.##%"));
		
		return new Chart(plot);
	}
}
