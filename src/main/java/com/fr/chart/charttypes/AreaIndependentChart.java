/*
 * Supplies four area chart templates: a flat stacked plot, a flat percent-stacked plot, and the
 * same two as 3D plots. Only the flat plots get a 0.7 alpha and a marker-type condition, and the
 * 3D plots keep their defaults there. The charts are built when the class loads and kept in a
 * static array that getChartTypes returns as is. A servlet listener nulls the array on stop and
 * rebuilds it on the next start, so it is null in between.
 */
package com.fr.chart.charttypes;

import com.fr.base.CoreDecimalFormat;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.chartattr.Area3DPlot;
import com.fr.chart.chartattr.AreaPlot;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

import java.text.DecimalFormat;

public class AreaIndependentChart extends AbstractIndependentChartProviderWithAPILevel {
    
    /**
     * Order follows initAreaCharts: 2D stacked, 2D percent, 3D stacked, 3D percent; every entry
     * passes true for stack.
     */
    public static Chart[] areaChartTypes = initAreaCharts();
    
    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            
            /**
             * 开启函数
             */
            public void onServletStart() {
                // Rebuilds only after a stop has cleared the array, so a start that follows class
                // loading keeps the charts already made.
                if (areaChartTypes == null) {
                    areaChartTypes = initAreaCharts();
                }
            }
            
            
            /**
             * 结束函数
             */
            public void onServletStop() {
                areaChartTypes = null;
            }
        });
    }

    private static Chart[] initAreaCharts() {
    	return new Chart[]{createAreaChart(true, false), createAreaChart(true, true), 
    			createArea3DChart(true, false), createArea3DChart(true, true)};
    }

    public String getChartName() {
        return "ChartF-Area";
    }

    public Chart[] getChartTypes() {
        return areaChartTypes;
    }

	private static Chart createAreaChart(boolean stack, boolean percent) {
		AreaPlot plot = new AreaPlot();
		
		// 半透明展示
        ConditionCollection collection = plot.getConditionCollection();
        // Reuses an alpha condition already on the default series attributes and adds one only
        // when none exists, so this code never puts a second alpha entry there.
        AttrAlpha alphaAttr = (AttrAlpha) collection.getDefaultAttr().getExisted(AttrAlpha.class);
        if(null == alphaAttr){
            alphaAttr = new AttrAlpha();
            collection.getDefaultAttr().addDataSeriesCondition(alphaAttr);
        }
        alphaAttr.setAlpha(0.7f);
        
        plot.setStacked(stack);
        
        AttrMarkerType dataCollectMarker = (AttrMarkerType) collection.getDefaultAttr().getExisted(AttrMarkerType.class);
        if(dataCollectMarker == null){
            dataCollectMarker = new AttrMarkerType("NullMarker");
            collection.getDefaultAttr().addDataSeriesCondition(dataCollectMarker);
        }
        // Percent mode marks the y axis as a percentage and formats it with #0%, so 0.456 shows as
        // 46%.
        if(percent) {
        	plot.getyAxis().setPercentage(true);
            plot.getyAxis().setFormat(new CoreDecimalFormat(new DecimalFormat("#0%"), "#0%"));
        }
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
	}
	
	private static Chart createArea3DChart(boolean stack, boolean percent) {
		Area3DPlot plot = new Area3DPlot();
		
		ChartFactory.setChartFontAttr(plot);
		plot.setStacked(stack);
		if(percent) {
			plot.getyAxis().setPercentage(true);
            plot.getyAxis().setFormat(new CoreDecimalFormat(new DecimalFormat("#0%"), "#0%"));
		}
		
		return new Chart(plot);
	}
}
