/*
 * Tests ChartPainter on a painter holding three named glyphs at 160x120: the first column preset,
 * the first pie preset and a 10x10 opaque red image. Painting shows only the selected glyph: an
 * index below range paints the first, one above range paints the last, and zero width or height
 * draws nothing. refreshWithNewPaint takes over another painter's size and glyphs. Clones get
 * their own glyph list, an XML round trip brings every glyph back as an image, and the web and
 * export JSON configs are checked against each chart glyph's own series values.
 */
package com.fr.chart.chartattr;

import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.charttypes.ColumnIndependentChart;
import com.fr.chart.charttypes.PieIndependentChart;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import static com.fr.chart.ChartTestUtils.roundTrip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Jobs 10 and 11: ChartPainter paints, saves and reads its named glyphs, and gives the web and export configs.
 */
class ChartPainterTest {

    private static final int W = 160;
    private static final int H = 120;
    /**
     * getRGB returns ARGB, so opaque red reads with 0xFF in the top byte.
     */
    private static final int RED = 0xFFFF0000;

    private static ChartGlyph glyph(Chart chart) {
        // Each call makes a fresh glyph from the chart's own sample data.
        return chart.createGlyph(chart.defaultChartData());
    }

    private static BufferedImage redImage() {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        return image;
    }

    // column, pie, then a 10x10 red image
    private static ChartPainter painter(Chart column) {
        ChartPainter painter = new ChartPainter();
        painter.addNamedGlyph("column", glyph(column));
        // The shared pie preset is only read here, so it is not cloned.
        painter.addNamedGlyph("pie", glyph(PieIndependentChart.pieChartTypes[0]));
        painter.addNamedGlyph("logo", redImage());
        painter.setWidth(W);
        painter.setHeight(H);
        return painter;
    }

    private static BufferedImage paint(ChartPainter painter, int w, int h) {
        // The canvas is always W by H and starts fully transparent, so whatever the painter leaves
        // unpainted reads as alpha 0.
        BufferedImage canvas = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        painter.paint(g, w, h, 96, null);
        g.dispose();
        return canvas;
    }

    // a pixel where both images are opaque and differ
    private static int[] differingPixel(BufferedImage a, BufferedImage b) {
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int pa = a.getRGB(x, y);
                int pb = b.getRGB(x, y);
                // The unsigned shift gives the alpha as 0 to 255: for 0xFFFF0000, >>> 24 is 255
                // while >> 24 would be -1. Requiring both pixels to be opaque skips the
                // transparent background.
                if (pa != pb && (pa >>> 24) == 255 && (pb >>> 24) == 255) {
                    return new int[]{x, y};
                }
            }
        }
        throw new AssertionError("the images do not differ");
    }

    @Test
    void paintsTheClampedSelectionGivesAFloatImageAndRefreshes() throws Exception {
        ChartPainter painter = painter(ColumnIndependentChart.columnChartTypes[0]);
        BufferedImage column = ((ChartGlyph) painter.getGlyph(0)).toImage(W, H, 96);
        BufferedImage pie = ((ChartGlyph) painter.getGlyph(1)).toImage(W, H, 96);
        // A pixel where column and pie differ tells which of the two was painted.
        int[] p = differingPixel(column, pie);

        painter.setSelectedIndex(1);
        assertEquals(pie.getRGB(p[0], p[1]), paint(painter, W, H).getRGB(p[0], p[1]));
        // An index below range paints the first glyph, the column.
        painter.setSelectedIndex(-1);
        assertEquals(column.getRGB(p[0], p[1]), paint(painter, W, H).getRGB(p[0], p[1]));
        // An index above range paints the last glyph, the red image, at its own 10x10 size: (5,5)
        // is red and (50,50) stays transparent.
        painter.setSelectedIndex(5);
        BufferedImage image = paint(painter, W, H);
        assertEquals(RED, image.getRGB(5, 5));
        assertEquals(0, image.getRGB(50, 50) >>> 24);
        painter.setSelectedIndex(0);
        // A zero width or height paints nothing at the probe pixel.
        assertEquals(0, paint(painter, 0, H).getRGB(p[0], p[1]) >>> 24);
        assertEquals(0, paint(painter, W, 0).getRGB(p[0], p[1]) >>> 24);

        // The selection is 0 here, so the float image shows the column, with its alpha kept.
        BufferedImage floatImage = painter.toFloatImage(W, H, 96);
        assertTrue(floatImage.getColorModel().hasAlpha());
        assertEquals(column.getRGB(p[0], p[1]), floatImage.getRGB(p[0], p[1]));
        painter.setSelectedIndex(2);
        floatImage = painter.toFloatImage(W, H, 96);
        assertEquals(RED, floatImage.getRGB(5, 5));
        assertEquals(0, floatImage.getRGB(50, 50) >>> 24);

        ChartPainter other = new ChartPainter();
        other.setWidth(30);
        other.setHeight(20);
        Object pieGlyph = painter.getGlyph(1);
        other.addNamedGlyph("only", pieGlyph);
        // Size and glyph list come from the other painter; assertSame shows the pie glyph object
        // itself is taken over, not a copy.
        painter.refreshWithNewPaint(other);
        assertEquals(30, painter.getWidth());
        assertEquals(20, painter.getHeight());
        assertEquals(1, painter.getGlyphCount());
        assertEquals("only", painter.getGlyphName(0));
        assertSame(pieGlyph, painter.getGlyph(0));
    }

    @Test
    void cloneKeepsItsOwnGlyphList() throws Exception {
        ChartPainter painter = painter(ColumnIndependentChart.columnChartTypes[0]);
        ChartPainter copy = (ChartPainter) painter.clone();
        // The copy first equals the original; emptying it leaves the original's three glyphs, so
        // the two lists are separate.
        assertEquals(painter, copy);
        copy.removeAllNameObject();
        assertEquals(3, painter.getGlyphCount());
        assertFalse(painter.equals(copy));
    }

    @Test
    void writesEachGlyphAsAnImageAndReadsThemBack() throws Exception {
        ChartPainter painter = painter(ColumnIndependentChart.columnChartTypes[0]);
        // The selected index is saved and read back along with the glyphs.
        painter.setSelectedIndex(1);
        ChartPainter back = roundTrip(painter, new ChartPainter());
        assertEquals(1, back.getSelectedIndex());
        assertEquals(3, back.getGlyphCount());
        BufferedImage column = ((ChartGlyph) painter.getGlyph(0)).toImage(W, H, 96);
        BufferedImage pie = ((ChartGlyph) painter.getGlyph(1)).toImage(W, H, 96);
        int[] p = differingPixel(column, pie);
        String[] names = {"column", "pie", "logo"};
        int[] expected = {column.getRGB(p[0], p[1]), pie.getRGB(p[0], p[1])};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], back.getGlyphName(i));
            // Every glyph reads back as a BufferedImage: the chart glyphs as W by H images that
            // match their direct rendering at the probe pixel, and the logo at its own size.
            BufferedImage image = (BufferedImage) back.getGlyph(i);
            if (i < 2) {
                assertEquals(W, image.getWidth());
                assertEquals(H, image.getHeight());
                assertEquals(expected[i], image.getRGB(p[0], p[1]));
            } else {
                assertEquals(10, image.getWidth());
                assertEquals(RED, image.getRGB(5, 5));
            }
        }
    }

    @Test
    void givesTheWebAndExportConfigsOfAColumnAndAPieChart() throws Exception {
        // Cloned so the title is not set on the shared preset.
        Chart columnChart = (Chart) ColumnIndependentChart.columnChartTypes[0].clone();
        columnChart.setTitle(new Title("Sales"));
        ChartPainter painter = painter(columnChart);
        painter.setID("chart1");
        painter.setWidgetDependenced(new String[]{"area"});
        painter.setSelectedIndex(1);

        JSONObject web = painter.createJSONConfig(null, 0, 1);
        assertEquals("chart1", web.getString("ID"));
        assertEquals(W, web.getInt("width"));
        assertEquals(1, web.getInt("selectedIndex"));
        assertEquals("area", web.getJSONArray("widgetDependenced").getString(0));
        JSONArray items = web.getJSONArray("items");
        // All three glyphs are web items; the image one is inlined as a base64 PNG data URI.
        assertEquals(3, items.length());
        assertTrue(items.getJSONObject(2).getString("image").startsWith("data:image/png;base64,"));

        JSONObject export = painter.createExportJSONConfig();
        JSONArray charts = export.getJSONArray("charts");
        // Only the two chart glyphs are exported; the image is left out.
        assertEquals(2, charts.length());
        String[] types = {"Bar", "Pie"};
        for (int i = 0; i < 2; i++) {
            PlotGlyph plotGlyph = ((ChartGlyph) painter.getGlyph(i)).getPlotGlyph();
            JSONObject plot = items.getJSONObject(i).getJSONObject("chartGlyph").getJSONObject("plotGlyph");
            JSONObject chart = charts.getJSONObject(i);
            assertEquals(painter.getGlyphName(i), items.getJSONObject(i).getString("name"));
            // The column preset reports its chart type as Bar in both configs.
            assertEquals(types[i], plot.getString("chartType"));
            assertEquals(types[i], chart.getString("chartType"));
            JSONArray series = plot.getJSONArray("series");
            JSONArray exported = chart.getJSONObject("data").getJSONArray("series");
            // Each series' point values in both configs must equal the glyph's own data point
            // values, category by category.
            assertEquals(plotGlyph.getSeriesSize(), series.length());
            for (int s = 0; s < series.length(); s++) {
                JSONArray points = series.getJSONObject(s).getJSONArray("dataPoints");
                for (int c = 0; c < points.length(); c++) {
                    double value = plotGlyph.getSeries(s).getDataPoint(c).getValue();
                    assertEquals(value, points.getJSONObject(c).getDouble("value"));
                    assertEquals(value, exported.getJSONObject(s).getJSONArray("value").getDouble(c));
                }
            }
        }
        JSONObject columnPlot = items.getJSONObject(0).getJSONObject("chartGlyph").getJSONObject("plotGlyph");
        assertEquals("Bar2DPlotGlyph", columnPlot.getString("plotGlyphType"));
        // The second category label of the column sample data.
        assertEquals("Category2", columnPlot.getJSONObject("xAxis").getJSONArray("categoryLabels").getString(1));
        assertEquals("ValueAxisGlyph", columnPlot.getJSONObject("yAxis").getString("axisType"));
        JSONObject piePlot = items.getJSONObject(1).getJSONObject("chartGlyph").getJSONObject("plotGlyph");
        // A pie plot has no category axis in the web config.
        assertFalse(piePlot.has("xAxis"));
        // laid out at the painter's size though never painted: the pie labels are there
        assertTrue(piePlot.getJSONArray("series").getJSONObject(0).getJSONArray("dataPoints").getJSONObject(0)
                .getJSONObject("dataLabel").getString("text").endsWith("%"));
        // the changed attributes: the title text, the value axis range
        JSONObject attr = charts.getJSONObject(0).getJSONObject("attr");
        assertEquals("Sales", attr.getJSONObject("title").getString("text"));
        // The exported value axis maximum is the one the glyph computed in the web config.
        assertEquals(columnPlot.getJSONObject("yAxis").getDouble("maxValue"),
                attr.getJSONObject("plot").getJSONObject("yAxis").getDouble("maxValue"));
        // The pie chart's export attr carries no title entry.
        assertFalse(charts.getJSONObject(1).getJSONObject("attr").has("title"));
    }
}
