/*
 * Sets up a category plot: categories along x, values along y, with optional stacking. The base
 * class fills the glyph, and then the stacked flag is applied. When the axes are set up, the
 * category axis first gets its labels and range. Each value axis then gets a range that always
 * includes 0, worked out per category from only the series assigned to that axis. Percentage axes
 * use each value's share of the category's absolute total. The detail type (0 normal, 1 stacked, 2
 * percent stacked) is used by subclasses for icon paths. The stacked flag goes into and comes out
 * of a CategoryAttr tag.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartdata.TopChartData;
import com.fr.chart.chartglyph.AxisGlyph;
import com.fr.chart.chartglyph.CategoryAxisGlyph;
import com.fr.chart.chartglyph.CategoryPlotGlyph;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DateAxisGlyph;
import com.fr.chart.chartglyph.RectanglePlotGlyph;
import com.fr.general.DateUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分类图(柱形, 条形, 折线, 面积)的绘图区: x轴是分类轴, y轴是数值轴, 可以堆积.
 * 子类的writeXML都写CategoryPlot包装标签.
 */
public abstract class CategoryPlot extends RectanglePlot {

    private static final long serialVersionUID = -4227208245717598532L;
    private static final String CATEGORY_ATTR = "CategoryAttr";

    /**
     * 二维的子类型: 普通, 堆积, 百分比堆积
     */
    private static final int NORMAL_CHART = 0;
    private static final int STACK_CHART = 1;
    private static final int PERCENT_STACK_CHART = 2;

    /**
     * Protected so subclasses can read it directly. It changes value ranges: stacked categories
     * use the sums of positives and negatives instead of single values.
     */
    protected boolean isStacked = false;

    /**
     * 缺省的分类x轴和数值y轴
     */
    public CategoryPlot() {
        // Default axes; subclasses and constructors such as BubblePlot's may replace them.
        setxAxis(new CategoryAxis());
        setyAxis(new ValueAxis());
    }

    public boolean isStacked() {
        return isStacked;
    }

    public void setStacked(boolean isStacked) {
        this.isStacked = isStacked;
    }

    /**
     * 装数据后再设置是否堆积
     */
    public void install4PlotGlyph(CategoryPlotGlyph plotGlyph, ChartData chartData) {
        super.install4PlotGlyph(plotGlyph, chartData);
        plotGlyph.setStacked(isStacked);
    }

    /**
     * 分类轴用分类标签, 数值轴用数据的范围(堆积时用正负值各自的和, 百分比轴用占比)
     */
    public void installAxisGlyph(RectanglePlotGlyph plotGlyph, ChartData chartData) {
        super.installAxisGlyph(plotGlyph, chartData);
        // The category axis is set before the value ranges. The second axis is null when unused,
        // and initValueRange skips it.
        installCategoryAxisGlyph(plotGlyph, chartData);
        initValueRange(plotGlyph, plotGlyph.getyAxisGlyph());
        initValueRange(plotGlyph, plotGlyph.getSecondAxisGlyph());
    }

    private void installCategoryAxisGlyph(RectanglePlotGlyph plotGlyph, ChartData chartData) {
        AxisGlyph axisGlyph = plotGlyph.getxAxisGlyph();
        // Any x axis that is not a category axis is left with the range the base set.
        if (!(axisGlyph instanceof CategoryAxisGlyph)) {
            return;
        }
        int count = plotGlyph.getCategoryCount();
        boolean isDate = axisGlyph instanceof DateAxisGlyph;
        List labels = new ArrayList();
        // These start inverted, so min > max afterwards means no label parsed as a date.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        // With null chartData no labels are added, but a plain axis still gets the range 0 to
        // count.
        for (int i = 0; i < count && chartData != null; i++) {
            if (!isDate) {
                // TopChartData supplies a display label; other data supplies the original label.
                labels.add(chartData instanceof TopChartData ? ((TopChartData) chartData).getCategoryPresentLabel(i)
                        : chartData.getCategoryOriginalLabel(i));
                continue;
            }
            Object label = chartData.getCategoryOriginalLabel(i);
            labels.add(label);
            // Labels that don't parse as dates still get shown; they just don't affect the range.
            Date date = DateUtils.object2Date(label, true);
            if (date != null) {
                double value = ChartBaseUtils.date2Int(date, 6);
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        ((CategoryAxisGlyph) axisGlyph).setCategoryLabelList(labels);
        if (!isDate) {
            // One unit per category, for example 4 categories span 0 to 4.
            axisGlyph.initMinMaxValue(0, count);
        } else if (min <= max) {
            axisGlyph.initMinMaxValue(min, max);
        } else {
            // This is a date axis where no label parsed as a date, so the range falls back to 0 to
            // 0.
            axisGlyph.initMinMaxValue(0, 0);
        }
    }

    // 数值轴的范围总包含0
    private void initValueRange(RectanglePlotGlyph plotGlyph, AxisGlyph axisGlyph) {
        if (axisGlyph == null) {
            return;
        }
        boolean percentage = axisGlyph.isPercentage();
        // Starting both bounds at 0 keeps 0 inside the range even when all values are positive or
        // all negative.
        double min = 0;
        double max = 0;
        int seriesSize = plotGlyph.getSeriesSize();
        int count = plotGlyph.getCategoryCount();
        for (int j = 0; j < count; j++) {
            double sum = 0;
            // First pass: the sum of absolute values of this category's non-null points on this
            // axis, used as the percentage base.
            for (int i = 0; i < seriesSize; i++) {
                DataPoint dataPoint = plotGlyph.getSeries(i).getDataPoint(j);
                // Series assigned to the other value axis are left out of this axis's range.
                if (plotGlyph.getSeriesAxisGlyph(i) == axisGlyph && !dataPoint.isValueIsNull()) {
                    sum += Math.abs(dataPoint.getValue());
                }
            }
            double positive = 0;
            double negative = 0;
            for (int i = 0; i < seriesSize; i++) {
                DataPoint dataPoint = plotGlyph.getSeries(i).getDataPoint(j);
                if (plotGlyph.getSeriesAxisGlyph(i) != axisGlyph || dataPoint.isValueIsNull()) {
                    continue;
                }
                double value = dataPoint.getValue();
                if (percentage) {
                    // For example, values 30, -10 and 60 give a sum of 100, so 0.3, -0.1 and 0.6.
                    // A zero sum gives 0 instead of dividing.
                    value = sum == 0 ? 0 : value / sum;
                }
                // Stacked: the example sums to positive 0.9 and negative -0.1. Unstacked: each
                // value widens min and max on its own.
                if (isStacked) {
                    if (value >= 0) {
                        positive += value;
                    } else {
                        negative += value;
                    }
                } else {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
            // When not stacked, positive and negative stay 0, so these two lines leave the bounds
            // unchanged.
            min = Math.min(min, negative);
            max = Math.max(max, positive);
        }
        axisGlyph.initMinMaxValue(min, max);
    }

    public int getDetailType() {
        // A percentage axis without stacking still counts as normal (0).
        if (!isStacked) {
            return NORMAL_CHART;
        }
        return getyAxis().isPercentage() ? PERCENT_STACK_CHART : STACK_CHART;
    }

    /**
     * @return 坐标轴标签是否支持自动换行
     */
    protected boolean isSupportAxisLabelWrapShow() {
        return false;
    }

    /**
     * @return 是否支持设置坐标轴线型
     */
    public boolean isSupportAxisLineStyle() {
        return true;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && CATEGORY_ATTR.equals(reader.getTagName())) {
            isStacked = reader.getAttrAsBoolean("isStacked", false);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.startTAG(CATEGORY_ATTR).attr("isStacked", isStacked).end();
    }

    public boolean equals(Object obj) {
        return obj instanceof CategoryPlot && super.equals(obj)
                && ((CategoryPlot) obj).isStacked == isStacked;
    }
}
