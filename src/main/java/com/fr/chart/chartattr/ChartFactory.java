/*
 * Provides static helpers that build preset column plots, both 2D and 3D, in normal, stacked and
 * percent-stacked forms. Each one applies the shared 9-point dialog font. The font helper sets the
 * legend, every axis of a rectangle plot, and the default data-label text. Label text is black and
 * axis text dark gray. setPercentAxis turns a category plot's y axis into a percentage axis with a
 * percent format. Another helper fills a combination plot's series map with area, column and
 * right-axis line settings.
 */
package com.fr.chart.chartattr;

import com.fr.base.CoreDecimalFormat;
import com.fr.chart.base.AttrAreaSeries;
import com.fr.chart.base.AttrAxisPosition;
import com.fr.chart.base.AttrBarSeries;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.ChartAxisPosition;
import com.fr.chart.base.TextAttr;
import com.fr.general.FRFont;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

/**
 * 生成各种预置图表的绘图区.
 */
public class ChartFactory {

    private static final String FONT_NAME = Font.DIALOG;
    private static final float FONT_SIZE = 9f;
    private static final String PERCENT_PATTERN = "#0%";

    private ChartFactory() {
    }

    /**
     * 缺省字体: 坐标轴, 图例和数据点标签
     * @param plot 绘图区
     */
    public static void setChartFontAttr(Plot plot) {
        // Plots without a legend are skipped, not given one.
        if (plot.getLegend() != null) {
            plot.getLegend().setFRFont(FRFont.getInstance(FONT_NAME, Font.PLAIN, FONT_SIZE));
        }
        // Only rectangle plots have x, y and second axes; an absent second axis is skipped in
        // setAxisFont.
        if (plot instanceof RectanglePlot) {
            setAxisFont(((RectanglePlot) plot).getxAxis());
            setAxisFont(((RectanglePlot) plot).getyAxis());
            setAxisFont(((RectanglePlot) plot).getSecondAxis());
        }
        // The data-label settings come from the default condition attribute; if none exists,
        // labels get no font here.
        AttrContents contents = (AttrContents) plot.getConditionCollection().getDefaultAttr().getExisted(AttrContents.class);
        if (contents != null) {
            setFont(contents.getTextAttr(), Color.black);
        }
    }

    private static void setAxisFont(Axis axis) {
        if (axis != null) {
            // An axis without text settings gets a new TextAttr, so the font can always be
            // applied.
            if (axis.getTextAttr() == null) {
                axis.setTextAttr(new TextAttr());
            }
            setFont(axis.getTextAttr(), Color.darkGray);
        }
    }

    private static void setFont(TextAttr textAttr, Color color) {
        if (textAttr != null) {
            textAttr.setFRFont(FRFont.getInstance(FONT_NAME, Font.PLAIN, FONT_SIZE, color));
        }
    }

    /**
     * @return 柱形图
     */
    public static Bar2DPlot createBar2DPlot() {
        Bar2DPlot plot = new Bar2DPlot();
        setChartFontAttr(plot);
        return plot;
    }

    /**
     * @return 堆积柱形图
     */
    public static Bar2DPlot createStackBar2DPlot() {
        // The true argument is the only difference from createBar2DPlot; the percent variant below
        // adds setPercentAxis as well.
        Bar2DPlot plot = new Bar2DPlot(true);
        setChartFontAttr(plot);
        return plot;
    }

    /**
     * @return 百分比堆积柱形图
     */
    public static Bar2DPlot createPercentStackBar2DPlot() {
        Bar2DPlot plot = new Bar2DPlot(true);
        setPercentAxis(plot);
        setChartFontAttr(plot);
        return plot;
    }

    /**
     * @return 三维柱形图
     */
    public static Bar3DPlot createBar3DPlot() {
        Bar3DPlot plot = new Bar3DPlot();
        setChartFontAttr(plot);
        return plot;
    }

    /**
     * @return 三维柱形图, 柱子从左到右排在纵深里
     */
    public static Bar3DPlot create3DHorizonDrawPlot() {
        Bar3DPlot plot = new Bar3DPlot();
        // Same as createBar3DPlot except for the horizontal drawing flag.
        plot.setHorizontalDrawBar(true);
        setChartFontAttr(plot);
        return plot;
    }

    /**
     * @return 三维堆积柱形图
     */
    public static Bar3DPlot create3DStackPlot() {
        Bar3DPlot plot = new Bar3DPlot(true);
        setChartFontAttr(plot);
        return plot;
    }

    /**
     * @return 三维百分比堆积柱形图
     */
    public static Bar3DPlot create3DPercentStackPlot() {
        Bar3DPlot plot = new Bar3DPlot(true);
        setPercentAxis(plot);
        setChartFontAttr(plot);
        return plot;
    }

    /**
     * 组合图缺省的系列画法: 系列1为左轴的面积, 系列2为左轴的柱形, 系列3为右轴(第二数值轴)的折线
     * @param plot 组合图
     */
    public static void createSeriesMap4CustomPlot(CustomPlot plot) {
        // Keys are series indices 0, 1 and 2. Series without an entry are not set here.
        plot.getSeriesMap().put(Integer.valueOf(0), new AttrAreaSeries(ChartAxisPosition.AXIS_LEFT));
        plot.getSeriesMap().put(Integer.valueOf(1), new AttrBarSeries(ChartAxisPosition.AXIS_LEFT));
        plot.getSeriesMap().put(Integer.valueOf(2), new AttrAxisPosition(ChartAxisPosition.AXIS_RIGHT));
    }

    /**
     * 百分比数值轴: %后缀会乘100, 0.25显示为25%
     * @param plot 分类图
     */
    public static void setPercentAxis(CategoryPlot plot) {
        plot.getyAxis().setPercentage(true);
        // In the pattern, 0 means at least one integer digit, so 0.05 shows as 5% and 1.5 as 150%.
        plot.getyAxis().setFormat(new CoreDecimalFormat(new DecimalFormat(PERCENT_PATTERN), PERCENT_PATTERN));
    }
}
