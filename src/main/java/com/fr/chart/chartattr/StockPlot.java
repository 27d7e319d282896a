/*
 * Holds the settings of a stock (candlestick) chart and turns StockChartData into a
 * StockPlotGlyph. createPlotGlyph builds one series of DataPoint4Stock points from the open, high,
 * low, close and volume columns. It then sets the ranges of the price axis, from all price values,
 * and of the second y axis made in the constructor, from the largest volume. The bar styles and
 * colors are copied onto the glyph. Data that fails isDataValid still yields a glyph, which also
 * carries an error image and a localized tooltip.
 */
package com.fr.chart.chartattr;

import com.fr.base.BaseUtils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartdata.StockChartData;
import com.fr.chart.chartglyph.DataPoint4Stock;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.RectanglePlotGlyph;
import com.fr.chart.chartglyph.StockPlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 股价图(K线图)的内容类: x轴是分类或日期, y轴是价格, 第二y轴是成交量.
 */
public class StockPlot extends CategoryPlot {

    private static final long serialVersionUID = -2496335424040771735L;

    // 数据不合法时显示的图片
    private static final String ERROR_IMAGE = "/com/fr/chart/images/stock_error.png";

    /**
     * Sample data for defaultChartData: six categories whose open and close lie inside [low,
     * high], so the sample passes isDataValid.
     */
    private static final Object[] STOCK_OPEN = {"20", "24", "22", "26", "25", "28"};
    private static final Object[] STOCK_HIGH = {"25", "26", "27", "29", "28", "31"};
    private static final Object[] STOCK_LOW = {"18", "21", "20", "23", "22", "25"};
    private static final Object[] STOCK_CLOSE = {"24", "22", "26", "25", "27", "30"};
    private static final Object[] STOCK_VOLUME = {"150", "120", "180", "130", "160", "200"};

    /**
     * Border line style, border color and fill of up bars, copied onto the glyph; the down fields
     * below do the same for down bars.
     */
    private int upBarBorderLineStyle = 1;
    private Color upBarBorderLineBackground = Color.red;
    private Color upBarBackground = Color.red;

    private int downBarBorderLineStyle = 1;
    private Color downBarBorderLineBackground = Color.green;
    private Color downBarBackground = Color.green;

    /**
     * 成交量在右边的第二y轴上, 不画它的网格线
     */
    public StockPlot() {
        ValueAxis volumeAxis = new ValueAxis();
        // Set before any XML is read; a secondAxis node read later replaces this whole axis.
        volumeAxis.setPosition(4);
        volumeAxis.setMainGridStyle(0);
        setSecondAxis(volumeAxis);
    }

    public Color getUpBarBackground() {
        return upBarBackground;
    }

    public void setUpBarBackground(Color upBarBackground) {
        this.upBarBackground = upBarBackground;
    }

    public void setDownBarBorderLineStyle(int downBarBorderLineStyle) {
        this.downBarBorderLineStyle = downBarBorderLineStyle;
    }

    public void setDownBarBorderLineBackground(Color downBarBorderLineBackground) {
        this.downBarBorderLineBackground = downBarBorderLineBackground;
    }

    public Color getDownBarBackground() {
        return downBarBackground;
    }

    /**
     * 创建画图层; 数据不合法时只显示错误图片和提示
     * @param chartData 图表数据, 应为StockChartData
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        StockPlotGlyph plotGlyph = new StockPlotGlyph();
        install4PlotGlyph(plotGlyph, chartData);
        // Axes are installed after the data points because installAxisGlyph scans the installed
        // series for the price and volume ranges.
        installAxisGlyph(plotGlyph, chartData);
        // K线在两刻度中间
        plotGlyph.getxAxisGlyph().setDrawBetweenTick(true);
        plotGlyph.setUpBarBorderLineStyle(upBarBorderLineStyle);
        plotGlyph.setUpBarBorderLineBackground(upBarBorderLineBackground);
        plotGlyph.setUpBarBackground(upBarBackground);
        plotGlyph.setDownBarBorderLineStyle(downBarBorderLineStyle);
        plotGlyph.setDownBarBorderLineBackground(downBarBorderLineBackground);
        plotGlyph.setDownBarBackground(downBarBackground);
        // Invalid data does not stop drawing: the glyph keeps its points and axes and only gains
        // the error image and tooltip.
        if (!isDataValid(chartData)) {
            plotGlyph.setErrorImage(BaseUtils.readImage(ERROR_IMAGE));
            plotGlyph.setErrorToopTip(Inter.getLocText("ChartF-Stock_Data_Error"));
        }
        return plotGlyph;
    }

    /**
     * 只装plot的属性, 数据点由StockChartData生成: 一个系列, 每个分类一个点, 值为收盘价
     */
    public void install4PlotGlyph(StockPlotGlyph plotGlyph, ChartData chartData) {
        super.install4PlotGlyph(plotGlyph, null);
        // With any other ChartData type no series is added here, so installAxisGlyph finds no
        // points.
        if (!(chartData instanceof StockChartData)) {
            return;
        }
        StockChartData data = (StockChartData) chartData;
        DataSeries series = createDataSeries(0);
        int count = data.getCategoryLabelCount();
        for (int j = 0; j < count; j++) {
            double close = toDouble(data.getCloseValue(j));
            double high = toDouble(data.getHighValue(j));
            double low = toDouble(data.getLowValue(j));
            DataPoint4Stock dataPoint = new DataPoint4Stock();
            dataPoint.setSeriesIndex(0);
            dataPoint.setCategoryIndex(j);
            dataPoint.setCategoryName(toLabel(data.getCategoryPresentLabel(j)));
            dataPoint.setCategoryOriginalName(data.getCategoryOriginalLabel(j));
            // installAxisGlyph treats index 0 of getStockValues as the volume and the remaining
            // entries as prices.
            dataPoint.initValues(toDouble(data.getVolumn(j)), toDouble(data.getOpenValue(j)), high, low, close);
            dataPoint.initLabels(data.getStockLabel());
            // A point counts as null when close, high or low is missing; a missing open or volume
            // alone does not make it null.
            dataPoint.setValueIsNull(Double.isNaN(close) || Double.isNaN(high) || Double.isNaN(low));
            // A missing close is stored as 0 so the plain value stays a number; the null flag
            // marks it.
            dataPoint.setValue(Double.isNaN(close) ? 0 : close);
            series.addDataPoint(dataPoint);
        }
        plotGlyph.addSeries(series);
        plotGlyph.setCategoryCount(count);
    }

    /**
     * 分类轴由父类装好; y轴是价格的范围, 第二y轴是成交量的范围
     */
    public void installAxisGlyph(RectanglePlotGlyph plotGlyph, ChartData chartData) {
        super.installAxisGlyph(plotGlyph, chartData);
        // Bounds start inverted so the first real price replaces both; volume starts at 0, so
        // negative or missing volumes never lower it.
        double minPrice = Double.MAX_VALUE;
        double maxPrice = -Double.MAX_VALUE;
        double maxVolume = 0;
        for (int j = 0; plotGlyph.getSeriesSize() > 0 && j < plotGlyph.getCategoryCount(); j++) {
            double[] values = ((DataPoint4Stock) plotGlyph.getSeries(0).getDataPoint(j)).getStockValues();
            for (int k = 1; k < values.length; k++) {
                if (!Double.isNaN(values[k])) {
                    minPrice = Math.min(minPrice, values[k]);
                    maxPrice = Math.max(maxPrice, values[k]);
                }
            }
            if (!Double.isNaN(values[0])) {
                maxVolume = Math.max(maxVolume, values[0]);
            }
        }
        // With no price at all, min stays above max, and both are then set to 0.
        if (minPrice > maxPrice) {
            minPrice = maxPrice = 0;
        }
        // K线占上面约三分之二, 成交量柱占下面约三分之一, 两者少有重叠
        double lower = minPrice - (maxPrice - minPrice) / 2;
        // Only non-negative prices are clipped at zero; with prices from -10 to 10, lower is -20
        // and is kept.
        initRange(plotGlyph.getyAxisGlyph(), minPrice >= 0 ? Math.max(lower, 0) : lower, maxPrice);
        // The sample volume peaks at 200, so this axis runs to 600 and the tallest volume bar
        // reaches a third of its height.
        initRange(plotGlyph.getSecondAxisGlyph(), 0, maxVolume * 3);
    }

    private static double toDouble(Number number) {
        return number == null ? Double.NaN : number.doubleValue();
    }

    /**
     * 合法的数据: 是StockChartData, 每个分类的最高价不低于最低价, 开盘价和收盘价在两者之间, 成交量不为负.
     * 缺少的值不参与比较.
     */
    private static boolean isDataValid(ChartData chartData) {
        if (!(chartData instanceof StockChartData)) {
            return false;
        }
        StockChartData data = (StockChartData) chartData;
        // Empty data has no category that can fail, so it counts as valid.
        for (int i = 0; i < data.getCategoryLabelCount(); i++) {
            double high = toDouble(data.getHighValue(i));
            double low = toDouble(data.getLowValue(i));
            double open = toDouble(data.getOpenValue(i));
            double close = toDouble(data.getCloseValue(i));
            // Any comparison with NaN is false, so a missing value never fails a check: with high
            // 25, low missing and open 30, only open > high fails.
            if (high < low || open > high || open < low || close > high || close < low
                    || toDouble(data.getVolumn(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    public ChartData defaultChartData() {
        // Picks date or string sample categories to match the x axis; the cast requires the x axis
        // to be a CategoryAxis.
        return new StockChartData(((CategoryAxis) getxAxis()).isDate() ? ChartUtils.LONG_CATEGORY_DATE : ChartUtils.LONG_CATEGORY_STRING,
                STOCK_OPEN, STOCK_HIGH, STOCK_LOW, STOCK_CLOSE, STOCK_VOLUME);
    }

    public String getPlotID() {
        return "FineReportStockChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.STOCK;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // An absent attribute falls back to line style 1 or a null color, not to the red and green
        // field defaults.
        if (reader.isChildNode() && "StockAttr".equals(reader.getTagName())) {
            upBarBorderLineStyle = reader.getAttrAsInt("upBarBorderLineStyle", 1);
            upBarBorderLineBackground = reader.getAttrAsColor("upBarBorderLineBackground", null);
            upBarBackground = reader.getAttrAsColor("upBarBackground", null);
            downBarBorderLineStyle = reader.getAttrAsInt("downBarBorderLineStyle", 1);
            downBarBorderLineBackground = reader.getAttrAsColor("downBarBorderLineBackground", null);
            downBarBackground = reader.getAttrAsColor("downBarBackground", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // The outer tag is CategoryPlot; the stock attributes follow as a child node after
        // everything the parent writes.
        writer.startTAG("CategoryPlot");
        super.writeXML(writer);
        writer.startTAG("StockAttr").attr("upBarBorderLineStyle", upBarBorderLineStyle)
                .attr("downBarBorderLineStyle", downBarBorderLineStyle);
        // writeColor skips null colors, which matches readXML's null default.
        writeColor(writer, "upBarBorderLineBackground", upBarBorderLineBackground);
        writeColor(writer, "upBarBackground", upBarBackground);
        writeColor(writer, "downBarBorderLineBackground", downBarBorderLineBackground);
        writeColor(writer, "downBarBackground", downBarBackground);
        writer.end();
        writer.end();
    }

    private static void writeColor(XMLPrintWriter writer, String name, Color color) {
        if (color != null) {
            writer.attr(name, color.getRGB());
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StockPlot) || !super.equals(obj)) {
            return false;
        }
        StockPlot plot = (StockPlot) obj;
        return plot.upBarBorderLineStyle == upBarBorderLineStyle
                && ComparatorUtils.equals(plot.upBarBorderLineBackground, upBarBorderLineBackground)
                && ComparatorUtils.equals(plot.upBarBackground, upBarBackground)
                && plot.downBarBorderLineStyle == downBarBorderLineStyle
                && ComparatorUtils.equals(plot.downBarBorderLineBackground, downBarBorderLineBackground)
                && ComparatorUtils.equals(plot.downBarBackground, downBarBackground);
    }
}
