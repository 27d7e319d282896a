/*
 * Runs column-based table definitions over one small in-memory table and checks the chart data,
 * JSON config and parameter dependences they produce. calc() attaches the shared table to a
 * definition before evaluating it. row() and value() turn results into plain arrays and strings
 * that these assertions and the other chart data tests compare against. definitions() fixes an
 * order whose indexes otherTableDefinitions relies on.
 */
package com.fr.chart.chartdata;

import com.fr.base.Formula;
import com.fr.base.MemoryTableData;
import com.fr.base.Parameter;
import com.fr.chart.ChartTestUtils;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.general.data.DataModel;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.fr.chart.ChartTestUtils.d;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Table definitions turning a small in-memory table into chart data, their web config and dependences.
 */
class ChartDataTableTest {

    /**
     * Category a appears in three rows and b in one, so sums, averages and single values per
     * category all differ and can be told apart.
     */
    static MemoryTableData table() {
        return new MemoryTableData(new String[]{"cate", "sub", "ser", "val"}, new Object[][]{
                {"a", "p", "s1", 1}, {"a", "q", "s1", 2}, {"b", "p", "s2", 4}, {"a", "p", "s2", 8}});
    }

    /**
     * Replaces any table data already set on the definition.
     */
    static Object calc(TableDataDefinition definition) {
        definition.setTableData(table());
        return ChartTestUtils.calc(definition);
    }

    /**
     * Values of one series across every category, each number turned into a Double so it equals
     * double literals in assertArrayEquals; absent values stay null. The length follows the
     * category count, not the series row.
     */
    static Object[] row(NormalChartData data, int series) {
        Object[] row = new Object[data.getCategoryLabelCount()];
        for (int i = 0; i < row.length; i++) {
            Number n = data.getValueAt(series, i);
            row[i] = n == null ? null : new Double(n.doubleValue());
        }
        return row;
    }

    /**
     * Text of the first title value stored for the given area key.
     */
    static String value(GisMapChartData data, String area) {
        return ((MapAreaValue) data.getAddressTittleValue().get(area)).getTitleValue(0).getStringValue();
    }

    @Test
    void oneValueSumsAveragesLevelsAndNoCategory() {
        // Summing val per category and series: s1 has a = 1 + 2 = 3 and nothing for b, so null,
        // while s2 has a = 8 and b = 4.
        NormalChartData sum = (NormalChartData) calc(new OneValueCDDefinition(null, "cate", "ser", "val", new SumFunction()));
        assertArrayEquals(d("a", "b"), sum.getCategory_array());
        assertArrayEquals(d(3.0, null), row(sum, 0));
        assertArrayEquals(d(8.0, 4.0), row(sum, 1));
        NormalChartData avg = (NormalChartData) calc(new OneValueCDDefinition(null, "cate", "ser", "val", new AverageFunction()));
        // Average for s1 in a is (1 + 2) / 2 = 1.5.
        assertArrayEquals(d(1.5, null), row(avg, 0));

        OneValueCDDefinition levels = new OneValueCDDefinition(null, "cate", "ser", "val", new SumFunction());
        levels.addMoreCate("sub");
        NormalChartData two = (NormalChartData) calc(levels);
        // With sub as a second level, the labels repeat a, b once per sub value, and s1 splits
        // into (a,p) = 1 and (a,q) = 2 with no b entries.
        assertArrayEquals(d("a", "b", "a", "b"), two.getCategory_array());
        assertArrayEquals(d(1.0, null, 2.0, null), row(two, 0));

        // A category column name absent from the table yields one category labelled with that
        // name, and s2 sums all its rows: 4 + 8 = 12.
        NormalChartData one = (NormalChartData) calc(new OneValueCDDefinition(null, "none", "ser", "val", new SumFunction()));
        assertArrayEquals(d("none"), one.getCategory_array());
        assertArrayEquals(d(12.0), row(one, 1));

        // A table whose data model is empty produces no chart data at all, not an empty chart.
        assertNull(ChartTestUtils.calc(new OneValueCDDefinition(new MemoryTableData() {
            public DataModel createDataModel(Calculator c) {
                return DataModel.EMPTY_DATAMODEL;
            }
        }, "cate", "ser", "val", new SumFunction())));
    }

    /** more-name, scatter, bubble, stock, gantt, meter, map single, map more, GIS: also read back in ChartDataXMLTest */
    static TableDataDefinition[] definitions() {
        MoreNameCDDefinition more = new MoreNameCDDefinition();
        more.setCategoryName("cate");
        more.setDataFunction(new SumFunction());
        more.addSeriesDefinition(new SeriesDefinition("A", "ser"));
        more.addSeriesDefinition(new SeriesDefinition(null, "val"));
        ScatterTableDefinition scatter = new ScatterTableDefinition();
        scatter.setSeriesName("all");
        scatter.setScatterX("val");
        scatter.setScatterY("val");
        BubbleTableDefinition bubble = new BubbleTableDefinition();
        bubble.setSeriesName("ser");
        bubble.setBubbleX("val");
        bubble.setBubbleY("cate");
        bubble.setBubbleSize("val");
        StockTableDefinition stock = new StockTableDefinition();
        stock.setCateTime("cate");
        stock.setOpenString("val");
        GanttTableDefinition gantt = new GanttTableDefinition();
        gantt.setStepString("cate");
        gantt.setPlanStart("val");
        gantt.setItem("ser");
        MeterTableDefinition meter = new MeterTableDefinition();
        meter.setName("cate");
        meter.setValue("val");
        MapSingleLayerTableDefinition single = new MapSingleLayerTableDefinition();
        single.setAreaName("cate");
        single.addTitleValue(new SeriesDefinition("pop", "val"));
        single.addTitleValue(new SeriesDefinition("", "val"));
        MapMoreLayerTableDefinition mapMore = new MapMoreLayerTableDefinition();
        mapMore.setAreaName("cate");
        mapMore.addMoreLayerName("sub");
        mapMore.addTitleValue(new SeriesDefinition("pop", "val"));
        GisMapTableDefinition gis = new GisMapTableDefinition();
        gis.setAddress("cate");
        gis.setAddressName("sub");
        gis.setAddressType(false);
        gis.addTitleValue(new SeriesDefinition("pop", "val"));
        return new TableDataDefinition[]{more, scatter, bubble, stock, gantt, meter, single, mapMore, gis};
    }

    @Test
    void otherTableDefinitions() {
        TableDataDefinition[] definitions = definitions();
        NormalChartData more = (NormalChartData) calc(definitions[0]);
        // A null series name falls back to the column name val; series 1 sums val per category, a
        // = 1 + 2 + 8 = 11 and b = 4.
        assertArrayEquals(d("A", "val"), more.getSeries_array());
        assertArrayEquals(d(11.0, 4.0), row(more, 1));

        ScatterChartData scatter = (ScatterChartData) calc(definitions[1]);
        // The single series all is not a column name and still gets every row, so its fourth
        // point's y is the last row's 8.
        assertEquals(8, scatter.getY(0, 3).intValue());

        BubbleChartData bubble = (BubbleChartData) calc(definitions[2]);
        // Y reads the text column cate and comes back null; series s2's first point is the b row,
        // whose size is 4.
        assertNull(bubble.getY(1, 1));
        assertEquals(4, bubble.getSize(1, 0).intValue());

        assertEquals(4, ((StockChartData) calc(definitions[3])).getOpenValue(1).intValue());

        GanttChartData gantt = (GanttChartData) calc(definitions[4]);
        assertEquals(2, gantt.getPlanStart(0, 1).intValue());
        assertEquals(4, gantt.getPlanStart(1, 1).intValue());

        NormalChartData meter = (NormalChartData) calc(definitions[5]);
        // Meter gives one value per category: a yields 1, not the sum 11 of its three rows, and b
        // yields 4.
        assertArrayEquals(d(1.0, 4.0), row(meter, 0));

        MapAreaValue a = (MapAreaValue) ((GisMapChartData) calc(definitions[6])).getAddressTittleValue().get("a");
        // The single-layer map sums per area: a = 1 + 2 + 8 = 11.
        assertEquals(11.0, a.getTitleValue(0).getValue());

        GisMapChartData mapMore = (GisMapChartData) calc(definitions[7]);
        // Keyed by the sub value q, whose only row is (a,q,s1,2); the GIS definition keys by cate
        // instead, and b's only row has sub p and val 4.
        assertEquals("2", value(mapMore, "q"));
        assertEquals("a", mapMore.getAddressName().get("q"));

        GisMapChartData gis = (GisMapChartData) calc(definitions[8]);
        assertEquals("4", value(gis, "b"));
        assertEquals("p", gis.getAddressName().get("b"));
    }

    @Test
    void dataConfigOfLocalAndRemoteData() throws Exception {
        OneValueCDDefinition local = new OneValueCDDefinition(table(), "cate", "ser", "val", new SumFunction());
        JSONObject config = local.createDataConfig();
        // Local table data goes inline as each column's raw values in row order, not grouped by
        // category.
        assertEquals("SingleColumnDefinition", config.get("dataType"));
        assertEquals("[\"a\",\"a\",\"b\",\"a\"]", config.getJSONObject("tableData").get("cate").toString());

        final File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        // The first JSON row holds the column names; the last data row has a null value that must
        // come out as null.
        Files.write(file.toPath(), "[[\"cate\",\"val\"],[\"x\",5],[\"y\",null]]".getBytes("UTF-8"));
        MeterTableDefinition remote = new MeterTableDefinition();
        remote.setName("cate");
        remote.setValue("val");
        // Overriding createDataModel makes the table's rows come from the JSON file; the config
        // then gives the file path with a remote data source and reports auto refresh as
        // supported.
        remote.setTableData(new MemoryTableData() {
            public DataModel createDataModel(Calculator c) {
                return new JSONDataModel(file.getPath());
            }
        });
        config = remote.createDataConfig();
        assertEquals(file.getPath(), config.get("tableData"));
        assertEquals("remote", config.get("dataSource"));
        assertTrue(remote.isSupportAutoRefresh());
        NormalChartData data = (NormalChartData) ChartTestUtils.calc(remote);
        assertArrayEquals(d(5.0, null), row(data, 0));
    }

    @Test
    void dependenceListsParametersOfTheTable() {
        OneValueCDDefinition definition = new OneValueCDDefinition();
        definition.setTableData(new MemoryTableData() {
            public ParameterProvider[] getParameters(Calculator c) {
                return new ParameterProvider[]{new Parameter("p1", new Formula("=$p2")), new Parameter("$p3", "v")};
            }
        });
        // p1 gets a $ prefix, the formula it holds adds its reference $p2, and the already
        // prefixed $p3 appears with a single $.
        assertEquals(Arrays.asList("$p1", "$p2", "$p3"), Arrays.asList(definition.dependence(Calculator.createCalculator())));
    }
}
