/*
 * Builds the two pie presets once when the class loads and serves them through getChartTypes. A
 * servlet-context listener sets the shared array to null when the servlet stops, and rebuilds it
 * on the next start if it is still null. Each preset gets a series label content with a default
 * text attr on its default condition attr, and the chart fonts, before it is wrapped in a Chart.
 */
package com.fr.chart.charttypes;

import com.fr.chart.base.AttrContents;
import com.fr.chart.base.TextAttr;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.Pie3DPlot;
import com.fr.chart.chartattr.PiePlot;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class PieIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    /**
     * Shared by every caller: getChartTypes hands out this array itself, so a preset must be
     * cloned before it is changed.
     */
    public static Chart[] pieChartTypes = initPieCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (pieChartTypes == null) {
                    pieChartTypes = initPieCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                pieChartTypes = null;
            }
        });
    }

    /**
     * 2D comes first, then 3D.
     */
    private static Chart[] initPieCharts() {
        return new Chart[]{createPieChart(new PiePlot()), createPieChart(new Pie3DPlot())};
    }

    public String getChartName() {
        return "ChartF-Pie";
    }

    public Chart[] getChartTypes() {
        return pieChartTypes;
    }

    /**
     * 缺省在饼外显示系列名和百分比, 带引导线.
     */
    private static Chart createPieChart(Plot plot) {
        AttrContents contents = new AttrContents("${SERIES}${BR}${PERCENT}");
        contents.setTextAttr(new TextAttr());
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(contents);
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
