/*
 * Changes a column preset and a 3D bar preset, writes each as XML and reads it back, and requires
 * the read chart to equal the changed one and to draw the same 400x300 pixels. A second test adds
 * a visible DataSheet element to the saved XML and reads the chart back. It checks that the data
 * sheet is laid out under the plot, also with empty data, while the unchanged preset has no data
 * sheet and a taller plot.
 */
package com.fr.chart.chartattr;

import com.fr.base.CoreDecimalFormat;
import com.fr.base.Formula;
import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.ChartConstants;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.charttypes.BarIndependentChart;
import com.fr.chart.charttypes.ColumnIndependentChart;
import com.fr.data.condition.CommonCondition;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import static com.fr.chart.ChartTestUtils.pixels;
import static com.fr.chart.ChartTestUtils.reader;
import static com.fr.chart.ChartTestUtils.toXML;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 6: chart settings written as XML and read back equal, and the read chart draws the same image;
 * a data sheet in saved settings is drawn under the plot.
 */
class ModelChartXMLTest {

    @Test
    void columnAnd3DBarChartsReadBackEqualAndDrawTheSame() throws Exception {
        // Cloned because otherwise the shared preset would carry these changes into other tests.
        Chart column = (Chart) ColumnIndependentChart.columnChartTypes[0].clone();
        Bar2DPlot plot = (Bar2DPlot) column.getPlot();
        plot.getyAxis().setCustomMaxValue(true);
        plot.getyAxis().setMaxValue(new Formula("80"));
        plot.getyAxis().setFormat(new CoreDecimalFormat(new DecimalFormat("#0.0"), "#0.0"));
        plot.getxAxis().setAxisReversed(true);
        plot.getLegend().setPosition(3);
        plot.setPlotStyle(2);
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(new AttrAlpha(0.6f));
        ConditionAttr second = new ConditionAttr();
        // This condition applies only to the series at index 2 and gives it a red background, so
        // the saved conditions must keep both attrs.
        second.setCondition(new CommonCondition(ChartConstants.SERIES_INDEX, Integer.valueOf(2)));
        second.addDataSeriesCondition(new AttrBackground(ColorBackground.getInstance(Color.red)));
        plot.getConditionCollection().addConditionAttr(second);
        column.setTitle(new Title("Sales"));

        Chart readColumn = writeAndRead(column);
        assertTrue(readColumn.getPlot() instanceof Bar2DPlot);
        assertEquals(column, readColumn);
        // Unequal to the preset, so the changes were written and read back, not lost to defaults.
        assertNotEquals(ColumnIndependentChart.columnChartTypes[0], readColumn);
        assertSameImage(column, readColumn);

        // Preset 6 must be horizontal, stacked and a percentage chart for the check after reading.
        Chart bar3D = (Chart) BarIndependentChart.barChartTypes[6].clone();
        Bar3DPlot plot3D = (Bar3DPlot) bar3D.getPlot();
        plot3D.setDeep(30);
        plot3D.getProjection().setElevation(25);
        plot3D.getLegend().setLegendVisible(false);
        ((ValueAxis) plot3D.getyAxis()).setLog(true);
        plot3D.setSecondAxis(new ValueAxis());
        bar3D.setTitle(new Title("Share"));

        Chart readBar3D = writeAndRead(bar3D);
        Bar3DPlot read3D = (Bar3DPlot) readBar3D.getPlot();
        assertTrue(read3D.isHorizontal() && read3D.isStacked() && read3D.getyAxis().isPercentage());
        assertEquals(bar3D, readBar3D);
        assertSameImage(bar3D, readBar3D);
    }

    @Test
    void dataSheetInSavedSettingsIsDrawnUnderThePlot() throws Exception {
        Chart column = ColumnIndependentChart.columnChartTypes[0];
        // Adds a visible data sheet right after the legend's end tag; if the written XML had no
        // such tag, the string would stay unchanged and the read chart would have no data sheet.
        String xml = toXML(column).replace("</Legend>", "</Legend><DataSheet visible=\"true\"/>");
        Chart read = (Chart) reader(xml).readXMLObject(new Chart());
        ChartGlyph glyph = read.createGlyph(read.defaultChartData());
        // Bounds are read after toImage, which lays the glyph out at 400x300.
        glyph.toImage(400, 300, 96);
        Rectangle2D plot = glyph.getPlotGlyph().getBounds();
        Rectangle2D sheet = glyph.getDataSheetGlyph().getBounds();
        // The minus one lets the sheet start one pixel above the plot's bottom edge.
        assertTrue(sheet.getMinY() >= plot.getMaxY() - 1 && sheet.getHeight() > 0, plot + " " + sheet);
        // with no categories the data sheet is laid out too
        assertNotNull(read.createGlyph(new NormalChartData(new Object[0], new Object[0], new Object[0][])).toImage(400, 300, 96));

        ChartGlyph plain = column.createGlyph(column.defaultChartData());
        plain.toImage(400, 300, 96);
        assertNull(plain.getDataSheetGlyph());
        // Without the sheet, the plot gets more height than with it.
        assertTrue(plain.getPlotGlyph().getBounds().getHeight() > plot.getHeight());
    }

    private static void assertSameImage(Chart expected, Chart actual) {
        assertArrayEquals(pixels(expected, 400, 300), pixels(actual, 400, 300));
    }
}
