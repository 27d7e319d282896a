/*
 * Draws the area and line chart variants into images and checks pixels, colours and path segments
 * against the laid-out glyph geometry, then saves changed charts as XML and reads them back. Each
 * case builds a glyph from chart data, renders it at W by H and 96 dpi, and only then reads the
 * plot, axes and series from the glyph. Charts taken from the shared variant arrays are cloned
 * before they are changed.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartattr.Area3DPlot;
import com.fr.chart.chartattr.AreaPlot;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.LinePlot;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.charttypes.AreaIndependentChart;
import com.fr.chart.charttypes.LineIndependentChart;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import static com.fr.chart.ChartTestUtils.assertNear;
import static com.fr.chart.ChartTestUtils.pixel;
import static com.fr.chart.ChartTestUtils.pixels;
import static com.fr.chart.ChartTestUtils.segments;
import static com.fr.chart.ChartTestUtils.sumData;
import static com.fr.chart.ChartTestUtils.value;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Area and line charts from the providers' variants: drawn from sample and table data, and saved as XML.
 */
class AreaLineChartTest {

    private static final int W = 500;
    private static final int H = 320;

    /**
     * Besides the near-colour check, alpha may differ from the expected value by up to 6.
     */
    static void assertColor(Color expected, Color actual, int alpha) {
        assertNear(expected, actual);
        assertEquals(alpha, actual.getAlpha(), 6, expected + " vs " + actual);
    }

    @Test
    void areaVariantsDrawStackedAreas() {
        Chart[] charts = AreaIndependentChart.areaChartTypes;
        assertEquals(4, charts.length);
        ChartData[] data = {null, sumData(new Object[][]{
                {"a", "s1", 10}, {"b", "s1", 20}, {"c", "s1", 15}, {"a", "s2", 30}, {"b", "s2", 25}, {"c", "s2", 5}})};
        // Variants 2 and 3 are 3D and the odd ones show percentages; each is drawn from its own
        // default data and from the summed table data.
        for (int i = 0; i < charts.length; i++) {
            boolean is3D = i >= 2;
            boolean percent = i % 2 == 1;
            data[0] = charts[i].defaultChartData();
            assertEquals(i, charts[i].getPlot().getDetailType());
            for (int d = 0; d < data.length; d++) {
                ChartGlyph glyph = charts[i].createGlyph(data[d]);
                BufferedImage image = glyph.toImage(W, H, 96);
                RectanglePlotGlyph plot = (RectanglePlotGlyph) glyph.getPlotGlyph();
                assertEquals(is3D, plot.is3DPlotGlyph());
                assertEquals(2, plot.getSeriesSize());
                Color[] colors = plot.createColors4Series();
                AxisGlyph x = plot.getxAxisGlyph();
                AxisGlyph y = plot.getyAxisGlyph();
                assertEquals(percent, y.isPercentage());
                if (percent) {
                    assertEquals("100%", y.getFormat().format(new Double(1)));
                }
                // halfway between categories 0 and 1, each series fills the band from its base to its top
                double px = x.getPointInBounds(0.5).getX();
                DataSeries s0 = plot.getSeries(0);
                DataSeries s1 = plot.getSeries(1);
                // Series 0's top at the midpoint is the mean of its tops at the two categories,
                // each divided by its category total when percent. With the table data, plain
                // gives top0 = (10 + 20) / 2 = 15 and top1 = (40 + 45) / 2 = 42.5; percent gives
                // (10/40 + 20/45) / 2 ≈ 0.35 and 1.
                double top0 = (value(s0, 0) / (percent ? value(s0, 0) + value(s1, 0) : 1)
                        + value(s0, 1) / (percent ? value(s0, 1) + value(s1, 1) : 1)) / 2;
                double top1 = percent ? 1 : (value(s0, 0) + value(s1, 0) + value(s0, 1) + value(s1, 1)) / 2;
                // 2D areas are drawn at alpha 0.7, about 179 of 255; 3D areas are opaque.
                int alpha = is3D ? 255 : 179;
                // Each band is sampled at its middle: half of top0 for series 0, and between top0
                // and top1 for series 1.
                assertColor(colors[0], pixel(image, plot.getBounds(), px, y.getPointInBounds(top0 / 2).getY()), alpha);
                assertColor(colors[1], pixel(image, plot.getBounds(), px, y.getPointInBounds((top0 + top1) / 2).getY()), alpha);
                // above the stack: no series colour
                assertNotEquals(colors[1].getRGB(), pixel(image, plot.getBounds(), px, y.getPointInBounds(top1).getY() - 8).getRGB());
                // 2D only: area series are translucent shapes with a top fold line and null
                // markers.
                for (int s = 0; s < 2 && !is3D; s++) {
                    DataSeries4Area series = (DataSeries4Area) plot.getSeries(s);
                    assertEquals(0.7f, ((ShapeGlyph) series.drawImpl).getAlpha(), 0.001f);
                    assertNotNull(series.getTopFoldLine());
                    for (int j = 0; j < series.getDataPointCount(); j++) {
                        assertTrue(((MarkerGlyph) series.getDataPoint(j).getDrawImpl()).getMarker().isNullMarker());
                    }
                }
            }
        }
    }

    @Test
    void lineVariantsDrawLinesWithMarkers() {
        Chart[] charts = LineIndependentChart.lineChartTypes;
        assertEquals(3, charts.length);
        for (int i = 0; i < charts.length; i++) {
            ChartGlyph glyph = charts[i].createGlyph(charts[i].defaultChartData());
            BufferedImage image = glyph.toImage(W, H, 96);
            RectanglePlotGlyph plot = (RectanglePlotGlyph) glyph.getPlotGlyph();
            Color[] colors = plot.createColors4Series();
            for (int s = 0; s < plot.getSeriesSize(); s++) {
                DataSeries series = plot.getSeries(s);
                // Holds the centres of the first two markers, which assumes the default data has
                // at least two categories.
                Point2D[] points = new Point2D[2];
                for (int j = 0; j < series.getDataPointCount(); j++) {
                    MarkerGlyph marker = (MarkerGlyph) series.getDataPoint(j).getDrawImpl();
                    assertEquals("RoundFilledMarker", marker.getMarker().getMarkerType());
                    Rectangle2D box = marker.getShape().getBounds2D();
                    // Each marker's centre pixel must be the series colour, fully opaque.
                    assertColor(colors[s], pixel(image, plot.getBounds(), box.getCenterX(), box.getCenterY()), 255);
                    if (j < 2) {
                        points[j] = new Point2D.Double(box.getCenterX(), box.getCenterY());
                    }
                }
                // the line runs through the middle of the first two points
                assertColor(colors[s], pixel(image, plot.getBounds(), (points[0].getX() + points[1].getX()) / 2,
                        (points[0].getY() + points[1].getY()) / 2), 255);
            }
        }
    }

    /**
     * The image is discarded; drawing is done so the series' shapes can be read afterwards.
     */
    static DataSeries layout(Chart chart, ChartData data) {
        ChartGlyph glyph = chart.createGlyph(data);
        glyph.toImage(W, H, 96);
        return glyph.getPlotGlyph().getSeries(0);
    }

    @Test
    void lineNullBreakAndCurve() throws Exception {
        // Cloned so the changes below leave the shared variant untouched.
        LinePlot plot = (LinePlot) LineIndependentChart.lineChartTypes[0].getPlot().clone();
        Chart chart = new Chart(plot);
        // Values are given as text, and the third is null.
        ChartData data = new NormalChartData(new Object[]{"a", "b", "c", "d"}, new Object[]{"s"},
                new Object[][]{{"1", "2", null, "3"}});
        // null-break set (the plot's default): two pieces, the null point has no marker
        DataSeries series = layout(chart, data);
        int[] segments = segments((FoldLine) series.drawImpl);
        // Two pieces: a move and a line for a to b, then a lone move for d.
        assertEquals(2, segments[PathIterator.SEG_MOVETO]);
        assertEquals(1, segments[PathIterator.SEG_LINETO]);
        assertNull(series.getDataPoint(2).getDrawImpl());
        // not set: one line over the null to the next point
        plot.setNullValueBreak(false);
        segments = segments((FoldLine) layout(chart, data).drawImpl);
        // One move and two lines: a to b, then straight on to d over the null.
        assertEquals(1, segments[PathIterator.SEG_MOVETO]);
        assertEquals(2, segments[PathIterator.SEG_LINETO]);
        // a curve plot draws cubic curves through the points
        plot.setCurve(true);
        segments = segments((FoldLine) layout(chart, data).drawImpl);
        // Curved, the same three points give two cubic segments and no straight ones.
        assertEquals(0, segments[PathIterator.SEG_LINETO]);
        assertEquals(2, segments[PathIterator.SEG_CUBICTO]);
    }

    @Test
    void settingsReadBackEqualAndDrawTheSame() throws Exception {
        Chart curveLine = (Chart) LineIndependentChart.lineChartTypes[0].clone();
        ((LinePlot) curveLine.getPlot()).setCurve(true);
        curveLine.getPlot().setNullValueBreak(false);
        Chart curveArea = (Chart) AreaIndependentChart.areaChartTypes[0].clone();
        ((AreaPlot) curveArea.getPlot()).setCurve(true);
        ((AreaPlot) curveArea.getPlot()).setStacked(false);
        Chart deepArea = (Chart) AreaIndependentChart.areaChartTypes[3].clone();
        ((Area3DPlot) deepArea.getPlot()).setDeep(40);
        Chart[] charts = {curveLine, curveArea, deepArea};
        for (int i = 0; i < charts.length; i++) {
            Chart read = writeAndRead(charts[i]);
            assertEquals(charts[i], read, "chart " + i);
            assertArrayEquals(pixels(charts[i], W, H), pixels(read, W, H), "chart " + i);
        }
        // The changed copy must differ from its original both by equals and in pixels, so the
        // round trip checks above compare charts that really carry the changes.
        assertNotEquals(LineIndependentChart.lineChartTypes[0], curveLine);
        assertFalse(Arrays.equals(pixels(LineIndependentChart.lineChartTypes[0], W, H), pixels(curveLine, W, H)));
    }
}
