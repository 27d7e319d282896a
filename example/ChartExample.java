/*
 * Command-line host for the chart library: main picks one of four commands from args[0], and each
 * command works through the shared ChartTypeManager. The list command prints each plot ID with its
 * name and variant count. The icon and save commands look up one registered variant through
 * variant() and write its preview PNG or its XML. The render command builds a Chart, reads a data
 * definition, binds command-line parameters into a Calculator, turns a CSV file into table data,
 * and paints the chart into a PNG with a JSON config beside it. Any other command or a wrong
 * argument count prints usage and exits with status 2.
 */
import com.fr.base.MemoryTableData;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.chart.base.ChartInternationalNameContentBean;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartIcon;
import com.fr.chart.chartattr.ChartPainter;
import com.fr.chart.chartattr.ChartXMLCompatibleUtils;
import com.fr.chart.chartdata.ReportDataDefinition;
import com.fr.chart.chartdata.TableDataDefinition;
import com.fr.chart.chartdata.TopDefinition;
import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.general.GeneralContext;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, and no more: registers the chart types, then lists them, draws a variant's preview,
 * saves a chart's settings, or draws a chart from a data definition over a CSV table.
 * <pre>
 * list
 * icon   PLOT_ID VARIANT OUT.png
 * save   PLOT_ID VARIANT OUT.xml
 * render CHART DEFINITION.xml TABLE.csv OUT.png [NAME=V1,V2 ...]    (CHART is PLOT_ID:VARIANT or a saved file)
 * </pre>
 */
public class ChartExample {

    /**
     * Output size in pixels for render; the painter, the image buffer and the paint call all take
     * this same pair, so they stay in step.
     */
    private static final int WIDTH = 600;
    private static final int HEIGHT = 400;
    /**
     * Resolution handed to ChartPainter.paint.
     */
    private static final int DPI = 96;

    public static void main(String[] args) throws Exception {
        ChartTypeManager manager = ChartTypeManager.getInstance();
        GeneralContext.firePluginReadSuccess();
        // A missing command becomes the empty string, which matches no branch and so falls through
        // to the usage message.
        String command = args.length > 0 ? args[0] : "";
        if ("list".equals(command)) {
            for (ChartInternationalNameContentBean bean : manager.getAllChartBaseNames()) {
                // Prints one tab-separated line per base chart: plot ID, display name and the
                // number of variants, which is one more than the largest VARIANT index that icon,
                // save and render accept.
                System.out.println(bean.getPlotID() + "\t" + bean.getName() + "\t" + manager.getChartTypes(bean.getPlotID()).length);
            }
        } else if ("icon".equals(command) && args.length == 4) {
            ImageIO.write(new ChartIcon(variant(manager, args[1], args[2])).createIconImage(), "png", new File(args[3]));
        } else if ("save".equals(command) && args.length == 4) {
            // save writes the variant through the chart's own writeXML, the same form render reads
            // back when CHART names an existing file.
            XMLPrintWriter writer = XMLPrintWriter.create(new FileWriter(args[3]));
            variant(manager, args[1], args[2]).writeXML(writer);
            writer.close();
        } else if ("render".equals(command) && args.length >= 5) {
            // render needs CHART, DEFINITION, TABLE and OUT; every argument after args[4] is a
            // parameter.
            render(manager, args);
        } else {
            System.err.println("usage: list | icon PLOT_ID VARIANT OUT.png | save PLOT_ID VARIANT OUT.xml"
                    + " | render CHART DEFINITION.xml TABLE.csv OUT.png [NAME=V1,V2 ...]");
            System.exit(2);
        }
    }

    /**
     * Treats VARIANT as a zero-based index into the plot's registered charts, so "2" picks
     * charts[2]. A non-integer throws NumberFormatException, and an index outside 0..length-1
     * throws with the variant count in the message.
     */
    private static Chart variant(ChartTypeManager manager, String plotID, String index) {
        Chart[] charts = manager.getChartTypes(plotID);
        int i = Integer.parseInt(index);
        if (i < 0 || i >= charts.length) {
            throw new IllegalArgumentException(plotID + " has " + charts.length + " variants");
        }
        return charts[i];
    }

    private static void render(ChartTypeManager manager, String[] args) throws Exception {
        // CHART is taken as PLOT_ID:VARIANT only when it splits into exactly two parts and no file
        // of that name exists. Otherwise it is parsed as a saved chart XML, so a file whose name
        // contains one colon still loads as a file.
        String[] plotAndVariant = args[1].split(":");
        Chart chart = plotAndVariant.length == 2 && !new File(args[1]).exists()
                ? variant(manager, plotAndVariant[0], plotAndVariant[1])
                : (Chart) reader(args[1]).readXMLObject(new Chart());
        // The definition file must yield a data definition; a null result stops rendering here,
        // before any parameter or CSV work.
        TopDefinition definition = ChartXMLCompatibleUtils.readDefinition(reader(args[2]));
        if (definition == null) {
            throw new IllegalArgumentException("no data definition in " + args[2]);
        }

        List<ParameterProvider> parameters = new ArrayList<ParameterProvider>();
        // Each extra argument must contain '='. The text after the first '=' is split on commas,
        // so "N=5" gives the single value "5" and "K=a,b" gives the array {"a","b"}.
        for (int i = 5; i < args.length; i++) {
            String[] nameValues = args[i].split("=", 2);
            String[] values = nameValues[1].split(",");
            parameters.add(new Parameter(nameValues[0], values.length == 1 ? values[0] : values));
        }
        // The parameters become one namespace on a fresh calculator, and both data branches below
        // evaluate with it.
        Calculator calculator = Calculator.createCalculator();
        calculator.pushNameSpace(ParameterMapNameSpace.create(parameters.toArray(new ParameterProvider[0])));

        ChartData data;
        // Only a table definition reads TABLE.csv. Any other definition is treated as a report
        // definition and evaluated with just the calculator, so the CSV goes unused.
        if (definition instanceof TableDataDefinition) {
            ((TableDataDefinition) definition).setTableData(readCSV(new File(args[3])));
            data = ((TableDataDefinition) definition).calcu4ChartData(calculator, DataProcessor.DEFAULT);
        } else {
            data = ((ReportDataDefinition) definition).executeData(null, null, calculator, null);
        }

        ChartPainter painter = new ChartPainter();
        painter.setWidth(WIDTH);
        painter.setHeight(HEIGHT);
        // The glyph is registered under the file-name part of CHART: "P:2" is used as it stands,
        // and "dir/c.xml" becomes "c.xml".
        painter.addNamedGlyph(new File(args[1]).getName(), chart.createGlyph(data));
        // Uses an ARGB buffer, so any pixels the painter leaves untouched stay transparent in the
        // PNG.
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        painter.paint(g, WIDTH, HEIGHT, DPI, null);
        g.dispose();
        File out = new File(args[4]);
        ImageIO.write(image, "png", out);
        // The JSON file sits beside the PNG with the last extension replaced, so out/c.png gives
        // out/c.json and a name with no dot just gets ".json" added. When OUT has no directory
        // part, the parent is null and the file lands in the working directory.
        String json = painter.createJSONConfig(null, 0, 1).toString(2);
        Files.write(new File(out.getParentFile(), out.getName().replaceFirst("\\.[^.]*$", "") + ".json").toPath(),
                json.getBytes(StandardCharsets.UTF_8));
    }

    private static XMLableReader reader(String path) throws IOException {
        // The Reader is closed in finally, whether creating the XMLableReader succeeds or throws.
        Reader in = new FileReader(path);
        try {
            return XMLableReader.createXMLableReader(in);
        } finally {
            in.close();
        }
    }

    /** A CSV table: a header row, then rows; cells that read as numbers become numbers. */
    private static MemoryTableData readCSV(File file) throws IOException {
        // The first line is the header and must exist; its column count fixes the width of every
        // row.
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",", -1);
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().length() == 0) {
                continue;
            }
            // The -1 limit keeps trailing empty cells. Under header "a,b,c", the line "1,,x" gives
            // {1.0, null, "x"} and "2" gives {2.0, null, null}; cells beyond the header are
            // dropped.
            String[] cells = line.split(",", -1);
            Object[] row = new Object[header.length];
            for (int i = 0; i < row.length && i < cells.length; i++) {
                row[i] = cell(cells[i].trim());
            }
            rows.add(row);
        }
        return new MemoryTableData(header, rows.toArray(new Object[0][]));
    }

    /**
     * The text arrives already trimmed. An empty cell becomes null, anything Double.valueOf
     * accepts (such as "3.5" or "1e3") becomes a Double, and any other text stays a String.
     */
    private static Object cell(String text) {
        if (text.length() == 0) {
            return null;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
