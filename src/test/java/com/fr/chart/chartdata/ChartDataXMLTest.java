/*
 * Writes every chart data definition from the table and report tests as XML, reads it back through
 * ChartXMLCompatibleUtils and checks its class, its equality and its clone. Older XML layouts and
 * an unknown tag are also read, along with the reader for old series conditions.
 */
package com.fr.chart.chartdata;

import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.chartattr.ChartXMLCompatibleUtils;
import com.fr.data.util.function.AverageFunction;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fr.chart.ChartTestUtils.d;
import static com.fr.chart.ChartTestUtils.reader;
import static com.fr.chart.ChartTestUtils.toXML;
import static com.fr.chart.chartdata.ChartDataTableTest.row;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Definitions written as XML and read back through ChartXMLCompatibleUtils, older forms included.
 */
class ChartDataXMLTest {

    @Test
    void everyDefinitionIsReadBackEqual() throws Exception {
        // Sets the optional parts the shared arrays leave at defaults: an average function, a
        // second category level, a top limit, null-series discarding and a category present.
        OneValueCDDefinition oneValue = new OneValueCDDefinition(ChartDataTableTest.table(), "cate", "ser", "val", new AverageFunction());
        oneValue.addMoreCate("sub");
        oneValue.setTopCate(3);
        oneValue.setDiscardNullSeries(true);
        oneValue.setCategoryPresent(new ChartDataTopTest.Brackets());
        List<TopDefinition> definitions = new ArrayList<TopDefinition>(Arrays.asList(ChartDataTableTest.definitions()));
        definitions.addAll(Arrays.asList(ChartDataReportTest.definitions()));
        definitions.add(oneValue);
        for (TopDefinition definition : definitions) {
            String xml = toXML(definition);
            TopDefinition back = ChartXMLCompatibleUtils.readDefinition(reader(xml));
            assertEquals(definition.getClass(), back.getClass());
            // The written XML is the failure message, so a mismatch shows what was stored.
            assertEquals(definition, back, xml);
            assertEquals(definition, definition.clone());
        }
        // An unrecognised root tag reads as null rather than throwing.
        assertNull(ChartXMLCompatibleUtils.readDefinition(reader("<Unknown/>")));
    }

    @Test
    void olderForms() throws Exception {
        // In the old layout topValue becomes the top series count and each entry holds a formula,
        // so evaluating it gives categories a and b and series S over v1.
        TopDefinition old = ChartXMLCompatibleUtils.readDefinition(reader("<SeriesListDefinition><Top topCate=\"2\" topValue=\"3\"/>"
                + "<CategoryList><Entry value=\"=$cate\"/></CategoryList>"
                + "<SeriesList><SeriesEntry name=\"S\"><O t=\"S\" v=\"=$v1\"/></SeriesEntry></SeriesList></SeriesListDefinition>"));
        assertEquals(2, old.getTopCate());
        assertEquals(3, old.getTopSeries());
        NormalChartData data = (NormalChartData) ((NormalReportDataDefinition) old).createChartData(ChartDataReportTest.calculator());
        assertArrayEquals(d("a", "b"), data.getCategory_array());
        assertArrayEquals(d("S"), data.getSeries_array());
        assertArrayEquals(d(1.0, 2.0), row(data, 0));
        assertTrue(ChartXMLCompatibleUtils.readDefinition(reader("<ReportDataDefinition/>")) instanceof NormalReportDataDefinition);

        final List<Object> conditions = new ArrayList<Object>();
        // The callback runs once per child, giving one slot each: a fully qualified and a bare
        // class name both resolve, an unknown class gives null, and a known class on a tag other
        // than Condition gives null too.
        reader("<Attrs><Condition class=\"com.fr.chart.AttrColor\"/><Condition class=\"AttrBorder\"/>"
                + "<Condition class=\"AttrUnknown\"/><Other class=\"AttrColor\"/></Attrs>").readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader r) {
                conditions.add(ChartXMLCompatibleUtils.read65SeriesAttr(r));
            }
        });
        assertTrue(conditions.get(0) instanceof AttrColor);
        assertTrue(conditions.get(1) instanceof AttrBorder);
        assertNull(conditions.get(2));
        assertNull(conditions.get(3));
    }
}
