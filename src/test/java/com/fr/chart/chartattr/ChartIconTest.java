/*
 * Renders a ChartIcon for each preset of each chart type the manager lists after the plugin-read
 * event, and requires a 400x225 image with more than 400 non-white pixels. It then paints the
 * small ad hoc icon of the first column preset at (50,40) on a black 300x200 canvas and checks
 * that only its box changes.
 */
package com.fr.chart.chartattr;

import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.chart.charttypes.ColumnIndependentChart;
import com.fr.chart.base.ChartInternationalNameContentBean;
import com.fr.general.GeneralContext;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 3: previews of every registered variant from its own sample data.
 */
public class ChartIconTest {

    private static int drawnPixels(BufferedImage image, int x0, int y0, int w, int h) {
        int count = 0;
        for (int x = x0; x < x0 + w; x++) {
            for (int y = y0; y < y0 + h; y++) {
                // Masks off alpha, so only pure white RGB counts as blank.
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
                // 400 of the 90000 pixels is a low floor: it fails a blank icon but not a sparse
                // one; the message names the plot ID and the preset index.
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
        // One pixel before the box corner at (50,40) and one past its far corner at (220,140) stay
        // black.
        assertEquals(0, canvas.getRGB(49, 39) & 0xFFFFFF);
        assertEquals(0, canvas.getRGB(221, 141) & 0xFFFFFF);
        assertEquals(0xFFFFFF, canvas.getRGB(51, 41) & 0xFFFFFF);
        assertTrue(drawnPixels(canvas, 50, 40, 170, 100) > 100);
    }
}
