/*
 * getRequiredJS builds a new empty array on each call, and the other two strings are the shared
 * empty constant.
 */
package com.fr.chart.fun.impl;

import com.fr.chart.fun.IndependentChartProvider;
import com.fr.stable.StringUtils;

/**
 * 图表类型提供者的缺省实现: 没有自己的包装类, js和图片, 接口版本为当前版本.
 * 子类只需要实现getChartName和getChartTypes.
 */
public abstract class AbstractIndependentChartProviderWithAPILevel implements IndependentChartProvider {

    /**
     * 内置图表用ChartTypeManager的缺省js, 不需要自己的包装类
     */
    public String getWrapperName() {
        return StringUtils.EMPTY;
    }

    public String[] getRequiredJS() {
        return new String[0];
    }

    public String getChartImagePath() {
        return StringUtils.EMPTY;
    }

    public int currentAPILevel() {
        // Inherited by every subclass, so each reports the interface's current level.
        return CURRENT_API_LEVEL;
    }
}
