/*
 * Builds every pie, donut and funnel variant that the providers list, renders each to a 500x320
 * image at 96 dpi, and compares slice, ring and level geometry and pixel colours with the data
 * values. Rendering through toImage runs the layout, so shapes, labels and lead lines are read
 * only after it. The funnel test shows that a data point has no lead line before layout. The pixel
 * helper maps a point in plot coordinates onto the image through the plot bounds.
 * assertSeriesColor checks a colour exactly in 2D and by nearest hue where 3D shading changes it.
 * polar and total rebuild the expected angles independently of the glyph code. The last test
 * round-trips changed plot settings through XML and requires equal charts.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrContents;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.Donut2DPlot;
import com.fr.chart.chartattr.Donut3DPlot;
import com.fr.chart.chartattr.Pie3DPlot;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.charttypes.DonutIndependentChart;
import com.fr.chart.charttypes.FunnelIndependentChart;
import com.fr.chart.charttypes.PieIndependentChart;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.fr.chart.ChartTestUtils.sumData;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Pie, donut and funnel charts of the providers' variants: drawn from sample and table data, saved as XML.
 */
class PieDonutFunnelChartTest {

    private static final int W = 500;
    private static final int H = 320;

    // categories a, b; series s1..s3
    private static ChartData tableData() {
        // Rows are summed by category and series, giving category totals of 60 for a and 25 for b;
        // so s2 in category a spans 360 * 30 / 60 = 180 degrees.
        return sumData(new Object[][]{
                {"a", "s1", 10}, {"a", "s2", 30}, {"a", "s3", 20}, {"b", "s1", 5}, {"b", "s2", 5}, {"b", "s3", 15}});
    }

    private static Color pixel(BufferedImage image, PlotGlyph plot, Point2D p) {
        Rectangle2D b = plot.getBounds();
        // Plot points are relative to the plot bounds and rounded to the nearest pixel; alpha is
        // kept so the donut hole can be tested for transparency.
        return new Color(image.getRGB((int) Math.round(b.getX() + p.getX()), (int) Math.round(b.getY() + p.getY())), true);
    }

    private static double hueDistance(Color a, Color b) {
        float d = Math.abs(Color.RGBtoHSB(a.getRed(), a.getGreen(), a.getBlue(), null)[0]
                - Color.RGBtoHSB(b.getRed(), b.getGreen(), b.getBlue(), null)[0]);
        // Hue is circular on [0, 1), so the shorter way round is used: hues 0.95 and 0.05 are 0.1
        // apart, not 0.9.
        return Math.min(d, 1 - d);
    }

    // the pixel is the series colour; 3D faces are shaded from it, so there: nearer its hue than any other series'
    private static void assertSeriesColor(Color[] colors, int series, Color actual, boolean exact) {
        // In the inexact case the pixel must be strictly nearer in hue to its own series colour
        // than to every other series colour.
        for (int i = 0; i < colors.length; i++) {
            assertTrue(exact ? colors[series].getRGB() == actual.getRGB()
                    : i == series || hueDistance(colors[series], actual) < hueDistance(colors[i], actual),
                    "series " + series + ": " + actual);
        }
    }

    private static Point2D polar(Point2D center, double r, double angle) {
        // Angles are in degrees, counter-clockwise from east, as in Arc2D; y is subtracted because
        // screen y grows downward.
        return new Point2D.Double(center.getX() + r * Math.cos(Math.toRadians(angle)), center.getY() - r * Math.sin(Math.toRadians(angle)));
    }

    private static double total(PlotGlyph plot, int category) {
        double total = 0;
        for (int s = 0; s < plot.getSeriesSize(); s++) {
            total += plot.getSeries(s).getDataPoint(category).getValue();
        }
        return total;
    }

    @Test
    void pieVariantsDrawProportionalSlicesWithLabelsAndLeadLines() {
        // Index 0 is the 2D pie and index 1 the 3D pie, as the check on is3DPlotGlyph below
        // requires.
        Chart[] charts = PieIndependentChart.pieChartTypes;
        assertEquals(2, charts.length);
        for (int i = 0; i < charts.length; i++) {
            // The provider's sample data must yield a single category and the summed table two;
            // the loop checks both.
            ChartData[] data = {charts[i].defaultChartData(), tableData()};
            for (int d = 0; d < data.length; d++) {
                ChartGlyph glyph = charts[i].createGlyph(data[d]);
                BufferedImage image = glyph.toImage(W, H, 96);
                PiePlotGlyph plot = (PiePlotGlyph) glyph.getPlotGlyph();
                assertEquals(i == 1, plot.is3DPlotGlyph());
                assertEquals(d == 0 ? 1 : 2, plot.getCategoryCount());
                Color[] colors = plot.createColors4Series();
                for (int j = 0; j < plot.getCategoryCount(); j++) {
                    for (int s = 0; s < plot.getSeriesSize(); s++) {
                        DataPoint4Pie dp = (DataPoint4Pie) plot.getSeries(s).getDataPoint(j);
                        // A 2D slice is its own Arc2D shape; a 3D slice is measured on the top
                        // face of its first cylinder.
                        Arc2D arc = i == 0 ? (Arc2D) dp.getShape() : ((Pie3D) dp.getDrawImpl()).getCylinder(0).top();
                        assertEquals(360 * dp.getValue() / total(plot, j), arc.getAngleExtent(), 1e-9);
                        // inside the slice, halfway out along its middle angle
                        double mid = arc.getAngleStart() + arc.getAngleExtent() / 2;
                        // A pie arc of half the width and height with the same centre puts the
                        // point halfway out from the centre along the slice's middle angle.
                        Point2D inside = Cylinder.getArcPoint(new Arc2D.Double(arc.getCenterX() - arc.getWidth() / 4,
                                arc.getCenterY() - arc.getHeight() / 4, arc.getWidth() / 2, arc.getHeight() / 2, 0, 0, Arc2D.PIE), mid);
                        assertSeriesColor(colors, s, pixel(image, plot, inside), i == 0);
                        // the label sits outside the pie; its lead line starts on the slice's edge (3D: the bottom one in front)
                        assertTrue(dp.isShowLabel());
                        assertFalse(arc.intersects(dp.getDataLabel().getBounds()), dp.getSeriesName());
                        double[] start = new double[6];
                        dp.getLeadLine().getPathIterator(null).currentSegment(start);
                        // In a 3D pie a middle angle past 180 degrees points down the screen,
                        // toward the front, so the lead line starts on the bottom face there and
                        // on the top face otherwise.
                        Point2D edge = Cylinder.getArcPoint(i == 1 && mid % 360 > 180 ? ((Pie3D) dp.getDrawImpl()).getCylinder(0).bottom() : arc, mid);
                        assertEquals(edge.getX(), start[0], 0.5);
                        assertEquals(edge.getY(), start[1], 0.5);
                        assertTrue(dp.getShowText().contains(dp.getSeriesName()) && dp.getShowText().contains("%"));
                    }
                }
            }
        }
    }

    @Test
    void pieLabelPlacementRules() throws Exception {
        // inside labels stay in their slice, one too small for its label moves outside with a lead line; a null gets nothing
        Chart chart = (Chart) PieIndependentChart.pieChartTypes[0].clone();
        ((AttrContents) chart.getPlot().getConditionCollection().getDefaultAttr().getExisted(AttrContents.class))
                .setPosition(PiePlotGlyph.LABEL_INSIDE);
        // A total of 100 gives slices of about 349 and 11 degrees; the 3-valued slice is too
        // narrow to hold its label inside, and the null series gets no slice at all.
        ChartGlyph glyph = chart.createGlyph(new NormalChartData(new Object[]{"a"}, new Object[]{"big", "tiny", "none"},
                new Object[][]{{"97"}, {"3"}, {null}}));
        // The image is thrown away; the call is only made to run the layout that places labels and
        // lead lines.
        glyph.toImage(W, H, 96);
        PlotGlyph plot = glyph.getPlotGlyph();
        DataPoint4Pie big = (DataPoint4Pie) plot.getSeries(0).getDataPoint(0);
        DataPoint4Pie tiny = (DataPoint4Pie) plot.getSeries(1).getDataPoint(0);
        DataPoint4Pie none = (DataPoint4Pie) plot.getSeries(2).getDataPoint(0);
        assertTrue(big.getShape().contains(big.getDataLabel().getBounds()));
        assertNull(big.getLeadLine());
        // The clone of an inside-labelled point also comes back without a lead line.
        assertNull(((DataPoint4Pie) big.clone()).getLeadLine());
        assertFalse(tiny.getShape().intersects(tiny.getDataLabel().getBounds()));
        assertNotNull(tiny.getLeadLine());
        assertNull(none.getDrawImpl());
        assertNull(none.getDataLabel());

        // crowded pies finish their layout; the labels shown do not overlap, across pies too
        Object[] categories = new Object[4];
        Object[] series = new Object[12];
        Object[][] values = new Object[12][4];
        for (int s = 0; s < series.length; s++) {
            series[s] = "a long series name " + s;
            for (int c = 0; c < categories.length; c++) {
                categories[c] = "c" + c;
                values[s][c] = String.valueOf(1 + (s * 7 + c * 3) % 11);
            }
        }
        for (int i = 0; i < 2; i++) {
            final ChartGlyph crowded = PieIndependentChart.pieChartTypes[i].createGlyph(new NormalChartData(categories, series, values));
            // Preemptive timeout: the label layout must finish within 20 seconds on this crowded
            // data, and the lambda needs the final local.
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> crowded.toImage(400, 200, 96));
            // Bounds of every label shown so far across all four pies; each new label is checked
            // against all of them.
            List shown = new ArrayList();
            for (int s = 0; s < series.length; s++) {
                for (int c = 0; c < categories.length; c++) {
                    DataPoint4Pie dp = (DataPoint4Pie) crowded.getPlotGlyph().getSeries(s).getDataPoint(c);
                    if (dp.isShowLabel()) {
                        Rectangle2D label = dp.getDataLabel().getBounds();
                        for (int k = 0; k < shown.size(); k++) {
                            assertFalse(label.intersects((Rectangle2D) shown.get(k)));
                        }
                        shown.add(label);
                    }
                }
            }
            // Labels may be hidden to avoid overlap, but at least one must still be shown.
            assertFalse(shown.isEmpty());
        }
    }

    @Test
    void donutVariantsDrawRingsWithInnerRadiusAndGaps() throws Exception {
        Chart[] charts = DonutIndependentChart.donutChartTypes;
        assertEquals(2, charts.length);
        for (int i = 0; i < charts.length; i++) {
            Chart chart = (Chart) charts[i].clone();
            // The cast succeeds for both variants, so the 3D donut's plot is handled through the
            // Donut2DPlot setters as well.
            Donut2DPlot settings = (Donut2DPlot) chart.getPlot();
            settings.setInnerRadiusPercent(0.4);
            settings.setSeriesGap(0.1);
            settings.setCategoryGap(0.2);
            ChartGlyph glyph = chart.createGlyph(tableData());
            BufferedImage image = glyph.toImage(W, H, 96);
            DonutPlotGlyph plot = (DonutPlotGlyph) glyph.getPlotGlyph();
            assertEquals(i == 1, plot.is3DPlotGlyph());
            Color[] colors = plot.createColors4Series();
            // The inner radius is 40% of the outer radius.
            assertEquals(plot.radius * 0.4, plot.innerRadius, 1e-9);
            for (int j = 0; j < plot.getCategoryCount(); j++) {
                // ring j: 1/2 of the rest of the radius each, less a tenth of that width on either side
                double width = plot.radius * 0.6 / 2;
                double inner = plot.innerRadius + width * j + width * 0.1;
                double outer = plot.innerRadius + width * (j + 1) - width * 0.1;
                // Slices start at 135 degrees and follow one another counter-clockwise by their
                // share of the category total.
                double start = 135;
                for (int s = 0; s < plot.getSeriesSize(); s++) {
                    DataPoint dp = plot.getSeries(s).getDataPoint(j);
                    double extent = 360 * dp.getValue() / total(plot, j);
                    if (i == 0) {
                        Point2D middle = polar(plot.centerPoint, (inner + outer) / 2, start + extent / 2);
                        assertSeriesColor(colors, s, pixel(image, plot, middle), true);
                        // the gaps: nothing drawn where two slices meet, nor just inside the ring
                        assertFalse(dp.getShape().contains(polar(plot.centerPoint, (inner + outer) / 2, start)));
                        // One pixel inside the trimmed inner edge must already be outside the
                        // slice shape.
                        assertFalse(dp.getShape().contains(polar(plot.centerPoint, inner - 1, start + extent / 2)));
                    } else {
                        Ring3D ring = (Ring3D) dp.getDrawImpl();
                        // In 3D the series gap takes 10% off each slice's angular extent, and the
                        // top widths are diameters, hence the factor of 2 on the radii.
                        assertEquals(extent * 0.9, ring.getOuterCylinder(0).getExtent(), 1e-9);
                        assertEquals(inner * 2, ring.getInnerCylinder(0).top().getWidth(), 1e-9);
                        assertEquals(outer * 2, ring.getOuterCylinder(0).top().getWidth(), 1e-9);
                        assertSeriesColor(colors, s, pixel(image, plot, ring.getTopCenterPoint()), false);
                    }
                    start += extent;
                }
            }
            // the hole in the middle is not painted
            assertEquals(0, pixel(image, plot, plot.centerPoint).getAlpha());
        }
    }

    @Test
    void funnelDrawsLevelsByValueWithLabels() throws Exception {
        Chart[] charts = FunnelIndependentChart.funnelChartTypes;
        // There is a single funnel variant, checked with both sample and table data.
        assertEquals(1, charts.length);
        ChartData[] data = {charts[0].defaultChartData(), tableData()};
        for (int d = 0; d < data.length; d++) {
            ChartGlyph glyph = charts[0].createGlyph(data[d]);
            // before layout a level has no lead line, and is copied without one
            assertNull(((DataPoint4Funnel) glyph.getPlotGlyph().getSeries(0).getDataPoint(0).clone()).getLeadLine());
            BufferedImage image = glyph.toImage(W, H, 96);
            PlotGlyph plot = glyph.getPlotGlyph();
            Color[] colors = plot.createColors4Series();
            for (int j = 0; j < plot.getCategoryCount(); j++) {
                for (int s = 0; s < plot.getSeriesSize(); s++) {
                    DataPoint4Funnel dp = (DataPoint4Funnel) plot.getSeries(s).getDataPoint(j);
                    Rectangle2D level = dp.getShape().getBounds2D();
                    assertSeriesColor(colors, s, pixel(image, plot, new Point2D.Double(level.getCenterX(), level.getCenterY())), true);
                    for (int o = 0; o < plot.getSeriesSize(); o++) {
                        DataPoint other = plot.getSeries(o).getDataPoint(j);
                        Rectangle2D otherLevel = other.getShape().getBounds2D();
                        // larger values sit higher, with their top edge widths in proportion
                        if (other.getValue() < dp.getValue()) {
                            assertTrue(otherLevel.getY() > level.getMaxY());
                        }
                        // Width divided by value must match across series in a category, so level
                        // widths are in proportion to the values.
                        assertEquals(level.getWidth() / dp.getValue(), otherLevel.getWidth() / other.getValue(), 1e-4);
                    }
                    // the label shows the series and the value beside the level, joined by a lead line
                    assertArrayEquals(new String[]{dp.getSeriesName(), dp.getValueParaString(dp.getValue(), null)}, dp.getSeriesValueString());
                    Rectangle2D label = dp.getDataLabel().getBounds();
                    // The label is centred vertically on its level, and the lead line ends at the
                    // label's left edge.
                    assertEquals(level.getCenterY(), label.getCenterY(), 1e-4);
                    assertEquals(label.getX(), dp.getLeadLine().getCurrentPoint().getX(), 1e-4);
                    // the hot tooltip: value, then percent, by the provider's formats
                    assertEquals(dp.getValueParaString(dp.getValue(), null) + new DecimalFormat("#.##%").format(dp.getPercentValue()), dp.getTooltip());
                }
            }
        }
    }

    @Test
    void settingsReadBackEqual() throws Exception {
        Chart[] charts = {PieIndependentChart.pieChartTypes[0], PieIndependentChart.pieChartTypes[1],
                DonutIndependentChart.donutChartTypes[0], DonutIndependentChart.donutChartTypes[1],
                FunnelIndependentChart.funnelChartTypes[0]};
        for (int i = 0; i < charts.length; i++) {
            Chart chart = (Chart) charts[i].clone();
            Object plot = chart.getPlot();
            // Only the 3D pie and the donuts get settings changed; the Donut2DPlot branch also
            // reaches the 3D donut, which additionally gets an elevation.
            if (plot instanceof Pie3DPlot) {
                ((Pie3DPlot) plot).setDeep(30);
                ((Pie3DPlot) plot).getProjection().setElevation(45);
            } else if (plot instanceof Donut2DPlot) {
                ((Donut2DPlot) plot).setInnerRadiusPercent(0.3);
                ((Donut2DPlot) plot).setSeriesGap(0.05);
                ((Donut2DPlot) plot).setCategoryGap(0.1);
                if (plot instanceof Donut3DPlot) {
                    ((Donut3DPlot) plot).getProjection().setElevation(50);
                }
            }
            Chart read = writeAndRead(chart);
            assertEquals(plot.getClass(), read.getPlot().getClass());
            assertEquals(chart, read);
            // the changed settings came back too
            assertTrue(i % 4 == 0 || !charts[i].equals(read));
        }
    }
}
