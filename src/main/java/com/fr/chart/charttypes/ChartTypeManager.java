/*
 * Keeps the registry of chart type providers keyed by plot ID and answers lookups for their
 * templates, wrapper name, required scripts and image path. The registry is a static
 * insertion-ordered map shared by every instance, and getInstance empties it whenever it creates a
 * new singleton. An environment change nulls the singleton so the next getInstance starts over,
 * and a finished plugin read puts the built-in providers back. Plugin XML adds further providers
 * and can start one rendering server, loading each class by name and registering paid licenses
 * from its Authorize annotation. Failures there are logged, not thrown.
 */
package com.fr.chart.charttypes;

import com.fr.chart.base.ChartInternationalNameContentBean;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.fun.IndependentChartProvider;
import com.fr.chart.fun.PhantomServerInterface;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.plugin.PluginCollector;
import com.fr.plugin.PluginLicenseManager;
import com.fr.plugin.PluginMessage;
import com.fr.stable.ArrayUtils;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.ListSet;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.Authorize;
import com.fr.stable.plugin.ExtraChartTypeClassManagerProvider;
import com.fr.stable.plugin.PluginReadListener;
import com.fr.stable.plugin.PluginSimplify;
import com.fr.stable.xml.XMLableReader;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内置的ChartType类
 * * 其中将会包括如下类型:
 * <li>分组柱形图 </li>
 * <li>堆积柱形图 </li>
 * <li>分组条形图 </li>
 * <li>堆积条形图 </li>
 * <li>分组折线图 </li>
 * <li>折线图 </li>
 * <li>分组面积图 </li>
 * <li>堆积面积图 </li>
 * <li>饼图 </li>
 * <li>气泡图 </li>
 * <li>环形图 </li>
 * <li>散点图 </li>
 * <li>雷达图 </li>
 * ......
 */
public class ChartTypeManager implements ExtraChartTypeClassManagerProvider {
    /**
     * Null until the first getInstance and again after each environment change; creating it is
     * what clears chartTypes.
     */
    private static ChartTypeManager typeManager;
    private static ClassLoader loader = Thread.currentThread().getContextClassLoader();
    /**
     * Static and insertion-ordered: built-in IDs sit in readDefaultChartTypes order and plugin IDs
     * in the order they are added, which getFirstChart and getAllChartBaseNames follow.
     */
    private static LinkedHashMap<String, IndependentChartProvider> chartTypes = new LinkedHashMap<String, IndependentChartProvider>();
    /**
     * Set by the first PhantomServer tag whose class instantiates; startPhantomServer skips every
     * later tag once it is set.
     */
    private static PhantomServerInterface phantomServer = null;
    private static String SERVER_XML_TAG = "PhantomServer";
    
    /**
     * Base scripts that getUsedJSFiles puts ahead of the scripts the providers ask for.
     */
    private static String[] DEFAULT_JS = new String[]{
        "/com/fr/web/core/js/chart.utils.js",
        "/com/fr/web/core/js/chart.constants.js",
        "/com/fr/web/core/js/chart.shape.js",
        "/com/fr/web/core/js/chart.plotattr.js",
        "/com/fr/web/core/js/chart.axisglyph.js",
        "/com/fr/web/core/js/chart.datapoint.js",
        "/com/fr/web/core/js/chart.dataseries.js",
        "/com/fr/web/core/js/chart.glyph.js",
        "/com/fr/web/core/js/chart.legend.js",  
        "/com/fr/web/core/js/chart.datasheet.js",               
        "/com/fr/web/core/js/chart.handler.js",
        "/com/fr/web/core/js/chart.tooltip.js",  
        "/com/fr/web/core/js/chart.report.widget.js",
        "/com/fr/web/core/js/chart.form.widget.js",
        "/com/fr/web/core/js/chart.finechart.js",
        "/com/fr/web/core/js/chart.finecharts.js"
    };

    /**
     * 获取ChartTypeManager单例
     * @return ChartTypeManager单例
     */
    public static synchronized ChartTypeManager getInstance() {
        // Clearing only on first creation keeps existing registrations across repeated calls;
        // after envChanged the next call wipes the map before anything refills it.
        if (typeManager == null) {
            typeManager = new ChartTypeManager();
            chartTypes.clear();
        }
        return typeManager;
    }
    
    /**
     * 环境切换后把单例置空，下次获取时重新创建
     */
    private static synchronized void envChanged() {
        typeManager = null;
    }
    
    static{
        // getInstance runs first so a singleton exists, then it is nulled; the map is cleared not
        // now but at the next getInstance call.
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            @Override
            public void envChanged() {
                ChartTypeManager.getInstance();
                ChartTypeManager.envChanged();
            }
        });
        
        // After plugins are read, getInstance clears the map if the singleton had been nulled,
        // then the built-in types are put back.
        GeneralContext.addPluginReadListener(new PluginReadListener() {
            @Override
            public void success() {
                ChartTypeManager.getInstance();
                ChartTypeManager.readDefaultChartTypes();
            }
        });
    }
    
    private static void readDefaultChartTypes() {
        // put overwrites, so these built-in providers replace any provider registered earlier
        // under the same ID, unlike addChartType.
        chartTypes.put("FineReportColumnChart", new ColumnIndependentChart());
        chartTypes.put("FineReportLineChart", new LineIndependentChart());
        chartTypes.put("FineReportBarChart", new BarIndependentChart());
        chartTypes.put("FineReportPieChart", new PieIndependentChart());
        chartTypes.put("FineReportAreaChart", new AreaIndependentChart());
        chartTypes.put("FineReportScatterChart", new XYScatterIndependentChart());
        chartTypes.put("FineReportBubbleChart", new BubbleIndependentChart());
        chartTypes.put("FineReportRadarChart", new RadarIndependentChart());
        chartTypes.put("FineReportStockChart", new StockIndependentChart());
        chartTypes.put("FineReportMeterChart", new MeterIndependentChart());
        chartTypes.put("FineReportRangeChart", new RangeIndependentChart());
        chartTypes.put("FineReportCustomChart", new CustomIndependentChart());
        chartTypes.put("FineReportGanttChart", new GanttIndependentChart());
        chartTypes.put("FineReportDonutChart", new DonutIndependentChart());
        chartTypes.put("FineReportMapChart", new MapIndependentChart());
        chartTypes.put("FineReportGisChart", new GisMapIndependentChart());
        chartTypes.put("FineReportFunnelChart", new FunnelIndependentChart());
    }
    
    public static void addChartType(IndependentChartProvider chart, String plotId){
        // Keeps the first provider registered for an ID; a duplicate plotId is ignored, not
        // replaced.
        if (null != chartTypes && !chartTypes.containsKey(plotId)){
            chartTypes.put(plotId, chart);
        }
    }
    
    public Chart[] getChartTypes(String plotID) {
        // Unknown plot IDs get an empty array rather than null.
        if(this.containsPlot(plotID)){
            return chartTypes.get(plotID).getChartTypes();
        }
        return new Chart[0];
    }

    public String getWrapperName(String plotID) {
        if(this.containsPlot(plotID)){
            return chartTypes.get(plotID).getWrapperName();
        }
        return StringUtils.EMPTY;
    }

    public String[] getRequiredJS(String plotID) {
        if(this.containsPlot(plotID)){
            return chartTypes.get(plotID).getRequiredJS();
        }
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    public String getChartImagePath(String plotID) {
        if(this.containsPlot(plotID)){
            return chartTypes.get(plotID).getChartImagePath();
        }
        return StringUtils.EMPTY;
    }
    /**
     * Check shared by every per-ID lookup; it also returns false when the map field is null.
     */
    public boolean containsPlot(String plotID){
        return chartTypes != null && chartTypes.containsKey(plotID);
    }
    
    public ChartInternationalNameContentBean[] getAllChartBaseNames(){
        // Sized from the map so each provider gets one bean with its chart name and plot ID, in
        // registration order.
        ChartInternationalNameContentBean[] beanlist = new ChartInternationalNameContentBean[chartTypes.size()];
        int index = 0;
        for(Map.Entry<String,IndependentChartProvider> entry : chartTypes.entrySet()){
            String plotID = entry.getKey();
            IndependentChartProvider chart = entry.getValue();
            beanlist[index++] = new ChartInternationalNameContentBean(chart.getChartName(), plotID);
        }
        return beanlist;
    }
    /**
     * Returns the first template of the earliest-registered provider, or null when none is
     * registered.
     */
    public static Chart getFirstChart(){
        if (chartTypes == null || chartTypes.isEmpty()) {
            return null;
        }
        String plotID = null;
        Iterator<Map.Entry<String, IndependentChartProvider>> it = chartTypes.entrySet().iterator();
        if (it.hasNext()) {
            plotID = it.next().getKey();
        } else {
            return null;
        }
        return chartTypes.get(plotID).getChartTypes()[0];
    }
    
    /**
     * Gathers each provider's required scripts into a set, so a file listed by several providers
     * is added once, then places them after DEFAULT_JS.
     */
    public  String[] getUsedJSFiles() {
        Set<String> list = new ListSet<String>();
        Iterator<Map.Entry<String, IndependentChartProvider>> it = chartTypes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IndependentChartProvider> entry = it.next();
            IndependentChartProvider chart = entry.getValue();
            String[] jsfiles = chart.getRequiredJS();
            for (String jsfile : jsfiles){
                list.add(jsfile);
            }
        }
        return (String[])ArrayUtils.addAll(DEFAULT_JS, list.toArray(new String[0]));    
    }
    
    /**
     * Blank class names are ignored. Any exception from loading, licensing, instantiating or
     * casting is logged as class not found, and then no provider is added.
     */
    public void addChartTypeProvider(String typeClass, String plotID, PluginSimplify plugin){
        if (StringUtils.isNotBlank(typeClass)) {
            try {
                Class<?> typeClassClazz = Class.forName(typeClass);
                Authorize auth = typeClassClazz.getAnnotation(Authorize.class);
                if (null != auth) {
                    PluginLicenseManager.getInstance().registerPaid(auth, plugin);
                }
                IndependentChartProvider chartProvider = (IndependentChartProvider) typeClassClazz.newInstance();
                // If the collector reports an error for the current API level, the provider is not
                // registered and an update reminder is shown instead.
                if(PluginCollector.getCollector().isError(chartProvider, IndependentChartProvider.CURRENT_API_LEVEL, plugin.getPluginName())) {
                    PluginMessage.remindUpdate(typeClass);
                } else {
                    // Makes sure the singleton exists, which clears the map if it was just
                    // created, before the provider is added.
                    ChartTypeManager.getInstance();
                    addChartType(chartProvider, plotID);
                }
            } catch (Exception e) {
                FRLogger.getLogger().error("class not found:" + e.getMessage());
            }
        }
    }
    
    public void readXML(XMLableReader reader) {
        // Parses with no tag list and the NULL plugin placeholder.
        readXML(reader, null, PluginSimplify.NULL);
    }

    public void readXML(XMLableReader reader, List<String> plugins, PluginSimplify plugin) {
        // Only child nodes are handled; each child's tag name goes into plugins when a list is
        // given, whether or not the tag is recognised.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (plugins != null) {
                plugins.add(tagName);
            }
            if (ComparatorUtils.equals(tagName, "IndependentChartProvider")) {
                addChartTypeProvider(reader.getAttrAsString("class", StringUtils.EMPTY), reader.getAttrAsString("plotID", StringUtils.EMPTY), plugin);
            }
            
            // A PhantomServer tag names a server class plus ip, port and exe attributes, each
            // defaulting to empty.
            if (SERVER_XML_TAG.equals(tagName)) {
                startPhantomServer(reader.getAttrAsString("class", StringUtils.EMPTY),
                                                                reader.getAttrAsString("ip", StringUtils.EMPTY),
                                                                reader.getAttrAsString("port", StringUtils.EMPTY),
                                                                reader.getAttrAsString("exe", StringUtils.EMPTY),
                                                                plugin);
            }
        }
    }
    
    /**
     * Starts at most one server for the class's lifetime: it returns at once if one was already
     * created, and it logs any failure.
     */
    private void startPhantomServer(String serverClass, String ip, String port, String exe, PluginSimplify plugin) {
        if(phantomServer != null) {
            return;
        }
        if (StringUtils.isNotBlank(serverClass)) {
            try {
                Class<?> typeClassClazz = Class.forName(serverClass);
                Authorize auth = typeClassClazz.getAnnotation(Authorize.class);
                if (null != auth) {
                    PluginLicenseManager.getInstance().registerPaid(auth, plugin);
                }
                // The field is assigned before configServer and startSever run, so an exception
                // from either still leaves it set and blocks later attempts.
                phantomServer = (PhantomServerInterface)typeClassClazz.newInstance();
                phantomServer.configServer(ip, port, exe);
                phantomServer.startSever();
            } catch (Exception e) {
                FRLogger.getLogger().error("class not found:" + e.getMessage());
            }
        }
    }
}
