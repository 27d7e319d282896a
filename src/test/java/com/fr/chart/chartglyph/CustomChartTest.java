/*
 * Tests the custom combination chart, which draws each series as an area, a bar or a line on its
 * own value axis. The built-in variant is drawn from its default data and from summed table data,
 * a series map is edited to change series kinds and axes, and the settings are written to XML and
 * read back. Each test renders with Chart.createGlyph and ChartGlyph.toImage and then inspects the
 * CustomPlotGlyph's axes, shapes and pixel colours through ChartTestUtils helpers.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrAreaSeries;
import com.fr.chart.base.AttrBarSeries;
import com.fr.chart.base.ChartAxisPosition;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.CustomPlot;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.charttypes.CustomIndependentChart;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import static com.fr.chart.ChartTestUtils.assertNear;
import static com.fr.chart.ChartTestUtils.pixel;
import static com.fr.chart.ChartTestUtils.segments;
import static com.fr.chart.ChartTestUtils.sumData;
import static com.fr.chart.ChartTestUtils.value;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The custom (combination) chart: each series drawn as its series map says, against its own value axis,
 * and its settings saved as XML.
 */
class CustomChartTest {

    /**
     * Size of the rendered image in pixels; every test uses it, at 96 dpi.
     */
    private static final int W = 560;
    private static final int H = 360;

    @Test
    void customVariantDrawsAreaBarAndLineOnTheirAxes() {
        // Exactly one built-in custom variant is expected.
        Chart[] charts = CustomIndependentChart.combChartTypes;
        assertEquals(1, charts.length);
        // In the second data set, s3 runs in the hundreds while s1 and s2 stay below 31. s3 is
        // series 2, which is expected on the right axis, so the small series are not flattened
        // against it.
        ChartData[] data = {charts[0].defaultChartData(), sumData(new Object[][]{
                {"a", "s1", 8}, {"b", "s1", 12}, {"c", "s1", 9}, {"a", "s2", 20}, {"b", "s2", 30}, {"c", "s2", 25},
                {"a", "s3", 400}, {"b", "s3", 300}, {"c", "s3", 500}})};
        for (int d = 0; d < data.length; d++) {
            ChartGlyph glyph = charts[0].createGlyph(data[d]);
            // The image is rendered first, and the axis and shape queries below are made after it.
            BufferedImage image = glyph.toImage(W, H, 96);
            CustomPlotGlyph plot = (CustomPlotGlyph) glyph.getPlotGlyph();
            assertEquals(3, plot.getSeriesSize());
            Color[] colors = plot.createColors4Series();
            AxisGlyph x = plot.getxAxisGlyph();
            AxisGlyph left = plot.getyAxisGlyph();
            AxisGlyph right = plot.getSecondAxisGlyph();
            // the second axis is on the right, without main grid lines
            assertEquals(4, right.getPosition());
            assertEquals(0, right.getMainGridStyle());
            assertNotEquals(0, left.getMainGridStyle());
            // Series 0 and 1 share the left axis; series 2 has the right one.
            assertSame(left, plot.getSeriesAxisGlyph(0));
            assertSame(left, plot.getSeriesAxisGlyph(1));
            assertSame(right, plot.getSeriesAxisGlyph(2));

            DataSeries area = plot.getSeries(0);
            DataSeries bar = plot.getSeries(1);
            DataSeries line = plot.getSeries(2);
            // series 1: bars on the left axis, one per category, all in the category centre
            for (int j = 0; j < bar.getDataPointCount(); j++) {
                Rectangle2D rect = bar.getDataPoint(j).getShape().getBounds2D();
                // The bar's top must sit where the left axis places its value, and its centre at
                // the category centre j + 0.5, both within one pixel.
                assertEquals(left.getPointInBounds(value(bar, j)).getY(), rect.getY(), 1.0);
                assertEquals(x.getPointInBounds(j + 0.5).getX(), rect.getCenterX(), 1.0);
                // The pixel at the bar's centre must be near colour 1, the colour of series 1.
                assertNear(colors[1], pixel(image, plot.getBounds(), rect.getCenterX(), rect.getCenterY()));
            }
            // series 0: a filled area on the left axis, seen between the bars
            assertTrue(area.drawImpl instanceof ShapeGlyph);
            assertNotNull(((DataSeries4Area) area).getTopFoldLine());
            // Category position 1 is the boundary between the first two bars, where the area
            // behind them shows.
            double between = x.getPointInBounds(1).getX();
            // Half the smaller of the area's first two values lies under the area along that
            // boundary. With the summed data, values 8 and 12 give 4.
            double low = Math.min(value(area, 0), value(area, 1)) / 2;
            assertNear(colors[0], pixel(image, plot.getBounds(), between, left.getPointInBounds(low).getY()));
            // series 2: a line through its points on the right axis
            assertTrue(line.drawImpl instanceof FoldLine);
            // Only the first two points are checked; the midpoint of the segment between them must
            // be drawn in the line's colour.
            Point2D[] points = new Point2D[2];
            for (int j = 0; j < 2; j++) {
                points[j] = new Point2D.Double(x.getPointInBounds(j + 0.5).getX(), right.getPointInBounds(value(line, j)).getY());
                assertEquals(points[j].getY(), line.getDataPoint(j).getShape().getBounds2D().getCenterY(), 1.0);
            }
            assertNear(colors[2], pixel(image, plot.getBounds(), (points[0].getX() + points[1].getX()) / 2,
                    (points[0].getY() + points[1].getY()) / 2));
        }
    }

    @Test
    void seriesMapDecidesKindAndAxis() {
        Chart chart = CustomIndependentChart.createCustomChart();
        CustomPlot plot = (CustomPlot) chart.getPlot();
        // the area becomes a curved area on the right axis, the line a bar; a fourth series has no entry
        AttrAreaSeries curve = new AttrAreaSeries(ChartAxisPosition.AXIS_RIGHT);
        curve.setCurve(true);
        // Map keys are series indexes. Index 0, the area, is moved to the right axis and drawn
        // curved.
        plot.getSeriesMap().put(Integer.valueOf(0), curve);
        plot.getSeriesMap().put(Integer.valueOf(2), new AttrBarSeries(ChartAxisPosition.AXIS_LEFT));
        // s1 peaks at 300 while s2 to s4 stay below 10. s4 has index 3, which has no map entry.
        ChartData data = new NormalChartData(new Object[]{"a", "b", "c"}, new Object[]{"s1", "s2", "s3", "s4"},
                new Object[][]{{"100", "300", "200"}, {"4", "5", "6"}, {"7", "8", "9"}, {"1", "2", "3"}});
        ChartGlyph glyph = chart.createGlyph(data);
        glyph.toImage(W, H, 96);
        CustomPlotGlyph plotGlyph = (CustomPlotGlyph) glyph.getPlotGlyph();
        AxisGlyph right = plotGlyph.getSecondAxisGlyph();
        assertSame(right, plotGlyph.getSeriesAxisGlyph(0));
        // A series without a map entry falls back to the left (y) axis.
        assertSame(plotGlyph.getyAxisGlyph(), plotGlyph.getSeriesAxisGlyph(3));
        // the right axis holds only the area's values, the left one the bars'
        assertTrue(right.getPointInBounds(300).getY() >= 0);
        assertTrue(plotGlyph.getyAxisGlyph().getPointInBounds(300).getY() < 0);
        // A curved area through three points gives two cubic segments in its top fold line, one
        // for each gap.
        assertEquals(2, segments(((DataSeries4Area) plotGlyph.getSeries(0)).getTopFoldLine())[PathIterator.SEG_CUBICTO]);
        // three bar series share each category: the unmapped one is a bar too, each in its own slot
        double[] centres = new double[4];
        // Index 0 is skipped because it is the area, not a bar.
        for (int i = 1; i < 4; i++) {
            centres[i] = plotGlyph.getSeries(i).getDataPoint(0).getShape().getBounds2D().getCenterX();
        }
        // The three bars of category a stand side by side in series order.
        assertTrue(centres[1] < centres[2] && centres[2] < centres[3]);
    }

    @Test
    void settingsWithSeriesMapReadBackEqual() throws Exception {
        Chart chart = CustomIndependentChart.combChartTypes[0];
        Chart read = writeAndRead(chart);
        assertEquals(chart, read);
        // The round trip keeps all three map entries and the second axis's main grid style of 0.
        assertEquals(3, ((CustomPlot) read.getPlot()).getSeriesMap().size());
        assertEquals(0, ((CustomPlot) read.getPlot()).getSecondAxis().getMainGridStyle());

        // Changes are made on a clone. The size check on the original after the put shows that the
        // clone has its own series map.
        Chart changed = (Chart) chart.clone();
        AttrBarSeries bar = new AttrBarSeries(ChartAxisPosition.AXIS_RIGHT);
        // The overlap setting, together with key 5, for which no series exists, is also expected
        // to survive the write and read.
        bar.setSeriesOverlapPercent(0.3);
        ((CustomPlot) changed.getPlot()).getSeriesMap().put(Integer.valueOf(5), bar);
        assertNotEquals(chart, changed);
        assertEquals(3, ((CustomPlot) chart.getPlot()).getSeriesMap().size());
        assertEquals(changed, writeAndRead(changed));
    }
}
