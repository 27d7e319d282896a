/*
 * Line chart plot that adds a curve flag to CategoryPlot. On construction it also puts a round
 * filled marker and a medium solid line into the default series condition, unless that condition
 * already has them. createPlotGlyph installs the shared state and data, then installs the axes,
 * then sets the x axis to draw points between ticks. In XML, the parent content is wrapped in a
 * CategoryPlot tag and followed by a LineAttr child that carries Curve. readXML picks LineAttr out
 * after the parent has seen each node.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.LinePlotGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 折线图的内容类: 普通, 堆积, 百分比堆积.
 */
public class LinePlot extends CategoryPlot {

    private static final long serialVersionUID = 3326513429577637813L;

    // 缺省的线型: 中等粗细的实线
    private static final int DEFAULT_LINE_STYLE = 2;
    private static final String DEFAULT_MARKER = "RoundFilledMarker";

    /**
     * The three sample series names are the localized series label followed by 1, 2 and 3. Each
     * name pairs with the row of LINE_VALUE at the same index.
     */
    private static final Object[] LINE_SERIES_NAME = new Object[]{
            Inter.getLocText("FR-Chart-Data_Series") + "1",
            Inter.getLocText("FR-Chart-Data_Series") + "2",
            Inter.getLocText("FR-Chart-Data_Series") + "3"
    };
    /**
     * The sample values have one row per series, in LINE_SERIES_NAME order, and six string values
     * per row.
     */
    private static final Object[][] LINE_VALUE = {
            {"14", "20", "15", "18", "16", "22"},
            {"6", "9", "12", "8", "13", "18"},
            {"10", "4", "7", "11", "9", "6"}
    };

    private boolean isCurve = false;

    /**
     * 缺省每个系列画实线和圆点标记
     */
    public LinePlot() {
        // getExisted is checked before each add, so a default condition that already holds a
        // marker or a line style keeps it and gets no second one.
        ConditionAttr defAttr = getConditionCollection().getDefaultAttr();
        if (defAttr.getExisted(AttrMarkerType.class) == null) {
            defAttr.addDataSeriesCondition(new AttrMarkerType(DEFAULT_MARKER));
        }
        if (defAttr.getExisted(AttrLineStyle.class) == null) {
            defAttr.addDataSeriesCondition(new AttrLineStyle(DEFAULT_LINE_STYLE));
        }
    }

    /**
     * 设置是不是曲线
     * @param isCurve 是不是曲线
     */
    public void setCurve(boolean isCurve) {
        this.isCurve = isCurve;
    }

    /**
     * 是不是曲线
     * @return 如果曲线返回 true
     */
    public boolean isCurve() {
        return this.isCurve;
    }

    /**
     * 创建画图层
     * @param ecd 图表数据
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData ecd) {
        LinePlotGlyph plotGlyph = new LinePlotGlyph();

        // The axes are installed after the data. The between-tick setting is applied last, to the
        // x axis glyph the plot glyph holds at that point.
        install4PlotGlyph(plotGlyph, ecd);
        installAxisGlyph(plotGlyph, ecd);
        //折线图，数据点在两刻度中间
        plotGlyph.getxAxisGlyph().setDrawBetweenTick(true);

        return plotGlyph;
    }

    /**
     * This is an overload, not an override, because the parameter type is LinePlotGlyph. It runs
     * only when the static type is LinePlotGlyph, as in createPlotGlyph. The base call installs
     * the shared state and data, and then the curve flag is added.
     */
    public void install4PlotGlyph(LinePlotGlyph plotGlyph, ChartData ecd) {
        super.install4PlotGlyph(plotGlyph, ecd);

        plotGlyph.setCurve(isCurve);
    }

    public ChartData defaultChartData() {
        // The x axis setting chooses date or string sample categories. getxAxis is cast to
        // CategoryAxis, so it must be one here.
        return ((CategoryAxis) getxAxis()).isDate() ?
                new NormalChartData(ChartUtils.LONG_CATEGORY_DATE, LINE_SERIES_NAME, LINE_VALUE) :
                new NormalChartData(ChartUtils.LONG_CATEGORY_STRING, LINE_SERIES_NAME, LINE_VALUE);
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // super.readXML sees every node first, and LineAttr is then handled here. A missing Curve
        // attribute reads as false.
        if (reader.isChildNode() && "LineAttr".equals(reader.getTagName())) {
            this.setCurve(reader.getAttrAsBoolean("Curve", false));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // The CategoryPlot wrapper is written here because the base writeXML writes content only.
        writer.startTAG("CategoryPlot");
        super.writeXML(writer);
        writer.startTAG("LineAttr").attr("Curve", this.isCurve).end();
        writer.end();
    }

    public boolean equals(Object obj) {
        // On top of the type check and super.equals, the curve flag is the only extra field
        // compared.
        return (obj instanceof LinePlot) && super.equals(obj)
                && ((LinePlot) obj).isCurve() == this.isCurve;
    }

    @Override
    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.LINE;
    }

    @Override
    public String getPlotID() {
        return "FineReportLineChart";
    }
}
