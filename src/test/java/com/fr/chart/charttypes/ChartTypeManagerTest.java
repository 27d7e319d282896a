/*
 * Tests the chart-type registry by firing the host's plugin-read, env-changed and servlet
 * stop/start events and checking which chart types, base names and JS files it then reports.
 * freshRegistry puts the singleton through a clear and a rebuild so each test starts from the
 * built-in types. The first test walks the built-in lookups and the life cycle. The second feeds a
 * plugin XML document through manager.readXML while a java.util.logging handler on "com.fr"
 * collects warnings. Server records into a static list, because the registry creates its own
 * instance from the class name in the XML.
 */
package com.fr.chart.charttypes;

import com.fr.chart.base.ChartInternationalNameContentBean;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartGetter;
import com.fr.chart.fun.PhantomServerInterface;
import com.fr.chart.fun.impl.AbstractIndependentChartProviderWithAPILevel;
import com.fr.general.GeneralContext;
import com.fr.plugin.PluginLicenseManager;
import com.fr.stable.fun.Authorize;
import com.fr.stable.plugin.PluginSimplify;
import com.fr.stable.web.ServletContext;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import org.junit.jupiter.api.Test;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The chart-type registry as the host drives it: plugin-read and env-changed events, and plugin XML.
 */
public class ChartTypeManagerTest {

    /**
     * Base names are expected in exactly this order: the test matches names[i] against
     * BUILT_IN[i], so index 0 is the column chart and index 3 the pie chart.
     */
    private static final String[] BUILT_IN = {"Column", "Line", "Bar", "Pie", "Area", "Scatter", "Bubble", "Radar",
            "Stock", "Meter", "Range", "Custom", "Gantt", "Donut", "Map", "Gis", "Funnel"};

    /** A plugin's provider, paid, with its own JS files (one also among the default files). */
    @Authorize
    public static class PaidProvider extends AbstractIndependentChartProviderWithAPILevel {
        /**
         * The registry reads this name into the base-name list, where the second test finds it at
         * index 17, right after the 17 built-ins.
         */
        public String getChartName() {
            return "Paid";
        }

        /**
         * The provider reuses the pie variants, so the second test can check the registered array
         * by identity with assertSame.
         */
        public Chart[] getChartTypes() {
            return PieIndependentChart.pieChartTypes;
        }

        /**
         * "/paid.js" is listed twice, and the same provider is also registered under two plot IDs,
         * yet the used-JS list grows by only two entries: 16 becomes 18.
         */
        public String[] getRequiredJS() {
            return new String[]{"/paid.js", "/paid.js", "/com/fr/web/core/js/chart.utils.js"};
        }
    }

    /** A plugin's provider written for an older API level. */
    public static class OldProvider extends PaidProvider {
        /**
         * A lower API level makes the registry refuse this provider: "OldChart" is never
         * registered, and a logged warning names this class.
         */
        public int currentAPILevel() {
            return 2;
        }
    }

    /**
     * The registry builds this from the class attribute in the XML, so the calls are recorded in a
     * static list that the test can read afterwards.
     */
    public static class Server implements PhantomServerInterface {
        static final List<String> CALLS = new ArrayList<String>();

        public void configServer(String ip, String port, String exe) {
            CALLS.add(ip + " " + port + " " + exe);
        }

        public void startSever() {
            CALLS.add("started");
        }
    }

    /**
     * Env-changed empties the registry and plugin-read-success refills it with the built-ins, as
     * the first test shows. The instance is fetched again after the events rather than reusing the
     * first call's result.
     */
    private static ChartTypeManager freshRegistry() {
        ChartTypeManager.getInstance();
        GeneralContext.fireEnvChanged();
        GeneralContext.firePluginReadSuccess();
        return ChartTypeManager.getInstance();
    }

    @Test
    public void builtInTypesAreRegisteredOnPluginReadAndDroppedOnEnvChange() {
        ChartTypeManager manager = freshRegistry();
        ChartInternationalNameContentBean[] names = manager.getAllChartBaseNames();
        assertEquals(BUILT_IN.length, names.length);
        for (int i = 0; i < names.length; i++) {
            String id = names[i].getPlotID();
            assertTrue(id.endsWith(BUILT_IN[i] + "Chart"), id);
            // The first variant of each type carries the same plot ID as its base name.
            assertEquals(id, manager.getChartTypes(id)[0].getPlot().getPlotID());
        }
        String column = names[0].getPlotID();
        String pie = names[3].getPlotID();
        assertSame(ColumnIndependentChart.columnChartTypes, manager.getChartTypes(column));
        // An unknown plot ID gives an empty array. A known ID after a servlet stop gives null
        // instead (see below).
        assertEquals(0, manager.getChartTypes("NoSuchChart").length);
        assertSame(ColumnIndependentChart.columnChartTypes[0], ChartTypeManager.getFirstChart());
        // With only built-ins registered, exactly 16 JS files are in use.
        assertEquals(16, manager.getUsedJSFiles().length);
        assertEquals("", manager.getWrapperName(pie));

        // ChartGetter is expected to give the same variants and the same number of base names as
        // the manager.
        ChartGetter getter = new ChartGetter();
        assertArrayEquals(manager.getChartTypes(pie), getter.getChartTypes(pie));
        assertEquals(BUILT_IN.length, getter.getAllChartBaseNames().length);

        // the host stops the web application: the providers drop their charts, and build them again on start
        ServletContext.fireServletStop();
        assertNull(manager.getChartTypes(column));
        ServletContext.fireServletStart();
        // The column provider rebuilds all seven of its variants when the servlet starts again.
        assertEquals(7, manager.getChartTypes(column).length);

        GeneralContext.fireEnvChanged();
        assertEquals(0, ChartTypeManager.getInstance().getAllChartBaseNames().length);
        assertEquals(null, ChartTypeManager.getFirstChart());
        GeneralContext.firePluginReadSuccess();
        assertEquals(BUILT_IN.length, ChartTypeManager.getInstance().getAllChartBaseNames().length);
    }

    @Test
    public void pluginXmlRegistersProvidersAndStartsTheFirstServer() throws Exception {
        final ChartTypeManager manager = freshRegistry();
        String column = ColumnIndependentChart.columnChartTypes[0].getPlot().getPlotID();
        // The "%s" takes the plotID, so the same paid provider can be registered under a new ID
        // and under the built-in column ID.
        String provider = "<IndependentChartProvider class=\"" + PaidProvider.class.getName() + "\" plotID=\"%s\"/>";
        String server = "<PhantomServer class=\"" + Server.class.getName() + "\" ip=\"127.0.0.1\" port=\"%s\" exe=\"phantom\"/>";
        // The child elements, in order: a new paid chart, the built-in column ID again, an old-API
        // provider, two PhantomServer entries on ports 8089 and 8090, and an element the registry
        // has no use for.
        String xml = "<Plugin>" + String.format(provider, "PaidChart") + String.format(provider, column)
                + "<IndependentChartProvider class=\"" + OldProvider.class.getName() + "\" plotID=\"OldChart\"/>"
                + String.format(server, "8089") + String.format(server, "8090") + "<Other/></Plugin>";
        // Each child tag name the manager reads is collected here, including the unknown "Other".
        final List<String> tags = new ArrayList<String>();
        final PluginSimplify plugin = new PluginSimplify("paid-plugin");
        final List<String> warnings = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is removed in the finally block so that later tests do not keep collecting
        // into this list.
        Logger.getLogger("com.fr").addHandler(handler);
        try {
            // readXMLObject hands the reader, positioned on the Plugin element, to manager.readXML
            // together with the tag list and the plugin.
            XMLableReader.createXMLableReader(new StringReader(xml)).readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    manager.readXML(reader, tags, plugin);
                }
            });
        } finally {
            Logger.getLogger("com.fr").removeHandler(handler);
        }

        assertEquals(Arrays.asList("IndependentChartProvider", "IndependentChartProvider", "IndependentChartProvider",
                "PhantomServer", "PhantomServer", "Other"), tags);
        assertSame(PieIndependentChart.pieChartTypes, manager.getChartTypes("PaidChart"));
        // Registering under an ID a built-in already holds leaves the built-in's column variants
        // in place.
        assertSame(ColumnIndependentChart.columnChartTypes, manager.getChartTypes(column));
        assertFalse(manager.containsPlot("OldChart"));
        assertTrue(warnings.toString().contains(OldProvider.class.getName()), warnings.toString());
        // The @Authorize annotation on the provider makes the registry register the plugin as
        // paid.
        assertTrue(PluginLicenseManager.getInstance().isPaidRegistered("paid-plugin"));
        // Only the first PhantomServer is configured and started; the second, on port 8090, leaves
        // no call.
        assertEquals(Arrays.asList("127.0.0.1 8089 phantom", "started"), Server.CALLS);
        String[] js = manager.getUsedJSFiles();
        assertEquals(18, js.length);
        assertEquals(Arrays.asList("/paid.js", "/com/fr/web/core/js/chart.utils.js"), Arrays.asList(js).subList(16, 18));
        assertEquals("Paid", manager.getAllChartBaseNames()[17].getName());
    }
}
