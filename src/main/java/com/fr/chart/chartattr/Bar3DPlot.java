/*
 * Describes a 3D bar chart plot. On top of the bar plot settings it keeps a depth, a projection
 * and a flag for drawing bars from left to right. These are copied onto a Bar3DPlotGlyph when
 * drawn, and read and written as XML. getDetailType maps the direction flag, stacking and
 * percentage mode to codes 3 to 6, and the plot name gains a 3D prefix and a left-to-right suffix.
 * Axis reversal, series dragging, borders and axis line styles are all reported as unsupported.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.Bar3DPlotGlyph;
import com.fr.chart.chartglyph.Plot3D;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.Projection;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 3D的柱形图
 *
 */
public class Bar3DPlot extends BarPlot implements Plot3D {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 3019714978415207642L;
    /**
     * Detail type codes returned by getDetailType.
     */
    private static final int THREE_D_CHART = 3;
    private static final int THREE_D_HORIZON_DRAW_CHART = 4;
    private static final int THREE_D_STACK_CHART = 5;
    private static final int THREE_D_PERCENT_STACK_CHART = 6;

    /**
     * -1 marks an unset depth; writeXML omits it and readXML restores -1 when it is absent.
     */
    private int deep = -1;//-1表示缺省值
    private Projection projection = new Projection();//投影相关的东西
    private boolean horizontalDrawBar = false;//柱状图是否沿着横轴(从左到右)画,默认为从下到上画

    //默认值
    private static final String[] BAR_CATEGORY = {"Cat", "Dog"};
    private static final String[] BAR_SERIES = {"Food", "Apple"};
    private static final String[][] BAR_VALUE = {
            {"10", "10"}, {"20", "20"}
    };
    /**
     * Fixed two-by-two sample data shared by every instance and returned whatever the x axis type.
     */
    private static final NormalChartData BAR_DATA = new NormalChartData(BAR_CATEGORY,BAR_SERIES,BAR_VALUE);

    public Bar3DPlot(){}

    public Bar3DPlot(boolean stacked) {
        // Stacked plots get a series overlap of 1.0; the no-argument constructor leaves the
        // overlap as BarPlot sets it.
        this.isStacked = stacked;

        setSeriesOverlapPercent(1.0);
    }
    
    public String getPlotName() {
    	// E.g. a left-to-right plot gets the superclass name plus the left-to-right text in
    	// parentheses, all prefixed by the 3D text.
    	String name = super.getPlotName();
        if (isHorizontalDrawBar()) {
            name += "(" + Inter.getLocText("Utils-Left_to_Right") + ")";
        }
        return Inter.getLocText("FR-Chart-Chart_3D")+ name;
    }
    
    public int getDetailType(){
        boolean isPer = getyAxis().isPercentage();
        // The left-to-right flag takes precedence: it gives 4 even for a stacked percentage plot.
        if (this.isHorizontalDrawBar()) {
            return THREE_D_HORIZON_DRAW_CHART;
        }
        // Otherwise unstacked gives 3, stacked gives 5, and stacked with percentage gives 6; an
        // unstacked percentage plot falls through to 3.
        if (!isStacked() && !isPer) {
            return THREE_D_CHART;
        } else if (isStacked() && !isPer) {
            return THREE_D_STACK_CHART;
        } else if(isStacked() && isPer) {
            return THREE_D_PERCENT_STACK_CHART;
        }
        return THREE_D_CHART;
    }

    /**
     *
     * @param projection 投影
     */
    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     *
     * @return 投影
     */
    public Projection getProjection() {
        return this.projection;
    }

    /**
     * 柱状图是否沿着横轴(从左到右)画,默认为从下到上画
     * @param isHorizontal 柱状图是否沿着横轴(从左到右)画,默认为从下到上画
     */
    public void setHorizontalDrawBar(boolean isHorizontal) {
        this.horizontalDrawBar = isHorizontal;
    }

    /**
     * 判断是否是沿着横轴（从左到右）画
     * @return 如果柱状图是从左到右画，就返回true;默认返回false
     */
    public boolean isHorizontalDrawBar() {
        return this.horizontalDrawBar;
    }

    /**
     *
     * @param deep 深度
     */
    public void setDeep(int deep) {
        this.deep = deep;
    }

    /**
     * 得到Deep
     * @return deep
     */
    public int getDeep() {
        return this.deep;
    }

    public PlotGlyph createPlotGlyph(ChartData ecd) {
        Bar3DPlotGlyph bar3DPlotGlyph = new Bar3DPlotGlyph();

        install4PlotGlyph(bar3DPlotGlyph, ecd);
        installAxisGlyph(bar3DPlotGlyph, ecd);
        //柱状图，坐标轴刻度线在两坐标点中间
        bar3DPlotGlyph.getxAxisGlyph().setDrawBetweenTick(true);

        return bar3DPlotGlyph;
    }

    public void install4PlotGlyph(Bar3DPlotGlyph plotGlyph, ChartData ecd ){
        super.install4PlotGlyph(plotGlyph, ecd);

        // Depth may be -1 here; the plot's own projection object is passed to the glyph.
        plotGlyph.setDeep(this.deep);
        plotGlyph.setProjection(this.projection);
        plotGlyph.setHorizontalDrawBar(this.horizontalDrawBar);
    }

    /*
     * support 3D
     */
    public boolean isSupport3D(){
        return true;
    }
    
    public boolean isSupportBorder() {
		return false;
	}

    /**
     * 是否3D图
     * @return 是否3D图
     */
    public boolean is3D() {
        return true;
    }

    public boolean match4GUI(Plot cp){
        // Two plots match only if both are 3D bar plots, the superclass check agrees, and both
        // draw bars in the same direction.
        return (cp instanceof Bar3DPlot) && super.match4GUI(cp)
               && (this.horizontalDrawBar == ((Bar3DPlot)cp).horizontalDrawBar);
    }

    public ChartData defaultChartData() {
		return BAR_DATA;
    }

    /**
     * 不支持数据序列拖拽
     * @return 不支持序列拖拽
     */
    public boolean isSupportSeriesDrag() {
        return false;
    }

    public boolean isSupportAxisReverse() {
        return false;
    }
    
    //不需要轴线分析界面
    public boolean needAnalysisLinePane() {
    	return false;
    }

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // Attr3D carries the direction flag and depth, falling back to false and -1; a
            // Projection child replaces the whole projection object.
            if ("Attr3D".equals(tagName)) {
                this.horizontalDrawBar = reader.getAttrAsBoolean("horizontalDrawBar",false);
                this.setDeep(reader.getAttrAsInt("deep",-1));
            }else if ("Projection".equals(tagName)) {
                this.setProjection((Projection) reader.readXMLObject(new Projection()));
            }
        }
	}
	
	public void writeXML(XMLPrintWriter writer) {
	    writer.startTAG("CategoryPlot");
	    super.writeXML(writer);
	    // Written inside a CategoryPlot element: superclass content, then Attr3D, then the
	    // projection when it is not null.
	    writer.startTAG("Attr3D").attr("horizontalDrawBar", this.horizontalDrawBar);
	    if (deep != -1) {
	        writer.attr("deep", deep);//出来的结构是<Attr3D horizontalDrawBar="false" deep="1"/>
        }
	    writer.end();
	    if(this.getProjection()!=null){
	    	this.getProjection().writeXML(writer);
	    }
	    writer.end();
	}
	
	public Object clone() throws CloneNotSupportedException {
	    // deep and horizontalDrawBar are primitives; the projection is cloned so the copy can
	    // change it without touching this plot.
	    Bar3DPlot plot = (Bar3DPlot)super.clone();
	    if (projection != null) {
            plot.projection = (Projection) projection.clone();
        }
        return plot;
	}
	
	public boolean equals(Object obj) {
		// Compares direction, depth and projection (through ComparatorUtils) on top of the
		// superclass state.
		return ( obj instanceof Bar3DPlot)&&super.equals(obj)
		         &&(((Bar3DPlot)obj).isHorizontalDrawBar() == this.horizontalDrawBar)
		         &&(((Bar3DPlot)obj).getDeep() == this.deep)
		         &&(ComparatorUtils.equals(((Bar3DPlot)obj).getProjection(), this.projection));
	}

	@Override
	public boolean isSupportAxisLineStyle() {
		return false;
	}
}
