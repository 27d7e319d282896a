/*
 * Tests column and bar charts rendered with ChartGlyph.toImage. checkVariants draws all seven
 * variants of a chart type and measures each bar against the data as a plain, stacked or percent
 * value. It also samples pixels just inside and just beyond each bar's far end and checks the axes
 * and the legend. Further tests cover the title's placement, the bar style class chosen for each
 * plot style, and trend lines on unstacked columns, including a bar cut off by a custom axis
 * maximum.
 */
package com.fr.chart.chartglyph;

import com.fr.base.Formula;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrTrendLine;
import com.fr.chart.chartattr.Bar2DPlot;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartFactory;
import com.fr.chart.chartattr.Title;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.charttypes.BarIndependentChart;
import com.fr.chart.charttypes.ColumnIndependentChart;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import static com.fr.chart.ChartTestUtils.near;
import static com.fr.chart.ChartTestUtils.sumData;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Column and bar charts drawn from chart data through ChartGlyph.toImage: bars, axes, legend, title,
 * bar styles and trend lines.
 */
public class GlyphBarColumnTest {

    private static final String[] CATES = {"A", "B", "C"};
    private static final String[] SERIES = {"S1", "S2"};
    /**
     * Two series over three categories: S1 is 10, 30, 20 and S2 is 40, 5, 25.
     */
    private static final double[][] VALUES = {{10, 30, 20}, {40, 5, 25}};

    /**
     * Builds NormalChartData from VALUES, with each value given as the string of its integer.
     */
    private static NormalChartData data() {
        Object[][] values = new Object[VALUES.length][];
        for (int i = 0; i < VALUES.length; i++) {
            values[i] = new Object[VALUES[i].length];
            for (int j = 0; j < VALUES[i].length; j++) {
                values[i][j] = String.valueOf((int) VALUES[i][j]);
            }
        }
        return new NormalChartData(CATES, SERIES, values);
    }

    // the drawn part of a bar in plot coordinates: the front face for 3D bars
    private static Rectangle2D barRect(DataPoint dp) {
        // For a Cubic, the bounds of its fill outline are used; every other bar uses its shape's
        // bounds.
        return dp.getDrawImpl() instanceof Cubic
                ? ((Cubic) dp.getDrawImpl()).getOutline4Fill().getBounds2D() : dp.getShape().getBounds2D();
    }

    /**
     * Draws every variant and checks bar lengths against the data (plain, stacked or percent share),
     * the pixels at the bar's far end, the category labels, the value range and the legend.
     */
    private static void checkVariants(Chart[] charts, boolean horizontal, ChartData data) {
        // Each chart type is expected to have exactly seven variants.
        assertEquals(7, charts.length);
        for (int v = 0; v < charts.length; v++) {
            ChartGlyph glyph = charts[v].createGlyph(data);
            BufferedImage img = glyph.toImage(600, 400, 96);
            CategoryPlotGlyph plot = (CategoryPlotGlyph) glyph.getPlotGlyph();
            AxisGlyph x = plot.getxAxisGlyph();
            AxisGlyph y = plot.getyAxisGlyph();
            String at = "variant " + v;
            // The expected category axis position differs between bar charts (2) and column charts
            // (3).
            assertEquals(horizontal ? 2 : 3, x.getPosition(), at);
            assertEquals(3, ((CategoryAxisGlyph) x).getCategoryLabelList().size(), at);
            assertEquals("B", String.valueOf(((CategoryAxisGlyph) x).getCategoryLabelList().get(1)), at);
            boolean percent = y.isPercentage();
            assertEquals(0, y.getMinValue(), 1e-9, at);
            // The top of the axis must cover the data. For percent variants that means 1. For
            // stacked variants it means 50, the largest category sum (A: 10 + 40). Otherwise it
            // means 40, the largest single value.
            assertTrue(y.getMaxValue() >= (percent ? 1 : plot.isStacked() ? 50 : 40), at);
            LegendItem[] items = glyph.getLegendGlyph().getItems();
            assertEquals(2, items.length, at);
            assertEquals("S2", items[1].getText(), at);

            Color[] colors = plot.createColors4Series();
            Rectangle2D b = plot.getBounds();
            double unit = 0;
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 3; j++) {
                    double value = VALUES[i][j];
                    if (percent) {
                        // In percent variants each value becomes its share of the category sum;
                        // for S1 in category A that is 10 / 50 = 0.2.
                        value /= VALUES[0][j] + VALUES[1][j];
                    }
                    Rectangle2D r = barRect(plot.getSeries(i).getDataPoint(j));
                    double len = horizontal ? r.getWidth() : r.getHeight();
                    // unit is pixels per data unit, taken from the first bar. If S1 in A (value
                    // 10) is 30 px long, then S2 in A (value 40) must be 120 px, within one pixel.
                    if (unit == 0) {
                        unit = len / value;
                    }
                    assertEquals(value * unit, len, 1.0, at + " bar " + i + "," + j);
                    // just inside the far end is the series colour, just beyond it is not
                    int inX = (int) (b.getX() + (horizontal ? r.getMaxX() - 3 : r.getCenterX()));
                    int inY = (int) (b.getY() + (horizontal ? r.getCenterY() : r.getY() + 3));
                    int outX = (int) (b.getX() + (horizontal ? r.getMaxX() + 3 : r.getCenterX()));
                    int outY = (int) (b.getY() + (horizontal ? r.getCenterY() : r.getY() - 3));
                    assertTrue(near(colors[i], new Color(img.getRGB(inX, inY))), at + " inside bar " + i + "," + j);
                    assertFalse(near(colors[i], new Color(img.getRGB(outX, outY))), at + " beyond bar " + i + "," + j);
                }
            }
        }
    }

    @Test
    public void columnVariantsDrawTableDataAsVerticalBars() {
        // the chart data of a OneValueCDDefinition over a table; 10 and 30 come as two rows each
        checkVariants(ColumnIndependentChart.columnChartTypes, false, sumData(new Object[][]{
                {"A", "S1", 4}, {"A", "S1", 6}, {"B", "S1", 30}, {"C", "S1", 20},
                {"A", "S2", 40}, {"B", "S2", 5}, {"C", "S2", 20}, {"C", "S2", 5}}));
    }

    @Test
    public void barVariantsDrawHorizontalBars() {
        checkVariants(BarIndependentChart.barChartTypes, true, data());
    }

    @Test
    public void titleIsDrawnAboveThePlot() throws Exception {
        // A clone is used so that the shared built-in variant keeps no title.
        Chart chart = (Chart) ColumnIndependentChart.columnChartTypes[0].clone();
        chart.setTitle(new Title("Sales"));
        ChartGlyph glyph = chart.createGlyph(data());
        BufferedImage img = glyph.toImage(600, 400, 96);
        Rectangle2D t = glyph.getTitleGlyph().getBounds();
        assertEquals("Sales", glyph.getTitleGlyph().getText());
        // The title's bottom edge must not reach below the top of the plot.
        assertTrue(t.getMaxY() <= glyph.getPlotGlyph().getBounds().getY());
        int dark = 0;
        for (int px = (int) t.getX(); px < t.getMaxX(); px++) {
            for (int py = (int) t.getY(); py < t.getMaxY(); py++) {
                Color c = new Color(img.getRGB(px, py));
                // A pixel counts as dark when its channels sum to less than 300; more than 10 dark
                // pixels show that text was drawn.
                dark += c.getRed() + c.getGreen() + c.getBlue() < 300 ? 1 : 0;
            }
        }
        assertTrue(dark > 10);
    }

    @Test
    public void plotStylesDrawThroughTheirChartStyles() {
        int[] styles = {1, 2, 4, 5};
        // Each row pairs the unstacked and the stacked style class for the same plot style number.
        Class[][] expected = {
                {BarVertical3DStyle.class, StackedBar3DStyle.class},
                {BarHighLightStyle.class, StackedBarHighLightStyle.class},
                {BarTopDownShadeStyle.class, StackedBarTopDownShadeStyle.class},
                {BarTransparentChartStyle.class, StackedBarTransparentChartStyle.class}};
        for (int s = 0; s < styles.length; s++) {
            for (int stacked = 0; stacked < 2; stacked++) {
                Bar2DPlot plot = stacked == 0 ? ChartFactory.createBar2DPlot() : ChartFactory.createStackBar2DPlot();
                plot.setPlotStyle(styles[s]);
                ChartGlyph glyph = new Chart(plot).createGlyph(data());
                BufferedImage img = glyph.toImage(600, 400, 96);
                PlotGlyph plotGlyph = glyph.getPlotGlyph();
                Rectangle2D b = plotGlyph.getBounds();
                for (int i = 0; i < 2; i++) {
                    DataPoint dp = plotGlyph.getSeries(i).getDataPoint(0);
                    String at = "style " + styles[s] + " stacked " + stacked + " series " + i;
                    assertNotNull(dp.getDataPointStyle(), at);
                    assertEquals(expected[s][stacked], dp.getDataPointStyle().getClass(), at);
                    Rectangle2D r = dp.getShape().getBounds2D();
                    int rgb = img.getRGB((int) (b.getX() + r.getCenterX()), (int) (b.getY() + r.getCenterY()));
                    // A non-white pixel at the bar's centre shows that the style drew the bar.
                    assertFalse(new Color(rgb).equals(Color.white), at);
                }
            }
        }
    }

    @Test
    public void trendLineIsFittedOnUnstackedColumnsOnly() {
        AttrTrendLine trendLine = new AttrTrendLine();
        trendLine.setLineColor(Color.red);
        Bar2DPlot plot = ChartFactory.createBar2DPlot();
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(trendLine);
        ChartGlyph glyph = new Chart(plot).createGlyph(data());
        BufferedImage img = glyph.toImage(600, 400, 96);
        PlotGlyph plotGlyph = glyph.getPlotGlyph();
        // Exactly one trend line is fitted for series S1.
        assertEquals(1, plotGlyph.getSeries(0).getTrendLineGlyphSize());
        // S1 is 10, 30, 20: the least-squares line rises by 5 per category, so it is higher at C than at A
        Rectangle2D path = plotGlyph.getSeries(0).getTrendLineGlyph(0).getShape().getBounds2D();
        Rectangle2D barA = plotGlyph.getSeries(0).getDataPoint(0).getShape().getBounds2D();
        // The line must span more than half of the plot's width.
        assertTrue(path.getWidth() > plotGlyph.getBounds().getWidth() / 2);
        int red = 0;
        for (int px = 0; px < img.getWidth(); px++) {
            for (int py = 0; py < img.getHeight(); py++) {
                red += near(Color.red, new Color(img.getRGB(px, py))) ? 1 : 0;
            }
        }
        assertTrue(red > 100, "red trend line pixels: " + red);
        // A smaller y is higher on screen, so the line reaches above bar A's top. The fitted value
        // at A is 15, which is higher than A's value of 10.
        assertTrue(barA.getY() > path.getY());

        Bar2DPlot stacked = ChartFactory.createStackBar2DPlot();
        stacked.getConditionCollection().getDefaultAttr().addDataSeriesCondition(trendLine);
        ChartGlyph stackedGlyph = new Chart(stacked).createGlyph(data());
        stackedGlyph.toImage(600, 400, 96);
        // On the stacked plot, the same condition produces no trend line.
        assertEquals(0, stackedGlyph.getPlotGlyph().getSeries(0).getTrendLineGlyphSize());

        // a bar outside the plot is left out of the fit: the line runs through the tops of A and C
        plot.getyAxis().setCustomMaxValue(true);
        plot.getyAxis().setMaxValue(new Formula("25"));
        ChartGlyph capped = new Chart(plot).createGlyph(data());
        capped.toImage(600, 400, 96);
        DataSeries series = capped.getPlotGlyph().getSeries(0);
        assertNull(series.getDataPoint(1).getShape());
        Shape line = series.getTrendLineGlyph(0).getShape();
        // Only categories A (c = 0) and C (c = 2) are checked, each with a 4 by 4 box around the
        // centre of the bar's top.
        for (int c = 0; c < 3; c += 2) {
            Rectangle2D bar = series.getDataPoint(c).getShape().getBounds2D();
            assertTrue(line.intersects(bar.getCenterX() - 2, bar.getY() - 2, 4, 4), "category " + c);
        }
    }
}
