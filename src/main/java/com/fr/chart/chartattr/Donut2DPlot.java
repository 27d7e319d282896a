/*
 * Holds a donut chart's settings: an inner radius ratio and two gap ratios, along with fixed
 * sample data. createPlotGlyph builds a 2D glyph. install4PlotGlyph runs the common install and
 * then copies the three ratios onto the glyph; it takes the wider DonutPlotGlyph type so the 3D
 * subclass can reuse it. The ratios are saved and loaded through a DonutAttr tag. writeAttr is the
 * hook the subclass extends to add its own tags inside the DonutPlot wrapper.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.Donut2DPlotGlyph;
import com.fr.chart.chartglyph.DonutPlotGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 圆环图: 没有坐标轴, 每个分类一个同心圆环(第一个分类在最里面), 每个系列是环中的一段.
 */
public class Donut2DPlot extends Plot {

    private static final long serialVersionUID = -4371580349416474027L;

    /**
     * Used for new instances and again when an attribute is missing on read.
     */
    private static final double DEFAULT_INNER_RADIUS_PERCENT = 0.5;
    private static final double DEFAULT_CATEGORY_GAP = 0.2;

    private static final Object[] DONUT_CATEGORY = {"2013", "2014"};
    private static final Object[] DONUT_SERIES = {
            Inter.getLocText("FR-Chart-Data_Series") + "1",
            Inter.getLocText("FR-Chart-Data_Series") + "2",
            Inter.getLocText("FR-Chart-Data_Series") + "3"
    };
    /**
     * Three series with two values each, one value for each category in DONUT_CATEGORY.
     */
    private static final Object[][] DONUT_VALUES = {{"30", "35"}, {"20", "40"}, {"50", "25"}};
    /**
     * Built once and shared by every instance, so defaultChartData returns the same object every
     * time.
     */
    private static final ChartData DONUT_DATA = new NormalChartData(DONUT_CATEGORY, DONUT_SERIES, DONUT_VALUES);

    // 内圆半径占外圆半径的比例
    private double innerRadiusPercent = DEFAULT_INNER_RADIUS_PERCENT;
    // 同一环中相邻两段的间隔, 占每段角度的比例
    private double seriesGap = 0;
    // 相邻两环的间隔, 占每环宽度的比例
    private double categoryGap = DEFAULT_CATEGORY_GAP;

    public Donut2DPlot() {
    }

    public PlotGlyph createPlotGlyph(ChartData chartData) {
        Donut2DPlotGlyph glyph = new Donut2DPlotGlyph();
        install4PlotGlyph(glyph, chartData);
        return glyph;
    }

    public void install4PlotGlyph(DonutPlotGlyph glyph, ChartData chartData) {
        super.install4PlotGlyph(glyph, chartData);
        // Copied after the common install, so these ratios are the last values the glyph receives
        // for them.
        glyph.setInnerRadiusPercent(innerRadiusPercent);
        glyph.setSeriesGap(seriesGap);
        glyph.setCategoryGap(categoryGap);
    }

    public ChartData defaultChartData() {
        return DONUT_DATA;
    }

    public String getPlotID() {
        return "FineReportDonutChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.DONUT;
    }

    public void setInnerRadiusPercent(double innerRadiusPercent) {
        this.innerRadiusPercent = innerRadiusPercent;
    }

    public void setSeriesGap(double seriesGap) {
        this.seriesGap = seriesGap;
    }

    public void setCategoryGap(double categoryGap) {
        this.categoryGap = categoryGap;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Only a DonutAttr child is read here. Each missing attribute falls back to its own
        // default: a tag with only seriesGap="0.1" gives ratio 0.5, series gap 0.1 and category
        // gap 0.2.
        if (reader.isChildNode() && "DonutAttr".equals(reader.getTagName())) {
            this.innerRadiusPercent = reader.getAttrAsDouble("innerRadiusPercent", DEFAULT_INNER_RADIUS_PERCENT);
            this.seriesGap = reader.getAttrAsDouble("seriesGap", 0);
            this.categoryGap = reader.getAttrAsDouble("categoryGap", DEFAULT_CATEGORY_GAP);
        }
    }

    /**
     * 包装标签DonutPlot, 里面是共有的内容和属性标签
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("DonutPlot");
        super.writeXML(writer);
        writeAttr(writer);
        writer.end();
    }

    /**
     * 写成<DonutAttr innerRadiusPercent="0.5" seriesGap="0.0" categoryGap="0.2"/>
     */
    protected void writeAttr(XMLPrintWriter writer) {
        // All three attributes are written every time, even when they hold default values.
        writer.startTAG("DonutAttr").attr("innerRadiusPercent", innerRadiusPercent)
                .attr("seriesGap", seriesGap).attr("categoryGap", categoryGap).end();
    }

    public boolean equals(Object obj) {
        // The check requires the exact same class, so a Donut2DPlot never equals a Donut3DPlot;
        // the ratios are compared with ==.
        return obj != null && obj.getClass() == getClass() && super.equals(obj)
                && ((Donut2DPlot) obj).innerRadiusPercent == innerRadiusPercent
                && ((Donut2DPlot) obj).seriesGap == seriesGap
                && ((Donut2DPlot) obj).categoryGap == categoryGap;
    }
}
