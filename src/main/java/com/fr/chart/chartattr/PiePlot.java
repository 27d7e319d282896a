/*
 * Pie plot that relies on Plot's NormalChartData install but creates DataPoint4Pie points. It
 * keeps one static sample dataset shared by 2D and 3D pies. writeXML wraps the shared content in a
 * PiePlot tag and calls writeAttr, a hook left empty here that subclasses fill with their own
 * tags.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataPoint4Pie;
import com.fr.chart.chartglyph.PiePlotGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;

/**
 * 饼图: 没有坐标轴, 每个分类一个饼, 每个系列是饼中的一块.
 */
public class PiePlot extends Plot {

    private static final long serialVersionUID = -2893214796712254360L;

    /**
     * The sample uses the first string category and four series of one value each, so it draws one
     * pie with slices 40, 30, 20 and 10.
     */
    private static final Object[] PIE_CATEGORY = {ChartUtils.CATEGORY_STRING[0]};
    private static final Object[] PIE_SERIES = {
            Inter.getLocText("FR-Chart-Data_Series") + "1",
            Inter.getLocText("FR-Chart-Data_Series") + "2",
            Inter.getLocText("FR-Chart-Data_Series") + "3",
            Inter.getLocText("FR-Chart-Data_Series") + "4"
    };
    private static final Object[][] PIE_VALUES = {{"40"}, {"30"}, {"20"}, {"10"}};
    /**
     * 2D和3D饼图共用的示例数据
     */
    public static final ChartData PIE_DATA = new NormalChartData(PIE_CATEGORY, PIE_SERIES, PIE_VALUES);

    public PiePlot() {
    }

    public PlotGlyph createPlotGlyph(ChartData chartData) {
        PiePlotGlyph glyph = new PiePlotGlyph();
        install4PlotGlyph(glyph, chartData);
        return glyph;
    }

    /**
     * 饼图的数据点带引导线
     */
    protected DataPoint createDataPoint() {
        return new DataPoint4Pie();
    }

    public ChartData defaultChartData() {
        // The same static instance is returned on every call rather than a new dataset.
        return PIE_DATA;
    }

    public String getPlotID() {
        return "FineReportPieChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.PIE;
    }

    /**
     * 包装标签PiePlot, 里面是共有的内容和子类的属性标签
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("PiePlot");
        super.writeXML(writer);
        // writeAttr runs after the shared content and before the wrapper closes.
        writeAttr(writer);
        writer.end();
    }

    /**
     * 写出子类自己的属性标签, 二维饼图没有
     */
    protected void writeAttr(XMLPrintWriter writer) {
    }

    public boolean equals(Object obj) {
        // This requires the exact same class rather than instanceof, so a PiePlot and a Pie3DPlot
        // never compare equal even when their shared state matches.
        return obj != null && obj.getClass() == getClass() && super.equals(obj);
    }
}
