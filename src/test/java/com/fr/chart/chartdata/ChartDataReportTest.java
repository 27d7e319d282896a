/*
 * Evaluates each kind of formula-based report definition against one shared set of parameters and
 * checks the chart data it builds, plus the JSON data config of the normal definition.
 * calculator() supplies the parameter values. definitions() builds nine definitions in a fixed
 * order, and the test below picks them by index. Each createChartData call gets a fresh
 * calculator, so no evaluation state carries from one definition to the next.
 */
package com.fr.chart.chartdata;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import org.junit.jupiter.api.Test;

import static com.fr.chart.ChartTestUtils.d;
import static com.fr.chart.chartdata.ChartDataTableTest.row;
import static com.fr.chart.chartdata.ChartDataTableTest.value;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Report definitions turning formulas over parameters into chart data.
 */
class ChartDataReportTest {

    /**
     * Array-valued parameters give one entry per category or point: cate, sub, v1 and v2 have two
     * entries each, and steps and v3 have three.
     */
    static Calculator calculator() {
        Calculator c = Calculator.createCalculator();
        c.pushNameSpace(ParameterMapNameSpace.create(new ParameterProvider[]{
                new Parameter("cate", d("a", "b")), new Parameter("sub", d("p", "q")), new Parameter("v1", d(1, 2)),
                new Parameter("v2", d(3, 4)), new Parameter("name", "S1"), new Parameter("steps", d("x", "y", "x")),
                new Parameter("v3", d(1, 2, 3))}));
        return c;
    }

    static Formula f(String content) {
        return new Formula(content);
    }

    /** normal, scatter, bubble, stock, gantt, meter, map single, map more, GIS: also read back in ChartDataXMLTest */
    static ReportDataDefinition[] definitions() {
        NormalReportDataDefinition normal = new NormalReportDataDefinition();
        normal.setCategoryName(f("=$cate"));
        normal.add(new SeriesDefinition(f("=$name"), f("=$v1")));
        normal.add(new SeriesDefinition("lit", f("=$v2")));
        ScatterSeriesValue series = new ScatterSeriesValue();
        series.setScatterSeriesName(f("=$name"));
        series.setScatterSeriesX(f("=$v1"));
        series.setScatterSeriesY(f("=$v2"));
        ScatterReportDefinition scatter = new ScatterReportDefinition();
        scatter.addSeriesValue(series);
        BubbleReportDefinition bubble = new BubbleReportDefinition();
        // The scatter and bubble definitions share the same series value object; bubble adds v1 as
        // its size formula.
        bubble.addSeriesValue(series, f("=$v1"));
        StockReportDefinition stock = new StockReportDefinition();
        stock.setCategoryName(f("=$cate"));
        stock.setStockOpen(f("=$v1"));
        stock.setStockClose(f("=$v2"));
        GanttReportDefinition gantt = new GanttReportDefinition();
        gantt.setCategoryName(f("=$steps"));
        gantt.setPlanStart(f("=$v3"));
        MeterReportDefinition meter = new MeterReportDefinition();
        meter.setValue(f("=$v2"));
        MapSingleLayerReportDefinition single = new MapSingleLayerReportDefinition();
        single.setCategoryName(f("=$cate"));
        single.addTitleValue(new SeriesDefinition("pop", f("=$v2")));
        MapMoreLayerReportDefinition more = new MapMoreLayerReportDefinition();
        more.setCategoryName(f("=$cate"));
        more.addMoreLayer(f("=$sub"));
        more.addTitleValue(new SeriesDefinition(f("=$name"), f("=$v1")));
        GisMapReportDefinition gis = new GisMapReportDefinition();
        gis.setCategoryName(f("=$cate"));
        gis.setAddressName(f("=$sub"));
        gis.addTitleValue(new SeriesDefinition("pop", f("=$v1")));
        return new ReportDataDefinition[]{normal, scatter, bubble, stock, gantt, meter, single, more, gis};
    }

    @Test
    void reportDefinitionsEvaluateTheirFormulas() {
        ReportDataDefinition[] definitions = definitions();
        // Categories come from cate and series names are S1, evaluated from a formula, and the
        // literal lit; series 1 holds v2, that is 3 and 4.
        NormalChartData normal = (NormalChartData) definitions[0].createChartData(calculator());
        assertArrayEquals(d("a", "b"), normal.getCategory_array());
        assertArrayEquals(d("S1", "lit"), normal.getSeries_array());
        assertArrayEquals(d(3.0, 4.0), row(normal, 1));
        // Keeping one top category and discarding the rest leaves only a; executeData gets only a
        // calculator, with null for the other arguments. definitions[0] stays changed for the rest
        // of this test.
        definitions[0].setTopCate(1);
        definitions[0].setDiscardOtherCate(true);
        normal = (NormalChartData) definitions[0].executeData(null, null, calculator(), null);
        assertArrayEquals(d("a"), normal.getCategory_array());

        ScatterChartData scatter = (ScatterChartData) definitions[1].createChartData(calculator());
        // Second point of the only series: x from v1 is 2 and y from v2 is 4; the bubble size also
        // reads v1, so it is 2 as well.
        assertEquals(2, scatter.getX(0, 1).intValue());
        assertEquals(4, scatter.getY(0, 1).intValue());
        assertEquals(2, ((BubbleChartData) definitions[2].createChartData(calculator())).getSize(0, 1).intValue());

        StockChartData stock = (StockChartData) definitions[3].createChartData(calculator());
        assertEquals(3, stock.getCloseValue(0).intValue());

        GanttChartData gantt = (GanttChartData) definitions[4].createChartData(calculator());
        // steps repeats x over plan starts 1, 2 and 3, and the assertions pin 3 at index 1 and 2
        // at index 2 of the first row.
        assertEquals(3, gantt.getPlanStart(0, 1).intValue());
        assertEquals(2, gantt.getPlanStart(0, 2).intValue());

        NormalChartData meter = (NormalChartData) definitions[5].createChartData(calculator());
        assertArrayEquals(d(3.0, 4.0), row(meter, 0));

        // Single-layer map: area a carries the first v2 value, read back as the text 3.
        assertEquals("3", value((GisMapChartData) definitions[6].createChartData(calculator()), "a"));
        GisMapChartData more = (GisMapChartData) definitions[7].createChartData(calculator());
        // The more-layer map keys each area by its sub value and stores the category as its
        // address name: q pairs with b, both second entries, and carries v1's 2. The GIS
        // definition maps the other way, keyed by category b with address name q.
        assertEquals("2", value(more, "q"));
        assertEquals("b", more.getAddressName().get("q"));
        GisMapChartData gis = (GisMapChartData) definitions[8].createChartData(calculator());
        assertEquals("2", value(gis, "b"));
        assertEquals("q", gis.getAddressName().get("b"));
    }

    @Test
    void reportDataConfig() throws Exception {
        com.fr.json.JSONObject config = definitions()[0].createDataConfig();
        // The config carries the formula text itself, not its evaluated value, and this report
        // definition reports no auto refresh.
        assertEquals("=$cate", config.get("categoryName"));
        assertEquals("lit", config.getJSONArray("series").getJSONObject(1).get("title"));
        assertFalse(definitions()[0].isSupportAutoRefresh());
    }
}
