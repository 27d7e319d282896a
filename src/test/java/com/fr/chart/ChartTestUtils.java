package com.fr.chart;

import com.fr.base.MemoryTableData;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartdata.OneValueCDDefinition;
import com.fr.chart.chartdata.TableDataDefinition;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.FoldLine;
import com.fr.data.util.function.SumFunction;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * What the chart tests share: XML round trips, chart data from small tables, and pixel checks.
 */
public class ChartTestUtils {

    /**
     * Varargs gathered into an array, so table rows can be written inline.
     */
    public static Object[] d(Object... values) {
        return values;
    }

    public static String toXML(XMLable object) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        object.writeXML(writer);
        writer.flush();
        return out.toString();
    }

    public static XMLableReader reader(String xml) throws Exception {
        return XMLableReader.createXMLableReader(new StringReader(xml));
    }

    /** Writes the object as XML and reads it into the empty one, which it returns. */
    public static <T extends XMLReadable> T roundTrip(XMLable written, T empty) throws Exception {
        // readXMLObject fills the given object. That same object is returned, not the reader's
        // result.
        reader(toXML(written)).readXMLObject(empty);
        return empty;
    }

    public static Chart writeAndRead(Chart chart) throws Exception {
        return roundTrip(chart, new Chart());
    }

    public static ChartData calc(TableDataDefinition definition) {
        // A fresh calculator and the default data processor, so no report context is needed.
        return definition.calcu4ChartData(Calculator.createCalculator(), DataProcessor.DEFAULT);
    }

    /** Rows of {category, series, value}, summed by category and series. */
    public static ChartData sumData(Object[][] rows) {
        // Several rows with the same category and series are added into one value.
        OneValueCDDefinition definition = new OneValueCDDefinition(null, "cate", "ser", "val", new SumFunction());
        definition.setTableData(new MemoryTableData(new String[]{"cate", "ser", "val"}, rows));
        return calc(definition);
    }

    /** The chart drawn from its own sample data, as pixels. */
    public static int[] pixels(Chart chart, int w, int h) {
        // Drawn at 96 dpi. The array is row-major with scan width w, so pixel (x, y) is at index y
        // * w + x.
        return chart.createGlyph(chart.defaultChartData()).toImage(w, h, 96).getRGB(0, 0, w, h, null, 0, w);
    }

    public static double value(DataSeries series, int category) {
        return series.getDataPoint(category).getValue();
    }

    /** The 3x3 pixels (with alpha) around a point inside the plot: edges are anti-aliased. */
    public static List<Color> around(BufferedImage image, Rectangle2D plot, double x, double y) {
        List<Color> colors = new ArrayList<Color>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                // The point is relative to the plot's corner and truncated. It must lie at least
                // one pixel inside the image, or getRGB throws.
                colors.add(new Color(image.getRGB((int) (plot.getX() + x) + dx, (int) (plot.getY() + y) + dy), true));
            }
        }
        return colors;
    }

    /** The most opaque pixel around a point inside the plot. */
    public static Color pixel(BufferedImage image, Rectangle2D plot, double x, double y) {
        Color best = null;
        for (Color c : around(image, plot, x, y)) {
            // Strictly greater, so on a tie the first pixel scanned is kept. The list always has
            // nine entries, so the result is never null.
            best = best == null || c.getAlpha() > best.getAlpha() ? c : best;
        }
        return best;
    }

    /** Each colour channel within 12. */
    public static boolean near(Color expected, Color actual) {
        // Alpha is not compared. A difference of 11 passes and 12 fails.
        return Math.abs(expected.getRed() - actual.getRed()) < 12 && Math.abs(expected.getGreen() - actual.getGreen()) < 12
                && Math.abs(expected.getBlue() - actual.getBlue()) < 12;
    }

    public static void assertNear(Color expected, Color actual) {
        assertTrue(near(expected, actual), expected + " vs " + actual);
    }

    /** The count of each kind of segment in the line, by PathIterator segment type. */
    public static int[] segments(FoldLine line) {
        // There is one slot per segment type, 0 to 4 (move, line, quad, cubic, close). Six doubles
        // fit the largest, a cubic.
        int[] count = new int[5];
        for (PathIterator it = line.getGeneralPath().getPathIterator(null); !it.isDone(); it.next()) {
            count[it.currentSegment(new double[6])]++;
        }
        return count;
    }
}
