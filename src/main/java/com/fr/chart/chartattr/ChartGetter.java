/*
 * Supplies chart type lists by passing both lookups to the shared ChartTypeManager instance.
 * Nothing is cached or stored here.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.BaseChart;
import com.fr.base.chart.BaseChartGetter;
import com.fr.base.chart.BaseChartNameID;
import com.fr.chart.charttypes.ChartTypeManager;

/**
 * 获取Chart的子类的实例的类
 */
public class ChartGetter extends BaseChartGetter {

	public BaseChart[] getChartTypes(String subTypeName){
		return ChartTypeManager.getInstance().getChartTypes(subTypeName);	
	}

	public BaseChartNameID[] getAllChartBaseNames(){
		return ChartTypeManager.getInstance().getAllChartBaseNames();
	}

}
