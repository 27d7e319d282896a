/*
 * Describes a 3D area chart plot. On top of the category plot settings it keeps a projection, a
 * series depth and a series interval percentage. It hands these to an Area3DPlotGlyph when the
 * chart is drawn, and reads and writes them as XML inside a CategoryPlot element. Both the
 * constructor and readXML make sure the default condition carries a marker attribute, adding a
 * "NullMarker" one when none exists. The detail type is 2 or 3, chosen by whether the y axis is in
 * percentage mode, and it picks the small icon; AreaPlot is accepted as an interchangeable plot
 * type and supplies the sample data.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.base.ChartFunctionProcessor;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.chartglyph.Area3DPlotGlyph;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.LineMarkerIcon;
import com.fr.chart.chartglyph.Plot3D;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.Projection;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.stable.fun.FunctionProcessor;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 面积图的画图类
 *
 */
public class Area3DPlot extends CategoryPlot implements Plot3D {
    
    /**
     * Elevation given to the projection in the constructor; a projection read from XML or passed
     * to setProjection replaces it together with this value.
     */
    private static final int DEFAULT_ELEVATION = 60;
    /**
     * Detail type codes returned by getDetailType and appended to the icon path.
     */
    private static final int STACK_3D_AREA_CHART = 2;
    private static final int PERCENT_3D_AREA_LINE_CHART = 3;
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -2168856417697999430L;
    
    /**
     * setProjection and readXML can replace this object, so writeXML and clone skip it when it is
     * null.
     */
    private Projection projection = new Projection();//投影相关的东西

    //the default interval between series equal the width of a series
    private double seriesIntervalPercent=1;
    //two series depth
    private int deep=-1;//-1表示缺省值
    
    public Area3DPlot() {
        super();
        // The projection field initializer has already run at this point, so this overrides
        // whatever elevation a new Projection starts with.
        projection.setElevation(DEFAULT_ELEVATION);
        checkComMarker();
    }
    
    //面积图不能没有点标记，这里默认没有标记
    private void checkComMarker(){
        // The marker is added only when the default condition has none, so calling this again
        // after readXML keeps a marker loaded from XML and never adds a second one.
        ConditionAttr defAttr =  getConditionCollection().getDefaultAttr();
        AttrMarkerType attrMarkerType = (AttrMarkerType)defAttr.getExisted(AttrMarkerType.class);
        if(attrMarkerType == null){
            defAttr.addDataSeriesCondition(new AttrMarkerType("NullMarker"));
        }
    }
    
    /**
     * 画图层
     */
    @Override
    public PlotGlyph createPlotGlyph(ChartData ecd) {
        Area3DPlotGlyph _3DAreaPlotGlyph = new Area3DPlotGlyph();

        // Plot attributes are installed before the axis glyphs; the 3D settings reach the glyph
        // inside install4PlotGlyph.
        install4PlotGlyph(_3DAreaPlotGlyph, ecd);
        installAxisGlyph(_3DAreaPlotGlyph, ecd);

        return _3DAreaPlotGlyph;
    }
    
    public void install4PlotGlyph(Area3DPlotGlyph p3dPlotGlyph, ChartData ecd ){
        // The category plot installation runs first, then this plot's own projection object, the
        // depth (-1 when unset) and the interval percentage are set on the glyph.
        super.install4PlotGlyph(p3dPlotGlyph, ecd);

        p3dPlotGlyph.setProjection(this.projection);
        p3dPlotGlyph.setDeep(deep);
        p3dPlotGlyph.setSeriesIntervalPercent(seriesIntervalPercent);
    }

    @Override
    protected void dealCondition(LineMarkerIcon markerIcon, DataSeries currentDS, Color[] lastChooseColors) {
        // Only dealColorCondition is applied to the series' marker icon here.
        dealColorCondition(markerIcon, currentDS, lastChooseColors);
    }

    @Override
    public boolean isSupport3D() {
        return true;
    }

    @Override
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

    /**
     * 设置projection
     * @param projection 设置projection
     */
    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     * 得到projection
     * @return projection
     */
    public Projection getProjection() {
        return this.projection;
    }
    
    public String getPlotName() {
    		// The name is built by prefixing, e.g. a stacked percentage plot yields the 3D text,
    		// then the percent text, then the stacked text, then the normal area text.
    		String name = Inter.getLocText("I-AreaStyle_Normal");
        if (isStacked()) {
            name = Inter.getLocText("FR-Chart-Type_Stacked")+name;
        }
        if (getyAxis().isPercentage()) {
            name = Inter.getLocText("Chart-Use_Percent")+name;
        }
        return Inter.getLocText("FR-Chart-Chart_3D")+name;
    }

    /**
     *插件插图标签路径
     * @return 具体路径
     */
    public String getPlotSmallIconPath() {
        // A percentage y axis gives "com/fr/design/images/toolbar/area/3"; any other plot gives
        // ".../area/2".
        return getBaseIconPath() + getDetailType();
    }

    public boolean isSupportAxisReverse() {
        return false;
    }

    /**
     * Percentage takes precedence over stacked. A percentage plot gives 3; every other case gives
     * 2.
     */
    public int getDetailType() {
        if (getyAxis().isPercentage()) {
            return PERCENT_3D_AREA_LINE_CHART;
        }
        return STACK_3D_AREA_CHART;
    }

    private String getBaseIconPath() {
        return "com/fr/design/images/toolbar/area/";
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    /**
     * 得到3D属性
     * @return int
     */
    public int getDeep() {
        return this.deep;
    }

    public void setSeriesIntervalPercent(double seriesIntervalPercent) {
        this.seriesIntervalPercent = seriesIntervalPercent;
    }

    /**
     * @return 系列间隔百分比
     */
    public double getSeriesIntervalPercent() {
        return this.seriesIntervalPercent;
    }

    /*
     *  判断此两个plot是不是可以相互转换，可以返回true，否则返回false
     */
    public boolean matchPlotType(Plot cp){
        // Area3DPlot and AreaPlot are treated as convertible into each other; any other plot type
        // gives false.
        return (cp instanceof Area3DPlot)||(cp instanceof AreaPlot);
    }
    
    public ChartData defaultChartData() {
    	// Returns the same shared instance with string categories every time, whatever the x axis
    	// type.
    	return AreaPlot.AREACHARTDATA;
    }
    
    public boolean isSupportSeriesDrag() {
    	return false;
    }
    
    //不需要轴线分析界面
    public boolean needAnalysisLinePane() {
    	return false;
    }
    
	public void readXML(XMLableReader reader) {
		// The superclass reads first; this method then handles the Projection child and the
		// Area3DAttr child, whose missing attributes fall back to 1.0 and -1, the same values the
		// fields start with.
		super.readXML(reader);
		if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("Projection".equals(tagName)) {
            		this.projection = (Projection)reader.readXMLObject(new Projection());
            } else if ("Area3DAttr".equals(tagName)) {
            		this.seriesIntervalPercent = reader.getAttrAsDouble("seriesIntervalPercent", 1.0D);
            		this.deep = reader.getAttrAsInt("deep", -1);
            }
        }
		// Runs after every read, so the default condition keeps a marker attribute even when the
		// XML had none.
		checkComMarker();
	}
	
	/*
	 *  不支持的交互面板
	 */
    public int[] getInteractivePaneArrayThatNotSurpport() {
    	return new int[]{2};
    }
    
	public void writeXML(XMLPrintWriter writer) {
		// Writes the superclass content, then Area3DAttr, then the projection, matching the two
		// children readXML recognises.
		writer.startTAG("CategoryPlot");
		super.writeXML(writer);
        writer.startTAG("Area3DAttr").attr("seriesIntervalPercent", this.seriesIntervalPercent);
        // deep is written only when set, and readXML falls back to -1 when the attribute is
        // absent, so an unset depth survives a round trip.
        if (deep != -1) {
            writer.attr("deep", deep);//出来的结构是<Area3DAttr seriesIntervalPercent="1.0" deep="1"/>
        }
        writer.end();
        if(projection!=null){
        		projection.writeXML(writer);
        }
		writer.end();
	}
	
	public Object clone() throws CloneNotSupportedException {
		// deep and seriesIntervalPercent are primitives; the projection is cloned so changes to
		// the copy's projection do not reach this plot.
		Area3DPlot clone = (Area3DPlot) super.clone();
		if(this.projection!=null){
			clone.projection = (Projection) projection.clone();
		}
		return clone;
	}
	
	public boolean equals(Object obj) {
		// Needs the same type, equal superclass state, an exactly equal interval percentage
		// (doubles compared with ==), the same depth and projections equal by ComparatorUtils.
		return ( obj instanceof Area3DPlot)&&super.equals(obj)
		         &&(((Area3DPlot)obj).getSeriesIntervalPercent() == this.seriesIntervalPercent)
		         &&(((Area3DPlot)obj).getDeep() == this.deep)
		         &&(ComparatorUtils.equals(((Area3DPlot)obj).getProjection(), this.projection));
	}

	@Override
	public ChartTypeValueCollection getPlotType() {
		return ChartTypeValueCollection.AREA;
	}

	@Override
	protected boolean isSupportAxisLabelWrapShow() {
		return true;
	}

	@Override
	public boolean isSupportTooltipSeriesType() {
		return true;
	}

	@Override
	public boolean isSupportAxisLineStyle() {
		return false;
	}

	@Override
	public String getPlotID() {
		return "FineReportAreaChart";
	}
    /**
     * 获取指定图表的计数标记
     * @return 计数标记
     */
    public FunctionProcessor getFunctionToRecord(){
        return ChartFunctionProcessor.AREA_CHART;
    }
}
