package com.fr.chart.chartattr;

import com.fr.base.CoreDecimalFormat;
import com.fr.chart.base.AttrContents;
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
        if (plot.getLegend() != null) {
            plot.getLegend().setFRFont(FRFont.getInstance(FONT_NAME, Font.PLAIN, FONT_SIZE));
        }
        if (plot instanceof RectanglePlot) {
            setAxisFont(((RectanglePlot) plot).getxAxis());
            setAxisFont(((RectanglePlot) plot).getyAxis());
            setAxisFont(((RectanglePlot) plot).getSecondAxis());
        }
        AttrContents contents = (AttrContents) plot.getConditionCollection().getDefaultAttr().getExisted(AttrContents.class);
        if (contents != null) {
            setFont(contents.getTextAttr(), Color.black);
        }
    }

    private static void setAxisFont(Axis axis) {
        if (axis != null) {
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

    // %后缀会乘100, 0.25显示为25%
    private static void setPercentAxis(CategoryPlot plot) {
        plot.getyAxis().setPercentage(true);
        plot.getyAxis().setFormat(new CoreDecimalFormat(new DecimalFormat(PERCENT_PATTERN), PERCENT_PATTERN));
    }
}
