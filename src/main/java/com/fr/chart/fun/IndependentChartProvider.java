package com.fr.chart.fun;

import com.fr.chart.chartattr.Chart;
import com.fr.stable.fun.Level;

/**
 * 独立图表类型的提供者, 内置图表和插件图表都通过它注册到ChartTypeManager.
 */
public interface IndependentChartProvider extends Level {

    /**
     * 当前的接口版本, 插件实现低于它时需要更新
     */
    int CURRENT_API_LEVEL = 3;

    /**
     * @return 该类型的各个预置图表
     */
    Chart[] getChartTypes();

    /**
     * @return 图表类型名称的国际化键
     */
    String getChartName();

    /**
     * @return 前台的包装类名
     */
    String getWrapperName();

    /**
     * @return 前台需要的js文件, 不为null
     */
    String[] getRequiredJS();

    /**
     * @return 图表类型的图片路径
     */
    String getChartImagePath();
}
