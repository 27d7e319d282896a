/*
 * Builds two radar presets, an unfilled and a filled RadarPlot, when the class loads and serves
 * them through getChartTypes. The servlet-stop listener sets the shared array to null, and the
 * next start rebuilds it only if it is null, so getChartTypes returns null in between. Each preset
 * gets the chart fonts before it is wrapped in a Chart.
 */
package com.fr.chart.charttypes;

import com.fr.chart.base.AttrAlpha;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.RadarPlot;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class RadarIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    public static Chart[] radarChartTypes = initRadarCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (radarChartTypes == null) {
                    radarChartTypes = initRadarCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                radarChartTypes = null;
            }
        });
    }

    /**
     * The line radar comes first, then the filled one.
     */
    private static Chart[] initRadarCharts() {
        return new Chart[]{createRadarChart(false), createRadarChart(true)};
    }

    public String getChartName() {
        return "ChartF-Radar";
    }

    public Chart[] getChartTypes() {
        return radarChartTypes;
    }

    private static Chart createRadarChart(boolean filled) {
        RadarPlot plot = new RadarPlot();
        plot.setFilled(filled);
        if (filled) {
            // 填充时半透明, 后面的系列不会完全盖住前面的
            ConditionCollection collection = plot.getConditionCollection();
            // Reuses an alpha attr the default condition already holds, so the plot never gets a
            // second one; a new one is added only when getExisted finds none.
            AttrAlpha alphaAttr = (AttrAlpha) collection.getDefaultAttr().getExisted(AttrAlpha.class);
            if (null == alphaAttr) {
                alphaAttr = new AttrAlpha();
                collection.getDefaultAttr().addDataSeriesCondition(alphaAttr);
            }
            // Comes after the lookup, so 0.7 applies whether the attr was found or just added.
            alphaAttr.setAlpha(0.7f);
        }
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
