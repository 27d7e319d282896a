/*
 * Holds one chart made of a plot, an optional title and general info such as the whole-chart
 * background. createGlyph turns these into a chart glyph in a set order. The title comes first,
 * then the plot glyph built from the data, then a legend from that plot glyph. Last comes a data
 * sheet if the plot has a visible one, and it uses the legend items. In XML, the plot is stored
 * under a Plot tag whose class attribute names the plot class; reading creates that class by
 * reflection and hands it the nested tag. Equality and cloning cover the same three parts.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.BaseChart;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.DataSheet;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.LegendGlyph;
import com.fr.chart.chartglyph.LegendItem;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.io.Serializable;

/**
 * 一个图表: 绘图区(Plot), 标题和整个图表的背景边框.
 */
public class Chart implements BaseChart, Serializable {

    private static final long serialVersionUID = -5276245323165431216L;
    public static final String XML_TAG = "Chart";
    private static final String PLOT_TAG = "Plot";

    /**
     * May be null; createGlyph then returns a glyph with only general info and title.
     */
    private Plot plot;
    // 标题, 为null时不显示
    private Title title;
    /**
     * Starts non-null, but readXML can replace it, so createGlyph and writeXML still check for
     * null.
     */
    private GeneralInfo generalInfo = new GeneralInfo();

    public Chart() {
    }

    public Chart(Plot plot) {
        this.plot = plot;
    }

    public Plot getPlot() {
        return plot;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    /**
     * @return 绘图区的示例数据
     */
    public ChartData defaultChartData() {
        return plot == null ? null : plot.defaultChartData();
    }

    /**
     * 用数据生成整个图表的glyph: 标题, 绘图区, 图例和数据表
     * @param chartData 图表数据
     * @return 图表glyph
     */
    public ChartGlyph createGlyph(ChartData chartData) {
        ChartGlyph chartGlyph = new ChartGlyph();
        chartGlyph.setGeneralInfo(generalInfo);
        if (title != null) {
            chartGlyph.setTitleGlyph(title.createGlyph());
        }
        if (plot == null) {
            return chartGlyph;
        }
        PlotGlyph plotGlyph = plot.createPlotGlyph(chartData);
        // The plot glyph gets the whole-chart background as well as its own.
        plotGlyph.setWholeChartBackground(generalInfo == null ? null : generalInfo.getBackground());
        chartGlyph.setPlotGlyph(plotGlyph);
        LegendGlyph legendGlyph = plot.createLegendGlyph(plotGlyph);
        chartGlyph.setLegendGlyph(legendGlyph);
        DataSheet dataSheet = plot.getDataSheet();
        if (dataSheet != null && dataSheet.isVisible()) {
            // Without a legend the data sheet gets an empty item array instead of null.
            LegendItem[] items = legendGlyph == null ? new LegendItem[0] : legendGlyph.getItems();
            chartGlyph.setDataSheetGlyph(plotGlyph.createDataSheetGlyph(dataSheet, items));
        }
        return chartGlyph;
    }

    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tagName = reader.getTagName();
        if (GeneralInfo.XML_TAG.equals(tagName)) {
            // Each recognized child replaces the current part with a new object read from the tag.
            generalInfo = (GeneralInfo) reader.readXMLObject(new GeneralInfo());
        } else if (Title.XML_TAG.equals(tagName)) {
            title = (Title) reader.readXMLObject(new Title());
        } else if (PLOT_TAG.equals(tagName)) {
            readPlot(reader);
        }
    }

    // Plot标签记录类名, 里面是plot自己的包装标签
    private void readPlot(XMLableReader reader) {
        try {
            plot = (Plot) Class.forName(reader.getAttrAsString("class", null)).newInstance();
        } catch (Exception e) {
            FRLogger.getLogger().error("plot not read:" + e.getMessage());
            return;
        }
        reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader r) {
                // Each child of the Plot tag, such as a plot's own wrapper tag, is read into the
                // new plot.
                if (r.isChildNode()) {
                    r.readXMLObject(plot);
                }
            }
        });
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        if (generalInfo != null) {
            generalInfo.writeXML(writer);
        }
        if (title != null) {
            title.writeXML(writer);
        }
        if (plot != null) {
            // The class name here is the one readPlot uses to recreate the plot.
            writer.startTAG(PLOT_TAG).attr("class", plot.getClass().getName());
            plot.writeXML(writer);
            writer.end();
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof Chart
                && ComparatorUtils.equals(((Chart) obj).plot, plot)
                && ComparatorUtils.equals(((Chart) obj).title, title)
                && ComparatorUtils.equals(((Chart) obj).generalInfo, generalInfo);
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies references, so each non-null part is replaced by its own clone to
        // avoid sharing it with the original.
        Chart chart = (Chart) super.clone();
        if (plot != null) {
            chart.plot = (Plot) plot.clone();
        }
        if (title != null) {
            chart.title = (Title) title.clone();
        }
        if (generalInfo != null) {
            chart.generalInfo = (GeneralInfo) generalInfo.clone();
        }
        return chart;
    }
}
