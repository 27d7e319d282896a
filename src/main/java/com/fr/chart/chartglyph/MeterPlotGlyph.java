/*
 * MeterPlotGlyph turns each data point of the first series into a SimpleMeter with its own clone
 * of the shared style. It tiles the meters over the plot in a grid whose column count gives the
 * largest shorter cell side. Other series are ignored, there are no axes or legend, and draw
 * paints the plot background before the meters.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.TextAttr;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * 仪表盘的绘图区: 第一个系列的每个数据点(每个分类)一个仪表盘, 标题是分类名.
 * 仪表盘按行列排开, 行列数取使每个仪表盘最大的那种.
 */
public class MeterPlotGlyph extends PlotGlyph {

    private static final long serialVersionUID = -7307262616493386547L;

    private MeterStyle meterStyle = new MeterStyle();

    public void setMeterStyle(MeterStyle meterStyle) {
        this.meterStyle = meterStyle;
    }

    public MeterStyle getMeterStyle() {
        return meterStyle;
    }

    public String getPlotGlyphType() {
        return "MeterPlotGlyph";
    }

    public String getChartType() {
        return "Meter";
    }

    public boolean isSupportLegend() {
        return false;
    }

    /**
     * 没有坐标轴
     */
    public void layoutAxisGlyph(int resolution) {
    }

    /**
     * 每个数据点的图形是一个仪表盘, 在绘图区内的坐标中占一格.
     * 仪表盘画的时候会改样式的文字颜色, 所以每个用一份样式的复制.
     */
    public void layoutDataSeriesGlyph(int resolution) {
        if (getSeriesSize() == 0) {
            return;
        }
        DataSeries series = getSeries(0);
        int count = series.getDataPointCount();
        Rectangle2D bounds = getBounds();
        int columns = getColumnCount(count, bounds.getWidth(), bounds.getHeight());
        // Ceiling division: 5 points in 2 columns need 3 rows. The max guards keep a zero count
        // from dividing by zero.
        int rows = (count + columns - 1) / Math.max(columns, 1);
        double width = bounds.getWidth() / Math.max(columns, 1);
        double height = bounds.getHeight() / Math.max(rows, 1);
        for (int i = 0; i < count; i++) {
            DataPoint dataPoint = series.getDataPoint(i);
            SimpleMeter meter;
            try {
                meter = new SimpleMeter(new TextGlyph(dataPoint.getCategoryName(), new TextAttr()),
                        dataPoint.getValue(), (MeterStyle) meterStyle.clone());
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            // Cells fill row by row, so with 2 columns point 3 sits at column 1, row 1. Positions
            // are relative to the plot.
            meter.setBounds(new Rectangle2D.Double(width * (i % columns), height * (i / columns), width, height));
            dataPoint.setDrawImpl(meter);
        }
    }

    // 列数: 每格的短边最长
    private static int getColumnCount(int count, double width, double height) {
        // With a count of 0 the loop is skipped and 1 column is returned.
        int columns = 1;
        double best = 0;
        for (int c = 1; c <= count; c++) {
            int rows = (count + c - 1) / c;
            // Example: 3 points in 300 by 100 give 33.3 for one column, 50 for two and 100 for
            // three, so three columns win. The strict comparison keeps the smaller column count on
            // ties.
            double size = Math.min(width / c, height / rows);
            if (size > best) {
                best = size;
                columns = c;
            }
        }
        return columns;
    }

    /**
     * 先画背景边框, 再画各仪表盘
     */
    public void draw(Graphics g, int resolution) {
        drawInfo(g);
        super.draw(g, resolution);
    }
}
