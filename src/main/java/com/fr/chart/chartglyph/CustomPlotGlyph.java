/*
 * Lays out a combination chart on top of the bar plot. seriesMap gives each series index its
 * setting, and getSeriesAxisGlyph uses that setting to choose between the value axis and the
 * second value axis. layoutDataSeriesGlyph makes two passes. The first counts the bar series and
 * takes the overlap and gap from the first bar setting. The second gives each bar series the next
 * bar slot and hands each area or line series to a temporary plot glyph built by layoutLineSeries.
 * createLineConditions adds an area series' own settings to a copy of the chart's conditions
 * before that glyph uses them.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrAreaSeries;
import com.fr.chart.base.AttrAxisPosition;
import com.fr.chart.base.AttrBarSeries;
import com.fr.chart.base.ChartAxisPosition;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合图: 每个系列按系列设置画成柱形(AttrBarSeries, 没有设置时也是柱形)、面积(AttrAreaSeries)
 * 或折线(AttrAxisPosition), 用设置中的左边数值轴或右边第二数值轴.
 * 柱形按柱形图布置, 柱子只在柱形系列间分配; 折线和面积各由一个只含该系列的折线图、面积图布置,
 * 它的数值轴是该系列的轴, 配色和百分比取自组合图. 所有系列都在组合图中按序号画出.
 */
public class CustomPlotGlyph extends Bar2DPlotGlyph {

    private static final long serialVersionUID = 3957431186437921823L;

    // 系列序号 -> 系列的画法和数值轴
    private Map seriesMap = new HashMap();

    public CustomPlotGlyph() {
    }

    /**
     * Keys are series indices as Integer; a series with no entry is laid out as a bar.
     */
    public void setSeriesMap(Map seriesMap) {
        this.seriesMap = seriesMap;
    }

    private DataSeriesCondition getSeriesAttr(int seriesIndex) {
        // Null when the series has no entry; a value that is not a DataSeriesCondition fails the
        // cast.
        return (DataSeriesCondition) seriesMap.get(Integer.valueOf(seriesIndex));
    }

    /**
     * 系列设置中的数值轴, 右边时用第二数值轴; 没有设置时按条件属性.
     */
    public AxisGlyph getSeriesAxisGlyph(int seriesIndex) {
        // The setting types are tested in this order and the first match supplies the position.
        DataSeriesCondition attr = getSeriesAttr(seriesIndex);
        ChartAxisPosition position = null;
        if (attr instanceof AttrBarSeries) {
            position = ((AttrBarSeries) attr).getAxisPosition();
        } else if (attr instanceof AttrAreaSeries) {
            position = ((AttrAreaSeries) attr).getAxisPosition();
        } else if (attr instanceof AttrAxisPosition) {
            position = ((AttrAxisPosition) attr).getAxisPosition();
        }
        // Falls back to the base choice when the setting has no position or the chart has no
        // second value axis. Otherwise AXIS_RIGHT takes the second axis and every other position
        // takes the value axis.
        if (position == null || getSecondAxisGlyph() == null) {
            return super.getSeriesAxisGlyph(seriesIndex);
        }
        return position == ChartAxisPosition.AXIS_RIGHT ? getSecondAxisGlyph() : getyAxisGlyph();
    }

    /**
     * 柱形系列的重叠和分类间隔取第一个AttrBarSeries的, 再依次布置各系列.
     */
    public void layoutDataSeriesGlyph(int resolution) {
        // Counts series that are neither area nor line, including those with no setting. Example:
        // settings [bar, line, none, area] give barNumber 2, and series 0 and 2 get slots 0 and 1.
        int barNumber = 0;
        boolean barAttrSet = false;
        for (int i = 0; i < getSeriesSize(); i++) {
            DataSeriesCondition attr = getSeriesAttr(i);
            // Only the first AttrBarSeries sets overlap and gap; series with no setting count as
            // bars but leave these at their current values.
            if (attr instanceof AttrBarSeries && !barAttrSet) {
                setSeriesOverlapPercent(((AttrBarSeries) attr).getSeriesOverlapPercent());
                setCategoryIntervalPercent(((AttrBarSeries) attr).getCategoryIntervalPercent());
                barAttrSet = true;
            }
            if (!(attr instanceof AttrAreaSeries || attr instanceof AttrAxisPosition)) {
                barNumber++;
            }
        }
        // Advances only for bar series, so bar slots stay contiguous however the line and area
        // series fall among them.
        int barIndex = 0;
        for (int i = 0; i < getSeriesSize(); i++) {
            DataSeriesCondition attr = getSeriesAttr(i);
            // The area test comes first; an area glyph is passed where a LinePlotGlyph is
            // expected, so it shares the same layout path.
            if (attr instanceof AttrAreaSeries) {
                layoutLineSeries(new AreaPlotGlyph() {
                    // The temporary glyph takes the combined chart's palette, so the series keeps
                    // its own colour rather than the first colour of a one-series chart.
                    public Color[] createColors4Series() {
                        return CustomPlotGlyph.this.createColors4Series();
                    }

                    public double getDataPointPercentValue(int seriesIndex, int categoryIndex) {
                        // The temporary glyph holds only this series, at its index 0;
                        // getSeries(seriesIndex).getSeriesIndex() turns that back into the series'
                        // index in the combined chart before the percentage is looked up.
                        return CustomPlotGlyph.this.getDataPointPercentValue(getSeries(seriesIndex).getSeriesIndex(), categoryIndex);
                    }
                }, i, resolution);
            } else if (attr instanceof AttrAxisPosition) {
                layoutLineSeries(new LinePlotGlyph() {
                    public Color[] createColors4Series() {
                        return CustomPlotGlyph.this.createColors4Series();
                    }

                    public double getDataPointPercentValue(int seriesIndex, int categoryIndex) {
                        return CustomPlotGlyph.this.getDataPointPercentValue(getSeries(seriesIndex).getSeriesIndex(), categoryIndex);
                    }
                }, i, resolution);
            } else {
                // Each bar series is laid out against the category axis and its own value axis, in
                // slot barIndex of barNumber.
                dealShape4Bar(getSeries(i), this, new BarDataWithAxisGlyph(getxAxisGlyph(), getSeriesAxisGlyph(i), barNumber, barIndex++), resolution);
            }
        }
        dealLabelBoundsInOrder();
    }

    /**
     * 折线图或面积图只含这个系列, 它的y轴是这个系列的数值轴, 绘图区的其他属性同组合图.
     * 面积系列的标记和曲线(AttrAreaSeries)加到条件属性的缺省属性中.
     */
    private void layoutLineSeries(LinePlotGlyph glyph, int seriesIndex, int resolution) {
        // The glyph is configured entirely from this chart before layout; layoutDataSeriesGlyph
        // must come last, after the axes and bounds are set.
        glyph.addSeries(getSeries(seriesIndex));
        glyph.setCategoryCount(getCategoryCount());
        glyph.setGeneralInfo(getGeneralInfo());
        glyph.setConditionCollection(createLineConditions(getSeriesAttr(seriesIndex)));
        glyph.setNullValueBreak(isNullValueBreak());
        glyph.setHotTooltipStyle(getHotTooltipStyle());
        glyph.setWholeChartBackground(getWholeChartBackground());
        glyph.setxAxisGlyph(getxAxisGlyph());
        // The line or area is scaled on the same axis getSeriesAxisGlyph picks, so it lines up
        // with the axis drawn for that series.
        glyph.setyAxisGlyph(getSeriesAxisGlyph(seriesIndex));
        // Same bounds as the combined chart, so its coordinates match those of the bar series.
        glyph.setBounds(getBounds());
        glyph.layoutDataSeriesGlyph(resolution);
    }

    private ConditionCollection createLineConditions(DataSeriesCondition attr) {
        // Non-area series and charts without conditions share the chart's own collection
        // unchanged.
        if (!(attr instanceof AttrAreaSeries) || getConditionCollection() == null) {
            return getConditionCollection();
        }
        try {
            // Cloned so the area settings added below reach only this series' temporary glyph, not
            // the chart or other series.
            ConditionCollection conditions = (ConditionCollection) getConditionCollection().clone();
            List attrList = new ArrayList();
            ((AttrAreaSeries) attr).addNormalAttrConditions(attrList);
            for (int i = 0; i < attrList.size(); i++) {
                // Added to the default attribute, so a matching condition of the same type still
                // takes precedence over them.
                conditions.getDefaultAttr().addDataSeriesCondition((DataSeriesCondition) attrList.get(i));
            }
            return conditions;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPlotGlyphType() {
        return "CustomPlotGlyph";
    }

    public String getChartType() {
        return "Custom";
    }

    public boolean equals(Object obj) {
        // Two combination charts are equal only if the bar plot state and the per-series settings
        // both match.
        return obj instanceof CustomPlotGlyph && super.equals(obj)
                && ComparatorUtils.equals(((CustomPlotGlyph) obj).seriesMap, seriesMap);
    }
}
