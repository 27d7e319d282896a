/*
 * Renders the scatter and bubble variants from the providers, using their sample data and a
 * four-row MemoryTableData. Marker and bubble centres are compared with a linear mapping of each
 * value onto the plot's axis range. Pixels are compared with a colour distance that blends each
 * pixel over white. Bubbles are also checked for radius against the largest absolute size, and for
 * the grey fill of negative sizes. The last test round-trips the edited bubble and trend-line
 * scatter settings through XML and checks that the read settings change the glyphs: bubble area,
 * hidden negative bubbles, null-value breaks and trend lines.
 */
package com.fr.chart.chartglyph;

import com.fr.base.MemoryTableData;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrTrendLine;
import com.fr.chart.chartattr.BubblePlot;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartdata.BubbleChartData;
import com.fr.chart.chartdata.BubbleTableDefinition;
import com.fr.chart.chartdata.ScatterChartData;
import com.fr.chart.chartdata.ScatterTableDefinition;
import com.fr.chart.chartdata.TableDataDefinition;
import com.fr.chart.charttypes.BubbleIndependentChart;
import com.fr.chart.charttypes.XYScatterIndependentChart;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import static com.fr.chart.ChartTestUtils.around;
import static com.fr.chart.ChartTestUtils.calc;
import static com.fr.chart.ChartTestUtils.segments;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Scatter and bubble charts from the providers' variants: points placed by x and y (bubbles sized by the third value),
 * from sample and table data; settings saved as XML.
 */
class ScatterBubbleChartTest {

    private static final int W = 500;
    private static final int H = 320;

    /**
     * Mutates and returns data for the definition passed in: two series, a and b, with two rows
     * each; the last row's negative size of -30 exercises negative bubbles.
     */
    static ChartData table(TableDataDefinition definition) {
        definition.setTableData(new MemoryTableData(new String[]{"ser", "x", "y", "size"}, new Object[][]{
                {"a", 1, 4, 10}, {"a", 3, 8, 40}, {"b", 6, 2, 20}, {"b", 9, 7, -30}}));
        return calc(definition);
    }

    // pixels from the axis start to the value: linear over the axis range
    static double pos(AxisGlyph axis, double value, double length) {
        // For example, on an axis from 0 to 10 a value of 3 over 200 pixels lands 60 pixels from
        // the axis start.
        return (value - axis.getMinValue()) / (axis.getMaxValue() - axis.getMinValue()) * length;
    }

    // smallest channel distance between the colour (over white) and the image pixels (over white) around a plot point
    static int distance(BufferedImage image, Rectangle2D plot, double x, double y, Color expected) {
        int best = 255;
        int[] exp = {expected.getRed(), expected.getGreen(), expected.getBlue()};
        for (Color c : around(image, plot, x, y)) {
            int[] rgb = {c.getRed(), c.getGreen(), c.getBlue()};
            int d = 0;
            for (int k = 0; k < 3; k++) {
                d = Math.max(d, (int) Math.abs(rgb[k] * c.getAlpha() / 255.0 + 255 - c.getAlpha() - exp[k]));
            }
            best = Math.min(best, d);
        }
        return best;
    }

    /**
     * Blends an opaque colour over white; red at alpha 0.6 gives (255, 102, 102).
     */
    static Color onWhite(Color color, double alpha) {
        return new Color((int) (color.getRed() * alpha + 255 * (1 - alpha)), (int) (color.getGreen() * alpha + 255 * (1 - alpha)),
                (int) (color.getBlue() * alpha + 255 * (1 - alpha)));
    }

    @Test
    void scatterVariantsPlacePointsAtXAndY() {
        ScatterTableDefinition definition = new ScatterTableDefinition();
        definition.setSeriesName("ser");
        definition.setScatterX("x");
        definition.setScatterY("y");
        Chart[] charts = XYScatterIndependentChart.xyScatterChartTypes;
        // Three variants: 0 draws markers only, 1 markers and lines, 2 lines only, as the checks
        // below require.
        assertEquals(3, charts.length);
        for (int i = 0; i < charts.length; i++) {
            ChartData[] data = {charts[i].defaultChartData(), table(definition)};
            for (int d = 0; d < data.length; d++) {
                ScatterChartData sd = (ScatterChartData) data[d];
                ChartGlyph glyph = charts[i].createGlyph(sd);
                BufferedImage image = glyph.toImage(W, H, 96);
                RectanglePlotGlyph plot = (RectanglePlotGlyph) glyph.getPlotGlyph();
                Rectangle2D b = plot.getBounds();
                Color[] colors = plot.createColors4Series();
                assertEquals(2, plot.getSeriesSize());
                for (int s = 0; s < 2; s++) {
                    DataSeries series = plot.getSeries(s);
                    assertEquals(sd.getValueCount(s), series.getDataPointCount());
                    // The previous point is carried forward so that the midpoint between
                    // consecutive points can be tested for a connecting line.
                    double lastX = 0;
                    double lastY = 0;
                    for (int j = 0; j < series.getDataPointCount(); j++) {
                        double x = pos(plot.getxAxisGlyph(), sd.getX(s, j).doubleValue(), b.getWidth());
                        // Screen y grows downward, so the axis value is measured up from the
                        // plot's bottom edge.
                        double y = b.getHeight() - pos(plot.getyAxisGlyph(), sd.getY(s, j).doubleValue(), b.getHeight());
                        MarkerGlyph marker = (MarkerGlyph) series.getDataPoint(j).getDrawImpl();
                        assertEquals(x, marker.getShape().getBounds2D().getCenterX(), 0.5);
                        assertEquals(y, marker.getShape().getBounds2D().getCenterY(), 0.5);
                        // variant 0 markers only, 1 markers and lines, 2 lines only
                        assertEquals(i == 2, marker.getMarker().isNullMarker());
                        assertTrue(distance(image, b, x, y, colors[s]) < 40, "chart " + i + " point " + j);
                        if (j > 0) {
                            int mid = distance(image, b, (x + lastX) / 2, (y + lastY) / 2, colors[s]);
                            // the (anti-aliased) line through the middle of two points
                            assertEquals(i > 0, mid < 80, "chart " + i + " line " + j);
                        }
                        lastX = x;
                        lastY = y;
                    }
                }
            }
        }
    }

    @Test
    void bubblesAtXAndYSizedBySize() {
        BubbleTableDefinition definition = new BubbleTableDefinition();
        definition.setSeriesName("ser");
        definition.setBubbleX("x");
        definition.setBubbleY("y");
        definition.setBubbleSize("size");
        Chart[] charts = BubbleIndependentChart.bubbleChartTypes;
        assertEquals(1, charts.length);
        ChartData[] data = {charts[0].defaultChartData(), table(definition)};
        for (int d = 0; d < data.length; d++) {
            BubbleChartData bd = (BubbleChartData) data[d];
            ChartGlyph glyph = charts[0].createGlyph(bd);
            BufferedImage image = glyph.toImage(W, H, 96);
            RectanglePlotGlyph plot = (RectanglePlotGlyph) glyph.getPlotGlyph();
            Rectangle2D b = plot.getBounds();
            Color[] colors = plot.createColors4Series();
            // The largest absolute size over every series, negatives included; for the table data
            // it is 40.
            double max = 0;
            for (int s = 0; s < bd.getItemCount(); s++) {
                for (int j = 0; j < bd.getValueCount(s); j++) {
                    max = Math.max(max, Math.abs(bd.getSize(s, j).doubleValue()));
                }
            }
            assertEquals(2, plot.getSeriesSize());
            for (int s = 0; s < 2; s++) {
                for (int j = 0; j < bd.getValueCount(s); j++) {
                    double size = bd.getSize(s, j).doubleValue();
                    double x = pos(plot.getxAxisGlyph(), bd.getX(s, j).doubleValue(), b.getWidth());
                    double y = b.getHeight() - pos(plot.getyAxisGlyph(), bd.getY(s, j).doubleValue(), b.getHeight());
                    Bubble bubble = (Bubble) plot.getSeries(s).getDataPoint(j).getDrawImpl();
                    assertEquals(x, bubble.getCenterX(), 0.5);
                    assertEquals(y, bubble.getCenterY(), 0.5);
                    // by diameter: 30 pixels for the largest |size|
                    double r = 30 * Math.abs(size) / max / 2;
                    assertEquals(r, bubble.getRadius(), 1e-9);
                    // translucent fill inside (a negative bubble is gray), none just outside
                    Color fill = onWhite(size < 0 ? Color.GRAY : colors[s], 0.6);
                    // The offset (r/2, r/2) lies about 0.71 r from the centre, so it stays inside
                    // the bubble; r + 4 to the right is clear of it.
                    assertTrue(distance(image, b, x + r / 2, y + r / 2, fill) < 30, "bubble " + s + "," + j);
                    assertTrue(distance(image, b, x + r + 4, y, fill) > 30, "outside " + s + "," + j);
                }
            }
        }
    }

    @Test
    void settingsReadBackEqualAndDrawn() throws Exception {
        Chart bubble = (Chart) BubbleIndependentChart.bubbleChartTypes[0].clone();
        BubblePlot plot = (BubblePlot) bubble.getPlot();
        plot.setMaxBubblePixel(40);
        plot.setSeriesEqualsBubbleType(0);
        plot.setShowNegativeBubble(false);
        plot.setCustomizedMaxValue(100);
        Chart trend = (Chart) XYScatterIndependentChart.xyScatterChartTypes[0].clone();
        trend.getPlot().getConditionCollection().getDefaultAttr().addDataSeriesCondition(new AttrTrendLine());
        trend.getPlot().setNullValueBreak(false);
        Chart readBubble = writeAndRead(bubble);
        Chart line = writeAndRead(trend);
        assertEquals(bubble, readBubble);
        assertEquals(trend, line);
        // The edited copies must no longer equal the provider variants they were cloned from.
        assertNotEquals(BubbleIndependentChart.bubbleChartTypes[0], bubble);
        assertNotEquals(XYScatterIndependentChart.xyScatterChartTypes[0], trend);

        // the read settings reach the glyph: by area against the custom maximum, negative bubbles not drawn
        ChartGlyph glyph = readBubble.createGlyph(table(new BubbleTableDefinition() {{
            setSeriesName("ser");
            setBubbleX("x");
            setBubbleY("y");
            setBubbleSize("size");
        }}));
        glyph.toImage(W, H, 96);
        PlotGlyph bubbles = glyph.getPlotGlyph();
        // Series a's second bubble has size 40; with a 40-pixel maximum and a custom maximum of
        // 100 the expected diameter is sqrt(40 * 40 * 40 / 100), about 25.30, so the radius is
        // about 12.65.
        assertEquals(Math.sqrt(40 * 40 * 40 / 100.0) / 2, ((Bubble) bubbles.getSeries(0).getDataPoint(1).getDrawImpl()).getRadius(), 1e-9);
        // Series b's second row has size -30, and showing negative bubbles was switched off, so no
        // bubble is drawn.
        assertNull(bubbles.getSeries(1).getDataPoint(1).getDrawImpl());

        // a null y: the line runs on over it unless null values break; the trend line is fitted
        ChartData withNull = new ScatterChartData(new Object[]{"s"}, new Object[][]{{"1", "2", "3", "4"}},
                new Object[][]{{"1", "3", null, "2"}});
        // Pass 0 uses the read-back setting, where nulls do not break, and expects one continuous
        // path. Pass 1 runs after nullValueBreak is set to true and expects the line split into
        // two subpaths.
        for (int k = 0; k < 2; k++) {
            ChartGlyph g = line.createGlyph(withNull);
            g.toImage(W, H, 96);
            DataSeries series = g.getPlotGlyph().getSeries(0);
            assertEquals(k + 1, segments((FoldLine) series.drawImpl)[PathIterator.SEG_MOVETO]);
            // The AttrTrendLine added to the default attributes yields exactly one fitted trend
            // line for the series.
            assertEquals(1, series.getTrendLineGlyphSize());
            // The point with a null y gets no marker of its own.
            assertNull(series.getDataPoint(2).getDrawImpl());
            line.getPlot().setNullValueBreak(true);
        }
    }
}
