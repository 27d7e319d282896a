/*
 * Provides two map chart types on map plots, one with heat map off and one with it on. Both label
 * each area with its category by default and use default fonts. The static array is built at class
 * load, set to null when the servlet stops and rebuilt on start while it is null, so getChartTypes
 * can return null in between.
 */
package com.fr.chart.charttypes;

import com.fr.chart.base.AttrContents;
import com.fr.chart.base.TextAttr;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.MapPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class MapIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    /**
     * Shared by every instance and replaced as a whole by the listener below.
     */
    public static Chart[] mapChartTypes = initMapCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (mapChartTypes == null) {
                    mapChartTypes = initMapCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                mapChartTypes = null;
            }
        });
    }

    /**
     * The normal map (colour intervals) comes first, then the heat map.
     */
    private static Chart[] initMapCharts() {
        return new Chart[]{createMapChart(false), createMapChart(true)};
    }

    public String getChartName() {
        return "ChartF-Map";
    }

    public Chart[] getChartTypes() {
        return mapChartTypes;
    }

    private static Chart createMapChart(boolean heatMap) {
        MapPlot plot = new MapPlot();
        plot.setHeatMap(heatMap);
        // 区域上标出区域名
        AttrContents contents = new AttrContents("${CATEGORY}");
        // The label gets a new default text attribute rather than sharing one between charts.
        contents.setTextAttr(new TextAttr());
        // Added as a data series condition of the plot's default attributes, so it sets the labels
        // of series that have no other condition.
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(contents);
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
