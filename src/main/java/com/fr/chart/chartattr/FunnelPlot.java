/*
 * Holds funnel chart settings with fixed sample data of one category and four series. The
 * constructor adds a default label condition, data points are made as funnel points, and XML
 * output is wrapped in a FunnelPlot tag. No funnel-specific attributes are stored.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.TextAttr;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataPoint4Funnel;
import com.fr.chart.chartglyph.FunnelPlotGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;

/**
 * 漏斗图: 没有坐标轴, 每个分类一个漏斗, 每个系列是一层, 按值从大到小自上而下.
 */
public class FunnelPlot extends Plot {

    private static final long serialVersionUID = 5186093157235908420L;

    private static final Object[] FUNNEL_CATEGORY = {"2014"};
    private static final Object[] FUNNEL_SERIES = {
            Inter.getLocText("FR-Chart-Data_Series") + "1",
            Inter.getLocText("FR-Chart-Data_Series") + "2",
            Inter.getLocText("FR-Chart-Data_Series") + "3",
            Inter.getLocText("FR-Chart-Data_Series") + "4"
    };
    /**
     * Four series with one value each, one value for each layer of the single category.
     */
    private static final Object[][] FUNNEL_VALUES = {{"100"}, {"80"}, {"50"}, {"20"}};
    private static final ChartData FUNNEL_DATA = new NormalChartData(FUNNEL_CATEGORY, FUNNEL_SERIES, FUNNEL_VALUES);

    /**
     * 缺省每层旁边显示系列名和值
     */
    public FunnelPlot() {
        ConditionAttr defAttr = getConditionCollection().getDefaultAttr();
        // Added only when the default condition has no AttrContents yet, so an existing label
        // setting is neither doubled nor replaced.
        if (defAttr.getExisted(AttrContents.class) == null) {
            AttrContents contents = new AttrContents("${SERIES}${VALUE}");
            // Gives the new label a text style object.
            contents.setTextAttr(new TextAttr());
            defAttr.addDataSeriesCondition(contents);
        }
    }

    public PlotGlyph createPlotGlyph(ChartData chartData) {
        FunnelPlotGlyph glyph = new FunnelPlotGlyph();
        install4PlotGlyph(glyph, chartData);
        return glyph;
    }

    protected DataPoint createDataPoint() {
        // Overrides the parent's hook so that each point is a DataPoint4Funnel.
        return new DataPoint4Funnel();
    }

    public ChartData defaultChartData() {
        return FUNNEL_DATA;
    }

    public String getPlotID() {
        return "FineReportFunnelChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.FUNNEL;
    }

    /**
     * 包装标签FunnelPlot, 里面是共有的内容
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("FunnelPlot");
        super.writeXML(writer);
        writer.end();
    }

    public boolean equals(Object obj) {
        // Only the parent's state is compared, since FunnelPlot adds no fields.
        return obj instanceof FunnelPlot && super.equals(obj);
    }
}
