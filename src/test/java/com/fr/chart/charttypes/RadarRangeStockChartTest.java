package com.fr.chart.charttypes;

import com.fr.base.Formula;
import com.fr.base.MemoryTableData;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartattr.CategoryAxis;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.RadarPlot;
import com.fr.chart.chartattr.RangePlot;
import com.fr.chart.chartattr.StockPlot;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartdata.StockChartData;
import com.fr.chart.chartdata.StockReportDefinition;
import com.fr.chart.chartdata.StockTableDefinition;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataPoint4Stock;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.RadarAxisGlyph;
import com.fr.chart.chartglyph.RadarPlotGlyph;
import com.fr.chart.chartglyph.RangeAxisGlyph;
import com.fr.chart.chartglyph.RangePlotGlyph;
import com.fr.chart.chartglyph.StockPlotGlyph;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.fr.chart.ChartTestUtils.around;
import static com.fr.chart.ChartTestUtils.calc;
import static com.fr.chart.ChartTestUtils.sumData;
import static com.fr.chart.ChartTestUtils.toXML;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.fr.chart.ChartTestUtils.around;
import static com.fr.chart.ChartTestUtils.calc;
import static com.fr.chart.ChartTestUtils.sumData;
import static com.fr.chart.ChartTestUtils.toXML;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static com.fr.chart.ChartTestUtils.around;
import static com.fr.chart.ChartTestUtils.calc;
import static com.fr.chart.ChartTestUtils.sumData;
import static com.fr.chart.ChartTestUtils.toXML;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.assertNull;
import static com.fr.chart.ChartTestUtils.around;
import static com.fr.chart.ChartTestUtils.calc;
import static com.fr.chart.ChartTestUtils.sumData;
import static com.fr.chart.ChartTestUtils.toXML;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Radar, range and stock charts from the providers' variants: drawn from sample, table and report data, and saved as XML.
 */
class RadarRangeStockChartTest {

    private static final int W = 500;
    private static final int H = 360;
    private static final Object[] DAYS = {"d1", "d2", "d3"};

    /**
     * Holds the image of the latest draw call; each draw replaces it.
     */
    private static BufferedImage image;

    /**
     * The plot glyph is returned for geometry checks, while its picture stays in the static image
     * field.
     */
    private static PlotGlyph draw(Chart chart, ChartData data) {
        ChartGlyph glyph = chart.createGlyph(data);
        image = glyph.toImage(W, H, 96);
        return glyph.getPlotGlyph();
    }

    // the strongest colour (max - min channel) around a plot-local point; edges are anti-aliased
    private static int chroma(PlotGlyph plot, double x, double y) {
        int best = 0;
        for (Color c : around(image, plot.getBounds(), x, y)) {
            best = Math.max(best, Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue())) - Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue())));
        }
        return best;
    }

    /**
     * Reads the pixel at the centre of a plot-local rectangle, dropping alpha so the value
     * compares with a colour's RGB masked the same way.
     */
    private static int rgb(PlotGlyph plot, Rectangle2D shape) {
        return image.getRGB((int) (plot.getBounds().getX() + shape.getCenterX()), (int) (plot.getBounds().getY() + shape.getCenterY())) & 0xffffff;
    }

    @Test
    void radarDrawsOnePolygonPerSeriesOnTheSpokesFilledWhereSet() throws Exception {
        // Four categories, a to d, and two series, with s2's values well below s1's so that s2's
        // polygon lies inside s1's.
        ChartData table = sumData(new Object[][]{
                {"a", "s1", 30}, {"b", "s1", 28}, {"c", "s1", 26}, {"d", "s1", 32},
                {"a", "s2", 10}, {"b", "s2", 12}, {"c", "s2", 8}, {"d", "s2", 11}});
        Chart[] charts = RadarIndependentChart.radarChartTypes;
        assertEquals(2, charts.length);
        for (int c = 0; c < charts.length; c++) {
            boolean filled = ((RadarPlot) charts[c].getPlot()).isFilled();
            assertEquals(c == 1, filled);
            // The sample data has six categories and the table four; both have two series.
            ChartData[] datas = {charts[c].defaultChartData(), table};
            for (int d = 0; d < datas.length; d++) {
                RadarPlotGlyph plot = (RadarPlotGlyph) draw(charts[c], datas[d]);
                RadarAxisGlyph axis = plot.getRadarAxisGlyph();
                int n = plot.getCategoryCount();
                assertEquals(d == 0 ? 6 : 4, n);
                assertEquals(2, plot.getSeriesSize());
                for (int i = 0; i < 2; i++) {
                    DataSeries series = plot.getSeries(i);
                    for (int j = 0; j < n; j++) {
                        // the vertex of category j is on spoke j, the edge to the next vertex is drawn
                        Point2D p = axis.getPointInBounds(j, series.getDataPoint(j).getValue());
                        // Taking the index modulo n closes the polygon: with n = 4 and j = 3, the
                        // edge runs back to vertex 0.
                        Point2D q = axis.getPointInBounds((j + 1) % n, series.getDataPoint((j + 1) % n).getValue());
                        Point2D end = axis.getPointInBounds(j, axis.getMaxValue());
                        Point2D o = axis.getOrigin();
                        // This cross product of origin-to-vertex and origin-to-spoke-end is zero
                        // only when the vertex lies on the line of spoke j.
                        assertEquals(0, (p.getX() - o.getX()) * (end.getY() - o.getY()) - (p.getY() - o.getY()) * (end.getX() - o.getX()), 1e-6);
                        // The midpoint of the edge must be strongly coloured, which shows that the
                        // edge is drawn.
                        assertTrue(chroma(plot, (p.getX() + q.getX()) / 2, (p.getY() + q.getY()) / 2) > 60);
                        if (i == 1) {
                            // inside both polygons: coloured only when filled
                            int inside = chroma(plot, (o.getX() + p.getX() + q.getX()) / 3, (o.getY() + p.getY() + q.getY()) / 3);
                            assertTrue(filled ? inside > 60 : inside < 20, "category " + j);
                        }
                    }
                }
            }
        }
        // a null first point that does not break the line: the polygon starts at the next point
        RadarPlot noBreak = (RadarPlot) charts[0].getPlot().clone();
        // The plot is cloned so that the shared first variant keeps its setting for other tests.
        noBreak.setNullValueBreak(false);
        DataSeries gaps = draw(new Chart(noBreak), new NormalChartData(DAYS, new Object[]{"s"}, new Object[][]{{null, "2", "3"}})).getSeries(0);
        // The null first point gets no drawing, while the point after it does.
        assertNull(gaps.getDataPoint(0).getDrawImpl());
        assertNotNull(gaps.getDataPoint(1).getDrawImpl());
    }

    @Test
    void rangeDrawsOneAxisBandPerCategoryWithTheSeriesRangesOnIt() throws Exception {
        Chart[] charts = RangeIndependentChart.rangeChartTypes;
        assertEquals(1, charts.length);
        // The single range variant's sample data has three categories, and each category gets one
        // band.
        RangePlotGlyph plot = (RangePlotGlyph) draw(charts[0], charts[0].defaultChartData());
        List bands = bands(plot);
        assertEquals(3, plot.getCategoryCount());
        assertEquals(3, bands.size());
        Color[] colors = plot.createColors4Series();
        for (int j = 0; j < 3; j++) {
            RangeAxisGlyph band = (RangeAxisGlyph) bands.get(j);
            for (int i = 0; i < plot.getSeriesSize(); i++) {
                DataPoint dp = plot.getSeries(i).getDataPoint(j);
                Rectangle2D bar = dp.getDrawImpl().getShape().getBounds2D();
                // Each series bar spans the full height of its category's band, and its centre
                // sits at the x its value maps to on that band.
                assertEquals(band.getBounds().getY(), bar.getY(), 1e-6);
                assertEquals(band.getBounds().getHeight(), bar.getHeight(), 1e-6);
                assertEquals(band.getPoint2D(dp.getValue()).getX(), bar.getCenterX(), 1e-6);
                // The bar's centre pixel has series i's colour.
                assertEquals(colors[i].getRGB() & 0xffffff, rgb(plot, bar));
            }
        }
        // a copy laid out again builds bands of its own; the plot keeps its bands
        ((RangePlotGlyph) plot.clone()).layoutAxisGlyph(96);
        // The original plot still holds the very same band object after the copy's layout.
        assertSame(bands.get(0), bands(plot).get(0));
    }

    private static List bands(RangePlotGlyph plot) {
        // Collects the plot's RangeAxisGlyph children in iteration order; the test takes that
        // order to match the category order.
        List bands = new ArrayList();
        for (Iterator it = plot.selectableChildren(); it.hasNext(); ) {
            Object child = it.next();
            if (child instanceof RangeAxisGlyph) {
                bands.add(child);
            }
        }
        return bands;
    }

    @Test
    void stockDrawsACandlePerCategoryAndVolumeOnTheSecondAxis() {
        Chart chart = StockIndependentChart.stockChartTypes[0];
        assertEquals(1, StockIndependentChart.stockChartTypes.length);

        // Table columns are named per stock field: day, open, high, low, close and volume.
        StockTableDefinition table = new StockTableDefinition();
        table.setTableData(new MemoryTableData(new String[]{"day", "o", "h", "l", "c", "v"}, new Object[][]{
                {"d1", 10, 14, 9, 13, 500}, {"d2", 13, 15, 11, 12, 300}, {"d3", 12, 16, 12, 15, 400}}));
        table.setCateTime("day");
        table.setOpenString("o");
        table.setHighString("h");
        table.setLowString("l");
        table.setCloseString("c");
        table.setVolumnString("v");

        StockReportDefinition report = new StockReportDefinition();
        report.setCategoryName(new Formula("=$day"));
        report.setStockOpen(new Formula("=$o"));
        report.setStockHigh(new Formula("=$h"));
        report.setStockLow(new Formula("=$l"));
        report.setStockClose(new Formula("=$c"));
        report.setStockVolumn(new Formula("=$v"));
        Calculator calculator = Calculator.createCalculator();
        // The report path gets its values as strings, which it must turn into the same numbers as
        // the table.
        calculator.pushNameSpace(ParameterMapNameSpace.create(new ParameterProvider[]{
                new Parameter("day", DAYS), new Parameter("o", new Object[]{"10", "13", "12"}),
                new Parameter("h", new Object[]{"14", "15", "16"}), new Parameter("l", new Object[]{"9", "11", "12"}),
                new Parameter("c", new Object[]{"13", "12", "15"}), new Parameter("v", new Object[]{"500", "300", "400"})}));

        // The sample data has six categories; the table and report data have three each, with the
        // same values.
        ChartData[] datas = {chart.defaultChartData(), calc(table),
                report.executeData(null, null, calculator, null)};
        StockPlot model = (StockPlot) chart.getPlot();
        for (int d = 0; d < datas.length; d++) {
            StockPlotGlyph plot = (StockPlotGlyph) draw(chart, datas[d]);
            assertNull(plot.getErrorImage());
            assertEquals(d == 0 ? 6 : 3, plot.getCategoryCount());
            for (int j = 0; j < plot.getCategoryCount(); j++) {
                DataPoint4Stock dp = (DataPoint4Stock) plot.getSeries(0).getDataPoint(j);
                // As the assertions use them: v[0] is the volume, v[1] open, v[2] high, v[3] low
                // and v[4] close.
                double[] v = dp.getStockValues();
                // A candle is "up" when close is above open: d1 goes 10 → 13 (up), d2 goes 13 → 12
                // (down).
                boolean up = v[4] > v[1];
                int color = (up ? model.getUpBarBackground() : model.getDownBarBackground()).getRGB() & 0xffffff;
                Rectangle2D body = dp.getDrawImpl().getShape().getBounds2D();
                // Screen y grows downward, so the body's top edge lies at the larger of open and
                // close. The tolerance is half a pixel.
                assertEquals(plot.getyAxisGlyph().getPoint2D(Math.max(v[1], v[4])).getY(), body.getMinY(), 0.5);
                assertEquals(plot.getyAxisGlyph().getPoint2D(Math.min(v[1], v[4])).getY(), body.getMaxY(), 0.5);
                Rectangle2D line = dp.getHighLowLine().getGeneralPath().getBounds2D();
                assertEquals(plot.getyAxisGlyph().getPoint2D(v[2]).getY(), line.getMinY(), 0.5);
                assertEquals(plot.getyAxisGlyph().getPoint2D(v[3]).getY(), line.getMaxY(), 0.5);
                assertEquals(color, rgb(plot, body));
                Rectangle2D volume = dp.getVolumeGlyph().getShape().getBounds2D();
                // The volume bar runs on the second axis, from the volume down to zero, in the
                // same up or down colour as the candle.
                assertEquals(plot.getSecondAxisGlyph().getPoint2D(v[0]).getY(), volume.getMinY(), 0.5);
                assertEquals(plot.getSecondAxisGlyph().getPoint2D(0).getY(), volume.getMaxY(), 0.5);
                assertEquals(color, rgb(plot, volume));
            }
        }
    }

    @Test
    void stockDataThatIsNotValidShowsTheErrorImage() {
        Chart chart = StockIndependentChart.stockChartTypes[0];
        // With every field set to 1, 2, 3 the data is otherwise valid, so each entry below breaks
        // one rule only.
        Object[] ok = {"1", "2", "3"};
        ChartData[] bad = {
                // high below low, open above high, negative volume, and data that is not stock data
                new StockChartData(DAYS, ok, new Object[]{"1", "1", "3"}, new Object[]{"1", "2", "3"}, ok, ok),
                new StockChartData(DAYS, new Object[]{"1", "5", "3"}, ok, ok, ok, ok),
                new StockChartData(DAYS, ok, ok, ok, ok, new Object[]{"1", "-2", "3"}),
                new NormalChartData(DAYS, new Object[]{"s"}, new Object[][]{ok})};
        for (int d = 0; d < bad.length; d++) {
            StockPlotGlyph plot = (StockPlotGlyph) draw(chart, bad[d]);
            assertNotNull(plot.getErrorImage(), "data " + d);
            assertNotNull(plot.getErrorToopTip());
            // No data point gets a drawing when the data is rejected.
            for (int j = 0; j < plot.getCategoryCount(); j++) {
                assertNull(plot.getSeries(0).getDataPoint(j).getDrawImpl());
            }
            // the error image, centred in the plot, has a red cross through its pixel (10, 10)
            Rectangle2D b = plot.getBounds();
            // The image is centred with integer halves of the size difference: a 400 px wide plot
            // and a 48 px image give an offset of 176, plus 10 to reach the cross.
            int x = (int) b.getX() + (int) (b.getWidth() - plot.getErrorImage().getWidth(null)) / 2 + 10;
            int y = (int) b.getY() + (int) (b.getHeight() - plot.getErrorImage().getHeight(null)) / 2 + 10;
            assertEquals(Color.red.getRGB() & 0xffffff, image.getRGB(x, y) & 0xffffff);
        }
    }

    @Test
    void settingsWrittenAsXMLReadBackEqual() throws Exception {
        // Clones are edited so that the shared variants stay unchanged. The second radar variant
        // is the filled one.
        Chart radar = (Chart) RadarIndependentChart.radarChartTypes[1].clone();
        RadarPlot plot = (RadarPlot) radar.getPlot();
        plot.setIntervalColor(new Color(230, 240, 250));
        plot.setNullValueBreak(false);
        plot.getRadarAxis().setMainGridColor(Color.blue);
        Chart range = (Chart) RangeIndependentChart.rangeChartTypes[0].clone();
        ((RangePlot) range.getPlot()).setSeriesWidth(6);
        ((RangePlot) range.getPlot()).getRangeAxis().setLog(true);
        Chart stock = (Chart) StockIndependentChart.stockChartTypes[0].clone();
        StockPlot stockPlot = (StockPlot) stock.getPlot();
        stockPlot.setUpBarBackground(Color.orange);
        stockPlot.setDownBarBorderLineStyle(2);
        stockPlot.setDownBarBorderLineBackground(Color.black);
        ((CategoryAxis) stockPlot.getxAxis()).setDate(true);
        Chart[] charts = {radar, range, stock};
        for (int i = 0; i < charts.length; i++) {
            // The XML text is the failure message, so a mismatch shows what was written.
            assertEquals(charts[i], writeAndRead(charts[i]), toXML(charts[i]));
        }
    }
}
