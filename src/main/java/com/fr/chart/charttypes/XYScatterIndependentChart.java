/*
 * Builds three scatter presets from two flags, marker shown and line shown, and serves them
 * through getChartTypes from a shared array. The array is made at class load, set to null when the
 * servlet stops, and rebuilt on the next start if it is null. Each preset is an XYScatterPlot
 * whose condition collection is changed for the missing part; it then gets the chart fonts and is
 * wrapped in a Chart.
 */
package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.ChartXMLCompatibleUtils;
import com.fr.chart.chartattr.XYScatterPlot;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

public class XYScatterIndependentChart extends AbstractIndependentChartProviderWithAPILevel {

    public static Chart[] xyScatterChartTypes = initXYScatterCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            /**
             * 开启函数
             */
            public void onServletStart() {
                if (xyScatterChartTypes == null) {
                    xyScatterChartTypes = initXYScatterCharts();
                }
            }


            /**
             * 结束函数
             */
            public void onServletStop() {
                xyScatterChartTypes = null;
            }
        });
    }

    /**
     * The order is markers only, markers with lines, lines only.
     */
    private static Chart[] initXYScatterCharts() {
        return new Chart[]{createXYScatterChart(true, false), createXYScatterChart(true, true),
                createXYScatterChart(false, true)};
    }

    public String getChartName() {
        return "ChartF-Scatter";
    }

    public Chart[] getChartTypes() {
        return xyScatterChartTypes;
    }

    private static Chart createXYScatterChart(boolean showMarker, boolean showLine) {
        XYScatterPlot plot = new XYScatterPlot();
        // 没有线时线型为0, 没有标记时为空标记
        if (!showLine) {
            ChartXMLCompatibleUtils.changeAttrNone(plot.getConditionCollection(), true);
        } else if (!showMarker) {
            ChartXMLCompatibleUtils.changeAttrNone(plot.getConditionCollection(), false);
        }
        ChartFactory.setChartFontAttr(plot);
        return new Chart(plot);
    }
}
