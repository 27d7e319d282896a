/*
 * Exercises createTopChartData, which cuts chart data to the top categories and series, either
 * merging the rest under the OTHER label or dropping them. It also removes categories and series
 * with no numeric value, applies present labels and thins very long category lists. Most cases
 * assert on the data object passed in, since the method rewrites it in place.
 */
package com.fr.chart.chartdata;

import com.fr.base.present.Present;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.jupiter.api.Test;

import static com.fr.chart.ChartTestUtils.d;
import static com.fr.chart.chartdata.ChartDataTableTest.row;
import static org.junit.jupiter.api.Assertions.*;

/**
 * TopDefinition.createTopChartData: top-N with "other", discarding, presents and thinning.
 */
class ChartDataTopTest {

    static final String OTHER = "ParameterD-The_Other";

    static NormalChartData data() {
        // Row i is 10 to the power i times 1 to 4, so every cell shows which series and category
        // it came from.
        return new NormalChartData(d("c1", "c2", "c3", "c4"), d("s1", "s2", "s3", "s4"), new Object[][]{
                d(1, 2, 3, 4), d(10, 20, 30, 40), d(100, 200, 300, 400), d(1000, 2000, 3000, 4000)});
    }

    /**
     * -1 is passed below where no limit is wanted; one flag drives discarding for both categories
     * and series.
     */
    static TopDefinition top(int cate, int series, boolean discardOther) {
        TopDefinition definition = new OneValueCDDefinition();
        definition.setTopCate(cate);
        definition.setTopSeries(series);
        definition.setDiscardOtherCate(discardOther);
        definition.setDiscardOtherSeries(discardOther);
        return definition;
    }

    /**
     * Present with no state that wraps a value in angle brackets; equality by type and empty XML
     * methods let definitions carrying it compare equal after a round trip.
     */
    public static class Brackets implements Present {
        public boolean equals(Object o) {
            return o instanceof Brackets;
        }

        public Object present(Object value, Calculator calculator) {
            return "<" + value + ">";
        }

        public void readXML(XMLableReader reader) {
        }

        public void writeXML(XMLPrintWriter writer) {
        }

        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    @Test
    void topCategoriesAndSeriesWithOtherOrDropped() {
        NormalChartData other = (NormalChartData) top(2, 2, false).createTopChartData(data(), null);
        assertArrayEquals(d("c1", "c2", OTHER), other.getCategory_array());
        assertArrayEquals(d("s1", "s2", OTHER), other.getSeries_array());
        // The OTHER category sums c3 and c4, so 3 + 4 = 7 for s1. The OTHER series sums s3 and s4:
        // 100 + 1000 = 1100 in c1 and 300 + 400 + 3000 + 4000 = 7700 in the merged column.
        assertArrayEquals(d(1.0, 2.0, 7.0), row(other, 0));
        assertArrayEquals(d(1100.0, 2200.0, 7700.0), row(other, 2));

        NormalChartData dropped = (NormalChartData) top(2, 2, true).createTopChartData(data(), null);
        assertArrayEquals(d("c1", "c2"), dropped.getCategory_array());
        assertArrayEquals(d("s1", "s2"), dropped.getSeries_array());
        assertArrayEquals(d(10.0, 20.0), row(dropped, 1));
    }

    @Test
    void nullCategoriesAndSeriesDroppedAndPresents() {
        NormalChartData data = new NormalChartData(d("c1", "c2", "c3"), d("s1", "s2", "s3"), new Object[][]{
                d(1, null, 3), d(null, "x", null), d(2, null, 4)});
        TopDefinition definition = top(-1, -1, false);
        definition.setDiscardNullCate(true);
        definition.setDiscardNullSeries(true);
        definition.setCategoryPresent(new Brackets());
        definition.setSeriesPresent(new Brackets());
        definition.createTopChartData(data, Calculator.createCalculator());
        assertArrayEquals(d("c1", "c3"), data.getCategory_array());
        assertArrayEquals(d("s1", "s3"), data.getSeries_array());
        assertArrayEquals(d(2.0, 4.0), row(data, 1));
        assertEquals("<c3>", data.getCategoryPresentLabel(1));
        assertEquals("<s3>", data.getSeriesPresentLabel(1));

        // a value row shorter than the categories loses only the columns it has
        NormalChartData shortRow = new NormalChartData(d("c1", "c2", "c3"), d("s1", "s2"), new Object[][]{d(1, null, 2), d(3)});
        TopDefinition nullCate = top(-1, -1, false);
        nullCate.setDiscardNullCate(true);
        // c2 is null in s1 and absent from the one-cell s2 row, so it goes; the s2 row keeps its 3
        // and has no c3 cell.
        nullCate.createTopChartData(shortRow, null);
        assertArrayEquals(d("c1", "c3"), shortRow.getCategory_array());
        assertArrayEquals(d(3.0, null), row(shortRow, 1));
    }

    @Test
    void thousandsOfCategoriesAreThinned() {
        Object[] cates = new Object[2500];
        Object[] values = new Object[2500];
        for (int i = 0; i < cates.length; i++) {
            cates[i] = "c" + i;
            values[i] = new Integer(i + 1);
        }
        values[4] = null;
        // the second row is shorter than the categories: its missing cells count as empty
        NormalChartData data = new NormalChartData(cates, d("s", "t"), new Object[][]{values, d(7, 8, 9, 10)});
        top(-1, -1, false).createTopChartData(data, null);
        // 2500 categories thin to 834. The values show which were kept: 2 occurs only at index 1,
        // the single null of the first row is at index 4, and 2500 is the final category; in the
        // short row, index 1 holds 8 and index 4 is missing.
        assertEquals(834, data.getCategoryLabelCount());
        assertEquals(2.0, data.getValueAt(0, 0).doubleValue());
        assertNull(data.getValueAt(0, 1));
        assertEquals(2500.0, data.getValueAt(0, 833).doubleValue());
        assertEquals(8.0, data.getValueAt(1, 0).doubleValue());
        assertNull(data.getValueAt(1, 1));
    }

    @Test
    void scatterKeepsTopSeriesAndMergesOrDropsTheRest() {
        ScatterChartData scatter = new ScatterChartData(d("a", "b", "c", "n"),
                new Object[][]{d(1), d(2, 3), d(4), d(5)}, new Object[][]{d(1), d(2, 3), d(4), d("x")});
        TopDefinition definition = top(-1, 1, false);
        definition.setDiscardNullSeries(true);
        definition.setSeriesPresent(new Brackets());
        definition.createTopChartData(scatter, null);
        // Top 1 keeps a. n, whose y is the text x, is dropped by null-series discarding, and b's
        // two points and c's one merge into OTHER, with c's x value 4 last.
        assertEquals(2, scatter.getItemCount());
        assertEquals(OTHER, scatter.getOriginalItem(1));
        assertEquals("<a>", scatter.getPresentItem(0));
        assertEquals(3, scatter.getValueCount(1));
        assertEquals(4, scatter.getX(1, 2).intValue());
    }
}
