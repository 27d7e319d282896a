/*
 * Describes a flat bar chart plot. It draws through a Bar2DPlotGlyph with ticks between category
 * points, and keeps a flag for showing bars with a simulated 3D look. That flag is read and
 * written as XML inside a CategoryPlot element. Trend lines are offered only for unstacked
 * vertical plots. The default data uses date or string categories depending on the x axis type.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.Bar2DPlotGlyph;
import com.fr.chart.chartglyph.LegendGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 2D的柱状图
 *
 */
public class Bar2DPlot extends BarPlot {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 7944953095383884004L;
    
    /**
     * Series names are built from localized text once, when the class loads.
     */
    private static final Object[] BAR_SERIES_NAME = new Object[]{
        Inter.getLocText("FR-Chart-Data_Series")+"1",
        Inter.getLocText("FR-Chart-Data_Series")+"2",
        Inter.getLocText("FR-Chart-Data_Series")+"3"      
    };
    public static final Object[][] BAR_2D_VALUES = {
            {"40", "50", "30"},
            {"35", "25", "15"},
            {"25", "45", "55"}
    };

    private boolean isSimulation3D = false;

    /**
     * 默认构造函数
     */
    public Bar2DPlot() {
        // Only the no-argument constructor installs a category x axis and a value y axis; the
        // stacked constructor sets no axes here.
        setxAxis(new CategoryAxis());
        setyAxis(new ValueAxis());
    }

    public Bar2DPlot(boolean stacked) {
        this.isStacked = stacked;

        // Stacked plots get a series overlap of 1.0; the no-argument constructor leaves the
        // overlap as BarPlot sets it.
        setSeriesOverlapPercent(1.0);
    }

    public boolean isSupportTrendLine(){
        // E.g. an unstacked vertical plot gives true, while a stacked or horizontal plot gives
        // false.
        return !isStacked() && !isHorizontal();
    }
    
    public boolean isSupportZoomCategoryAxis() {
            return !isHorizontal();
    }
    
    public boolean isSupportAxisReverse() {
        return true;
    }
    
    public PlotGlyph createPlotGlyph(ChartData ecd) {
        Bar2DPlotGlyph bar2DPlotGlyph = new Bar2DPlotGlyph();

        install4PlotGlyph(bar2DPlotGlyph, ecd);
        installAxisGlyph(bar2DPlotGlyph, ecd);
        //柱状图，坐标轴刻度线在两坐标点中间
        bar2DPlotGlyph.getxAxisGlyph().setDrawBetweenTick(true);
        return bar2DPlotGlyph;
    }

    @Override
    public LegendGlyph createLegendGlyph(PlotGlyph plotGlyph) {
        // A null plot glyph yields no legend rather than being passed to the superclass.
        if(plotGlyph == null){
            return null;
        }
        return super.createLegendGlyph(plotGlyph);
    }

    public void setSimulation3D(boolean isSimulation3D) {
        this.isSimulation3D = isSimulation3D;
    }

    /**
     * 判断是否3D模拟显示
     * 判断是否3D模拟显示 true表示用3D模拟的方式显示柱状图
     * @return 是否
     */
    public boolean isSimulation3D() {
        return this.isSimulation3D;
    }

    public ChartData defaultChartData() {
		// The x axis must be a CategoryAxis or the cast fails; date axes get date categories,
		// other axes string categories, with the same three series and values.
		return ((CategoryAxis)getxAxis()).isDate() ? new NormalChartData(ChartUtils.CATEGORY_DATE,BAR_SERIES_NAME,BAR_2D_VALUES):
				new NormalChartData(ChartUtils.CATEGORY_STRING,BAR_SERIES_NAME,BAR_2D_VALUES);
    }
    
	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode()) {
            // Reads isSimulation3D from whatever child node the reader is on, falling back to true
            // when the attribute is absent, while a new plot starts with false.
            this.setSimulation3D(reader.getAttrAsBoolean("isSimulation3D", true));
        }
	}
	
	public void writeXML(XMLPrintWriter writer) {
	    writer.startTAG("CategoryPlot");
	    super.writeXML(writer);
	    // The attribute is always written, so a plot written here reads back with its own value
	    // rather than the reader's default.
	    writer.startTAG("Bar2DAttr").attr("isSimulation3D", this.isSimulation3D).end();
		writer.end();
	}
	
	public boolean equals(Object obj) {
		// Also compares the simulated 3D flag and the plot style.
		return ( obj instanceof Bar2DPlot)&&super.equals(obj)
		         &&(((Bar2DPlot)obj).isSimulation3D() == this.isSimulation3D)
		         &&(((Bar2DPlot)obj).getPlotStyle() == this.getPlotStyle());
	}
}
