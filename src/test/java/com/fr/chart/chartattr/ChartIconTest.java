package com.fr.chart.chartattr;

import com.fr.base.MemoryTableData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.chart.chartdata.OneValueCDDefinition;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.chart.charttypes.ColumnIndependentChart;
import com.fr.chart.base.ChartInternationalNameContentBean;
import com.fr.data.util.function.SumFunction;
import com.fr.general.GeneralContext;
import com.fr.script.Calculator;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Previews of every registered variant from its own sample data, and a column chart drawn from table data.
 */
public class ChartIconTest {

    private static int drawnPixels(BufferedImage image, int x0, int y0, int w, int h) {
        int count = 0;
        for (int x = x0; x < x0 + w; x++) {
            for (int y = y0; y < y0 + h; y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void everyVariantDrawsItsPreview() {
        ChartTypeManager.getInstance();
        GeneralContext.firePluginReadSuccess();
        ChartTypeManager manager = ChartTypeManager.getInstance();
        for (ChartInternationalNameContentBean bean : manager.getAllChartBaseNames()) {
            Chart[] charts = manager.getChartTypes(bean.getPlotID());
            for (int i = 0; i < charts.length; i++) {
                BufferedImage icon = new ChartIcon(charts[i]).createIconImage();
                assertEquals(400, icon.getWidth());
                assertEquals(225, icon.getHeight());
                assertTrue(drawnPixels(icon, 0, 0, 400, 225) > 400, bean.getPlotID() + " " + i);
            }
        }

        // the small preview paints at its place only, over a white 170x100 box
        ChartIcon4ADHOC small = new ChartIcon4ADHOC(ColumnIndependentChart.columnChartTypes[0]);
        BufferedImage canvas = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 300, 200);
        small.paintIcon(null, g, 50, 40);
        g.dispose();
        assertEquals(0, canvas.getRGB(49, 39) & 0xFFFFFF);
        assertEquals(0, canvas.getRGB(221, 141) & 0xFFFFFF);
        assertEquals(0xFFFFFF, canvas.getRGB(51, 41) & 0xFFFFFF);
        assertTrue(drawnPixels(canvas, 50, 40, 170, 100) > 100);
    }

    @Test
    public void columnChartDrawsTableData() {
        MemoryTableData table = new MemoryTableData(new String[]{"Region", "Product", "Sales"}, new Object[][]{
                {"East", "Tea", 10}, {"East", "Tea", 20}, {"East", "Coffee", 15}, {"West", "Tea", 45}, {"West", "Coffee", 5}});
        OneValueCDDefinition definition = new OneValueCDDefinition(table, "Region", "Product", "Sales", new SumFunction());
        Chart chart = ColumnIndependentChart.columnChartTypes[0];
        ChartGlyph glyph = chart.createGlyph(definition.calcu4ChartData(Calculator.createCalculator(), DataProcessor.DEFAULT));
        BufferedImage image = glyph.toImage(500, 300, 96);

        double[][] sums = {{30, 45}, {15, 5}};
        Rectangle2D plot = glyph.getPlotGlyph().getBounds();
        DataPoint first = glyph.getPlotGlyph().getSeries(0).getDataPoint(0);
        double unit = first.getShape().getBounds2D().getHeight() / sums[0][0];
        for (int s = 0; s < 2; s++) {
            DataSeries series = glyph.getPlotGlyph().getSeries(s);
            for (int c = 0; c < 2; c++) {
                Rectangle2D bar = series.getDataPoint(c).getShape().getBounds2D();
                assertEquals(sums[s][c], series.getDataPoint(c).getValue(), 1e-9);
                assertEquals(sums[s][c] * unit, bar.getHeight(), 1.5);
                int rgb = image.getRGB((int) (plot.getX() + bar.getCenterX()), (int) (plot.getY() + bar.getCenterY()));
                assertTrue((rgb & 0xFFFFFF) != 0xFFFFFF, "bar " + s + "," + c + " is drawn");
            }
        }
    }
}
