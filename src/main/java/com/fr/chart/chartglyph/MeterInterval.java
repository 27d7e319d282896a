/*
 * MeterInterval holds one colored value range of a meter, set only through the constructor and
 * compared field by field.
 */
package com.fr.chart.chartglyph;

import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.io.Serializable;

/**
 * 仪表盘的一个区间: 起止值和颜色. 值落在区间内时, 指示弧和数值用这个颜色.
 */
public class MeterInterval implements Serializable {

    private static final long serialVersionUID = -2381650243416790255L;

    private double beginValue;
    private double endValue;
    private Color backgroundColor;

    public MeterInterval(double beginValue, double endValue, Color backgroundColor) {
        this.beginValue = beginValue;
        this.endValue = endValue;
        this.backgroundColor = backgroundColor;
    }

    public double getBeginValue() {
        return beginValue;
    }

    public double getEndValue() {
        return endValue;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public boolean equals(Object obj) {
        // Bounds are compared with ==, so an interval holding NaN never equals any interval,
        // itself included.
        return obj instanceof MeterInterval
                && ((MeterInterval) obj).beginValue == beginValue
                && ((MeterInterval) obj).endValue == endValue
                && ComparatorUtils.equals(((MeterInterval) obj).backgroundColor, backgroundColor);
    }
}
