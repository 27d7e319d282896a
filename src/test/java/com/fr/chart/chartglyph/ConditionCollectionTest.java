/*
 * Tests how a ConditionCollection turns a default ConditionAttr and conditional ConditionAttrs,
 * matched by series index or series name, into the style of a DataSeries or DataPoint. It also
 * tests how that style is copied into GeneralInfo, ColorInfo, LineStyleInfo and DataPointLabelInfo
 * objects. createCollection builds a fresh fixture for each test, so the tests share no mutable
 * state apart from the COLORS palette. The other tests write the collection and an AreaColor to
 * XML and read them back, and they read XML in which extra attributes appear as Condition children
 * ahead of the data condition.
 */
package com.fr.chart.chartglyph;

import com.fr.base.CoreDecimalFormat;
import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AreaColor;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrAreaSeries;
import com.fr.chart.base.AttrAxisPosition;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBarSeries;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.base.AttrTrendLine;
import com.fr.chart.base.ChartAxisPosition;
import com.fr.chart.base.ChartConstants;
import com.fr.chart.base.ChartEquationType;
import com.fr.chart.base.ColorInfo;
import com.fr.chart.base.LineStyleInfo;
import com.fr.chart.base.TextAttr;
import com.fr.data.condition.CommonCondition;
import com.fr.general.FRFont;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

import static com.fr.chart.ChartTestUtils.reader;
import static com.fr.chart.ChartTestUtils.roundTrip;
import static com.fr.chart.ChartTestUtils.toXML;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

public class ConditionCollectionTest {

    /**
     * This palette is passed to the lookups as the fallback colour source. Series A, which has
     * index 0 and no colour condition, is expected to come out orange, the first entry.
     */
    private static final Color[] COLORS = {Color.orange, Color.cyan, Color.magenta};

    /**
     * Default: alpha 0.5, blue border, dashed line, value labels. Series 2 (by index) is red; series
     * "B" has a green background and alpha 0.8.
     */
    private static ConditionCollection createCollection() {
        ConditionCollection cc = new ConditionCollection();
        cc.getDefaultAttr().addDataSeriesCondition(new AttrAlpha(0.5f));
        cc.getDefaultAttr().addDataSeriesCondition(new AttrBorder(Color.blue, 1));
        cc.getDefaultAttr().addDataSeriesCondition(new AttrLineStyle(3));
        cc.getDefaultAttr().addDataSeriesCondition(new AttrContents("${VALUE}"));

        // The assertions expect series b, built with index 1, to pick up this red colour, and
        // series a, at index 0, not to. So the value 2 in this condition and the DataSeries index
        // differ by one.
        ConditionAttr byIndex = new ConditionAttr();
        byIndex.setCondition(new CommonCondition(ChartConstants.SERIES_INDEX, Integer.valueOf(2)));
        byIndex.addDataSeriesCondition(new AttrColor(Color.red));
        cc.addConditionAttr(byIndex);

        ConditionAttr byName = new ConditionAttr();
        byName.setCondition(new CommonCondition(ChartConstants.SERIES_NAME, "B"));
        byName.addDataSeriesCondition(new AttrBackground(ColorBackground.getInstance(Color.green)));
        byName.addDataSeriesCondition(new AttrAlpha(0.8f));
        cc.addConditionAttr(byName);
        return cc;
    }

    /**
     * Sets only the index and the name, the two values that the conditions in createCollection
     * look at.
     */
    private static DataSeries series(int index, String name) {
        DataSeries ds = new DataSeries(index);
        ds.setSeriesName(name);
        return ds;
    }

    @Test
    public void conditionsGiveEachSeriesAndPointItsStyle() throws Exception {
        ConditionCollection cc = createCollection();
        DataSeries a = series(0, "A");
        DataSeries b = series(1, "B");

        // Series a meets neither condition, so the merged attr holds no colour, and its colour
        // must come from the palette instead.
        assertNull(cc.getAttrByResult(a).getExisted(AttrColor.class));
        // Series b meets both conditions: red comes from the index condition and alpha 0.8 from
        // the name condition, in place of the default 0.5.
        ConditionAttr matchedB = cc.getAttrByResult(b);
        assertEquals(new AttrColor(Color.red), matchedB.getExisted(AttrColor.class));
        assertEquals(new AttrAlpha(0.8f), matchedB.getExisted(AttrAlpha.class));
        // No condition gives series a a colour, so getDataSeriesCondition takes it from the
        // palette: index 0 gives COLORS[0], which is orange.
        assertEquals(Color.orange, ((AttrColor) cc.getDataSeriesCondition(AttrColor.class, a, COLORS)).getSeriesColor());
        // Alpha is taken from the default attr. A null palette is passed because no colour is
        // looked up here.
        assertEquals(0.5f, ((AttrAlpha) cc.getDataSeriesCondition(AttrAlpha.class, a, null)).getAlpha());

        // A data point matches through its own series index and name.
        DataPoint point = new DataPoint();
        point.setSeriesIndex(1);
        point.setSeriesName("B");
        // The point carries index 1 and name "B", the same values as series b, so its merged attr
        // must equal b's.
        assertEquals(matchedB, cc.getAttrByResult(point));

        GeneralInfo infoA = new GeneralInfo();
        // changeStyleConditionWithInfo fills the info according to its type. A GeneralInfo
        // receives the palette colour as a ColorBackground, the default alpha and the blue border
        // of width 1.
        cc.changeStyleConditionWithInfo(infoA, a, COLORS);
        assertEquals(ColorBackground.getInstance(Color.orange), infoA.getBackground());
        assertEquals(0.5f, infoA.getAlpha());
        assertEquals(Color.blue, infoA.getBorderColor());
        assertEquals(1, infoA.getBorderStyle());
        // The info gets copies: changing it leaves the conditions alone.
        infoA.setAlpha(0.1f);
        assertEquals(new AttrAlpha(0.5f), cc.getDefaultAttr().getExisted(AttrAlpha.class));

        GeneralInfo infoB = new GeneralInfo();
        // The name condition's green background and 0.8 alpha take the place of the palette colour
        // and the default alpha.
        cc.changeStyleConditionWithInfo(infoB, point, COLORS);
        assertEquals(ColorBackground.getInstance(Color.green), infoB.getBackground());
        assertEquals(0.8f, infoB.getAlpha());

        ColorInfo colorB = new ColorInfo();
        // For a ColorInfo, the series colour comes from the matched red AttrColor rather than the
        // palette.
        cc.changeStyleConditionWithInfo(colorB, b, COLORS);
        assertEquals(Color.red, colorB.getSeriesAttrColor().getSeriesColor());

        LineStyleInfo lineA = new LineStyleInfo();
        // A LineStyleInfo combines the palette colour (orange for index 0) with the default line
        // style 3 and the default alpha 0.5.
        cc.changeStyleConditionWithInfo(lineA, a, COLORS);
        assertEquals(Color.orange, lineA.getAttrLineColor().getSeriesColor());
        assertEquals(3, lineA.getAttrLineStyle().getLineStyle());
        assertEquals(0.5f, lineA.getSeriesAttrAlpha().getAlpha());

        DataPointLabelInfo label = new DataPointLabelInfo();
        cc.changeStyleConditionWithInfo(label, a, COLORS);
        assertEquals("${VALUE}", label.getSeriesLabel());
        // a copy of the label info has label settings of its own
        DataPointLabelInfo copy = (DataPointLabelInfo) label.clone();
        // Only the copy is changed, so the original must keep "${VALUE}".
        copy.setSeriesLabel("${SERIES}");
        assertEquals("${VALUE}", label.getSeriesLabel());
    }

    @Test
    public void styleConditionsAreWrittenAndReadBack() throws Exception {
        ConditionCollection cc = createCollection();
        ConditionAttr def = cc.getDefaultAttr();
        // Further attribute kinds are added to the default attr so that the XML write and read of
        // each kind is exercised in one round trip.
        def.addDataSeriesCondition(new AttrBackground(ColorBackground.getInstance(Color.yellow)));
        def.addDataSeriesCondition(new AttrColor(Color.pink));
        def.addDataSeriesCondition(new AttrAxisPosition(ChartAxisPosition.AXIS_RIGHT));
        def.addDataSeriesCondition(new AttrBarSeries(ChartAxisPosition.AXIS_RIGHT));
        def.addDataSeriesCondition(new AttrAreaSeries(ChartAxisPosition.AXIS_LEFT));
        def.addDataSeriesCondition(new AttrMarkerType("RoundMarker"));
        AttrContents contents = new AttrContents("${SERIES}${BR}${VALUE}");
        contents.setPosition(6);
        TextAttr textAttr = new TextAttr();
        textAttr.setFRFont(FRFont.getInstance("Serif", Font.BOLD, 10f, Color.darkGray));
        textAttr.setRotation(-45);
        contents.setTextAttr(textAttr);
        // Each format is built from a DecimalFormat and the same pattern text.
        contents.setFormat(new CoreDecimalFormat(new DecimalFormat("#.##"), "#.##"));
        contents.setPercentFormat(new CoreDecimalFormat(new DecimalFormat("#0%"), "#0%"));
        def.addDataSeriesCondition(contents);
        AttrTrendLine trend = new AttrTrendLine();
        trend.setEquation(ChartEquationType.POLYNOMIAL);
        trend.setSquare(2);
        trend.setLineColor(Color.gray);
        // The trend line goes onto the index condition and a name onto the name condition, so
        // conditional attrs are round-tripped as well as the default.
        cc.getConditionAttr(0).addDataSeriesCondition(trend);
        cc.getConditionAttr(1).setName("series B");

        // roundTrip writes cc to XML and reads it into the fresh collection given as the second
        // argument.
        ConditionCollection read = roundTrip(cc, new ConditionCollection());
        assertEquals(cc, read);
        // The label's text attribute and formats came back too.
        assertNotEquals(new AttrContents("${SERIES}${BR}${VALUE}"), read.getDefaultAttr().getExisted(AttrContents.class));

        // A fractional value, 20.5, checks that the second number is not truncated on the way
        // through XML.
        AreaColor areaColor = new AreaColor(10, 20.5, Color.red);
        assertEquals(areaColor, roundTrip(areaColor, new AreaColor()));
    }

    @Test
    public void olderAttributesInConditionChildrenAreReadBesideTheDataCondition() throws Exception {
        ConditionAttr expected = new ConditionAttr();
        expected.setName("old");
        expected.setCondition(new CommonCondition(ChartConstants.SERIES_INDEX, Integer.valueOf(1)));
        // The XML of an attr that has only a name and a condition; its first "<Condition " is the
        // data condition's element.
        String current = toXML(expected);
        // Two Condition elements carrying a colour and a trend line, with their colours written as
        // RGB integers.
        String older = "<Condition class=\"com.fr.chart.AttrColor\"><Attr color=\"" + Color.red.getRGB() + "\"/></Condition>"
                + "<Condition class=\"com.fr.chart.AttrTrendLine\"><Attr equation=\"POLYNOMIAL\" square=\"3\" lineColor=\"" + Color.gray.getRGB() + "\"/></Condition>";
        // Placing the extra elements in front of the first "<Condition " puts them before the data
        // condition. The reader must still read the data condition and also turn each extra
        // element into a data series condition.
        ConditionAttr read = (ConditionAttr) reader(current.replace("<Condition ", older + "<Condition "))
                .readXMLObject(new ConditionAttr());

        // The expected attr gains the same two attributes, in the order they appear in the XML.
        expected.addDataSeriesCondition(new AttrColor(Color.red));
        AttrTrendLine trend = new AttrTrendLine();
        trend.setEquation(ChartEquationType.POLYNOMIAL);
        trend.setSquare(3);
        trend.setLineColor(Color.gray);
        expected.addDataSeriesCondition(trend);
        assertEquals(expected, read);
    }
}
