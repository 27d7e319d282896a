package com.fr.chart.charttypes;

import com.fr.base.Formula;
import com.fr.base.MemoryTableData;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AreaColor;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.GisMapPlot;
import com.fr.chart.chartattr.MapPlot;
import com.fr.chart.chartdata.GisMapReportDefinition;
import com.fr.chart.chartdata.GisMapTableDefinition;
import com.fr.chart.chartdata.MapMoreLayerTableDefinition;
import com.fr.chart.chartdata.SeriesDefinition;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataPoint4Map;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.MapPlotGlyph;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import static com.fr.chart.ChartTestUtils.calc;
import static com.fr.chart.ChartTestUtils.d;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Map and GIS charts: areas coloured by value, the GIS image and web JSON, settings through XML.
 */
class MapGisChartTest {

    // 普通地图缺省区间 0-20, ..., 80-100 的颜色
    private static final int[] BANDS = {0xDCE6F2, 0xB9CDE5, 0x95B3D7, 0x558ED5, 0x17375E};
    /**
     * The heat map's base colour; lower fifths blend it towards white.
     */
    private static final Color HEAT = new Color(0xC0504D);

    /** Expected colour: the normal map's band, or the heat map's fifth of min..max, lighter when lower. */
    private static int expected(boolean heat, double v, double min, double max) {
        // Normal map: v / 20 picks the band, clamped to 4, and the opaque alpha byte is added so
        // the value compares with BufferedImage.getRGB. For example, v = 40 gives band 2, and v =
        // 100 gives 5, clamped to 4.
        if (!heat) {
            return BANDS[Math.min(4, (int) (v / 20))] | 0xFF000000;
        }
        // Heat map: band 0 holds the values nearest max. With min 15 and max 88 each fifth is 14.6
        // wide: v = 88 gives band 0, rate 1 and HEAT itself, while v = 15 gives 73 / 14.6 = 5,
        // clamped to 4, so rate 0.2.
        int band = Math.min(4, (int) ((max - v) / ((max - min) / 5)));
        double rate = 1 - band / 5.0;
        int[] c = {HEAT.getRed(), HEAT.getGreen(), HEAT.getBlue()};
        for (int i = 0; i < 3; i++) {
            // Each channel moves towards 255 as the rate falls: with rate 0.2, a red channel of
            // 0xC0 (192) becomes round(255 - 63 * 0.2) = 242.
            c[i] = (int) Math.round(255 - (255 - c[i]) * rate);
        }
        return new Color(c[0], c[1], c[2]).getRGB();
    }

    /** Checks each drawn area at a pixel 3 px inside it and clear of its label; returns the areas checked. */
    private static int assertAreasColoured(ChartGlyph glyph, BufferedImage image, boolean heat, double min, double max) {
        // Shapes and label bounds are plot-local, so each probe point is shifted by the plot's
        // bounds to find its pixel in the image.
        MapPlotGlyph plot = (MapPlotGlyph) glyph.getPlotGlyph();
        Rectangle2D bounds = plot.getBounds();
        DataSeries series = plot.getSeries(0);
        int checked = 0;
        for (int i = 0; i < series.getDataPointCount(); i++) {
            DataPoint dp = series.getDataPoint(i);
            Shape shape = dp.getShape();
            // Data points with no shape are not drawn on the map; they are skipped and not
            // counted.
            if (shape == null) {
                continue;
            }
            // With no label, an empty rectangle is used, which Rectangle2D.intersects never
            // reports as hit, so no point is excluded.
            Rectangle2D label = dp.getDataLabel() == null ? new Rectangle2D.Double() : dp.getDataLabel().getBounds();
            Rectangle2D r = shape.getBounds2D();
            boolean found = false;
            // Scans the bounding box row by row and stops at the first point whose 6×6 square lies
            // wholly in the shape and clear of the label. That keeps the sample pixel 3 px from
            // anti-aliased edges and from label text.
            for (double y = r.getY(); y < r.getMaxY() && !found; y++) {
                for (double x = r.getX(); x < r.getMaxX() && !found; x++) {
                    Rectangle2D probe = new Rectangle2D.Double(x - 3, y - 3, 6, 6);
                    if (shape.contains(probe) && !probe.intersects(label)) {
                        found = true;
                        assertEquals(expected(heat, dp.getValue(), min, max),
                                image.getRGB((int) (bounds.getX() + x), (int) (bounds.getY() + y)), dp.getCategoryName());
                    }
                }
            }
            // Each drawn area must hold at least one such point, or the test fails with that
            // area's name.
            assertTrue(found, dp.getCategoryName());
            checked++;
        }
        return checked;
    }

    /** The heat-map control bar sits beside the legend, outside the plot: every band colour shows there. */
    private static void assertControlBar(ChartGlyph glyph, BufferedImage image) {
        assertNotNull(glyph.getMapControlBar());
        assertNotNull(glyph.getLegendGlyph());
        Rectangle2D plot = glyph.getPlotGlyph().getBounds();
        // Each of the five area colours must match some pixel outside the plot bounds exactly; the
        // whole image is scanned.
        for (int b = 0; b < 5; b++) {
            int color = ((MapPlotGlyph) glyph.getPlotGlyph()).getAreaColors().getColorByIndex(b).getRGB();
            boolean found = false;
            for (int y = 0; y < image.getHeight() && !found; y++) {
                for (int x = 0; x < image.getWidth() && !found; x++) {
                    found = !plot.contains(x, y) && image.getRGB(x, y) == color;
                }
            }
            assertTrue(found, "band " + b);
        }
    }

    @Test
    void mapVariantsColourAreasFromSampleAndTableData() {
        Chart[] charts = MapIndependentChart.mapChartTypes;
        assertEquals(2, charts.length);

        // Two layers: continent is layer 0 and country layer 1. Atlantis/Utopia is a row whose
        // area the test expects to be absent from the map.
        MemoryTableData table = new MemoryTableData(new String[]{"continent", "country", "sales"}, new Object[][]{
                {"Asia", "China", 40}, {"Asia", "Japan", 30}, {"Europe", "France", 90}, {"Atlantis", "Utopia", 5}});
        MapMoreLayerTableDefinition definition = new MapMoreLayerTableDefinition();
        definition.setTableData(table);
        definition.setAreaName("continent");
        definition.addMoreLayerName("country");
        definition.addTitleValue(new SeriesDefinition("Sales", "sales"));
        ChartData tableData = calc(definition);

        for (int v = 0; v < charts.length; v++) {
            boolean heat = ((MapPlot) charts[v].getPlot()).isHeatMap();
            assertEquals(v == 1, heat);

            // The sample data draws six areas; 15 and 88 are the min and max that expected uses
            // for the heat bands.
            ChartGlyph sample = charts[v].createGlyph(charts[v].defaultChartData());
            BufferedImage image = sample.toImage(800, 500, 96);
            assertEquals(6, assertAreasColoured(sample, image, heat, 15, 88));
            assertControlBar(sample, image);

            ChartGlyph glyph = charts[v].createGlyph(tableData);
            // 只有第0层且地图上有的区域画出: Asia 40+30, Europe 90
            assertEquals(2, assertAreasColoured(glyph, glyph.toImage(800, 500, 96), heat, 5, 90));
        }

        ChartGlyph glyph = charts[0].createGlyph(tableData);
        // Data points keyed by category name, so layer links can be checked per area.
        Map points = new HashMap();
        DataSeries series = glyph.getPlotGlyph().getSeries(0);
        for (int i = 0; i < series.getDataPointCount(); i++) {
            points.put(series.getDataPoint(i).getCategoryName(), series.getDataPoint(i));
        }
        DataPoint4Map asia = (DataPoint4Map) points.get("Asia");
        DataPoint4Map japan = (DataPoint4Map) points.get("Japan");
        // The layer-0 point links down to a next layer named after itself. The layer-1 country has
        // no further layer and points back to its continent.
        assertTrue(asia.isHasNextTo() && asia.getLayerIndex() == 0 && "Asia".equals(asia.getNameLayerTo()));
        assertTrue(!japan.isHasNextTo() && japan.getLayerIndex() == 1 && "Asia".equals(japan.getNameFrom()));
    }

    /** Rows of [address, address name?, value] per series of the web export, by address. */
    private static Map exported(ChartGlyph glyph) throws Exception {
        // Each row of the single "pop" series is keyed by its first element, the address, and kept
        // as its JSON text so that it can be compared as a whole string.
        Map rows = new HashMap();
        JSONArray array = glyph.getPlotGlyph().exportDataConfigArray();
        assertEquals(1, array.length());
        assertEquals("pop", array.getJSONObject(0).getString("seriesName"));
        JSONArray values = (JSONArray) array.getJSONObject(0).get("value");
        for (int i = 0; i < values.length(); i++) {
            rows.put(((JSONArray) values.get(i)).get(0), values.get(i).toString());
        }
        return rows;
    }

    @Test
    void gisVariantsDrawTheImageAndGiveEachAddressInTheWebJSON() throws Exception {
        // The category, address name and value come from formulas evaluated against the parameters
        // pushed into the calculator below.
        GisMapReportDefinition report = new GisMapReportDefinition();
        report.setCategoryName(new Formula("=$addr"));
        report.setAddressName(new Formula("=$names"));
        report.addTitleValue(new SeriesDefinition("pop", new Formula("=$pop")));
        Calculator calculator = Calculator.createCalculator();
        calculator.pushNameSpace(ParameterMapNameSpace.create(new ParameterProvider[]{
                new Parameter("addr", d("Hangzhou", "Ningbo")), new Parameter("names", d("HZ", "")),
                new Parameter("pop", d(12, 8))}));

        GisMapTableDefinition table = new GisMapTableDefinition();
        table.setTableData(new MemoryTableData(new String[]{"lnglat", "pop"}, new Object[][]{
                {"120.1,30.2", 12}, {"121.5,29.8", 8}}));
        table.setAddress("lnglat");
        // Sources like this one export addressType false in the plot JSON, while the report
        // definition above gives true.
        table.setAddressType(false);
        table.addTitleValue(new SeriesDefinition("pop", "pop"));

        Chart[] charts = GisMapIndependentChart.gisMapChartTypes;
        assertEquals(2, charts.length);
        for (int v = 0; v < charts.length; v++) {
            ChartGlyph reportGlyph = charts[v].createGlyph(report.createChartData(calculator));
            BufferedImage image = reportGlyph.toImage(400, 300, 96);
            Rectangle2D plot = reportGlyph.getPlotGlyph().getBounds();
            // The plot is expected to show this one opaque grey both at its centre and 2 px inside
            // its lower-left corner.
            assertEquals(0xFFEEEEEE, image.getRGB((int) plot.getCenterX(), (int) plot.getCenterY()));
            assertEquals(0xFFEEEEEE, image.getRGB((int) plot.getX() + 2, (int) plot.getMaxY() - 2));

            Map rows = exported(reportGlyph);
            // an empty address is left out of its own row only
            assertEquals("[\"Hangzhou\",\"HZ\",\"12\"]", rows.get("Hangzhou"));
            assertEquals("[\"Ningbo\",\"8\"]", rows.get("Ningbo"));
            JSONObject jo = reportGlyph.getPlotGlyph().toJSONObject(null);
            // Only the first variant has gisType set.
            assertEquals(v == 0, jo.getBoolean("gisType"));
            assertTrue(jo.getBoolean("addressType"));
            JSONObject series = (JSONObject) jo.getJSONArray("series").get(0);
            assertEquals("pop", series.getString("seriesName"));
            // Each data point in the JSON carries its series name as well as the series.
            assertEquals("pop", series.getJSONArray("dataPoints").getJSONObject(1).getString("seriesName"));

            ChartGlyph tableGlyph = charts[v].createGlyph(calc(table));
            image = tableGlyph.toImage(400, 300, 96);
            plot = tableGlyph.getPlotGlyph().getBounds();
            assertEquals(0xFFEEEEEE, image.getRGB((int) plot.getCenterX(), (int) plot.getCenterY()));
            rows = exported(tableGlyph);
            assertEquals("[\"120.1,30.2\",\"12\"]", rows.get("120.1,30.2"));
            assertEquals("[\"121.5,29.8\",\"8\"]", rows.get("121.5,29.8"));
            assertFalse(tableGlyph.getPlotGlyph().toJSONObject(null).getBoolean("addressType"));
        }
    }

    @Test
    void mapAndGisSettingsReadBackEqual() throws Exception {
        // the second variants: a heat map, a GIS chart that is not of the GIS type
        Chart map = (Chart) MapIndependentChart.mapChartTypes[1].clone();
        MapPlot plot = (MapPlot) map.getPlot();
        plot.setHeatColor(Color.green);
        // Removing one area colour and adding one keeps the count at five, which the read-back
        // copy must match.
        plot.getAreaColors().remove(0);
        plot.getAreaColors().add(new AreaColor(new Formula("100"), new Formula("200"), Color.red));
        Chart readMap = writeAndRead(map);
        assertEquals(map, readMap);
        assertEquals(5, ((MapPlot) readMap.getPlot()).getAreaColors().size());
        assertNotEquals(MapIndependentChart.mapChartTypes[1], readMap);

        Chart gis = (Chart) GisMapIndependentChart.gisMapChartTypes[1].clone();
        ((GisMapPlot) gis.getPlot()).setBaiduKey("baidu-key");
        ((GisMapPlot) gis.getPlot()).setGoogleKey("google-key");
        Chart readGis = writeAndRead(gis);
        assertEquals(gis, readGis);
        // The second GIS variant is not of the GIS type, and that flag must survive the XML round
        // trip.
        assertFalse(((GisMapPlot) readGis.getPlot()).isGisType());
        assertNotEquals(GisMapIndependentChart.gisMapChartTypes[1], readGis);
    }
}
