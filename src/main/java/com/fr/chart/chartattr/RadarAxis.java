/*
 * Supplies the radar chart's axis: a value axis whose createAxisGlyph returns a RadarAxisGlyph set
 * up through initValueAxisGlyph.
 */
package com.fr.chart.chartattr;

import com.fr.chart.chartglyph.AxisGlyph;
import com.fr.chart.chartglyph.RadarAxisGlyph;

/**
 * 雷达图的坐标轴: 数值轴的属性, 生成一条分类一条辐射轴的RadarAxisGlyph.
 */
public class RadarAxis extends ValueAxis {

    private static final long serialVersionUID = -2036416474627396543L;

    public AxisGlyph createAxisGlyph() {
        return initValueAxisGlyph(new RadarAxisGlyph());
    }
}
