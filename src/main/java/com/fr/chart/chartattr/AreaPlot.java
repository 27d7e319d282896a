/*
 * Describes a flat area chart plot. It is a category plot that starts out stacked and keeps a
 * curve flag, which it passes to an AreaPlotGlyph when drawing. It creates DataSeries4Area series
 * and reads and writes the curve flag as XML. Its detail type is 0 or 1, chosen by whether the y
 * axis is in percentage mode, and it picks the small icon. The class also exposes the shared
 * sample data that Area3DPlot returns.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartFunctionProcessor;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.AreaPlotGlyph;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.DataSeries4Area;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.fun.FunctionProcessor;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 面积图的内容类
 */
public class AreaPlot extends CategoryPlot {
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -6892583553529732086L;
    
	private static final int STACK_AREA_CHART = 0;
	private static final int PERCENT_AREA_LINE_CHART = 1;
    private static final Object[] AREA_SERIES_NAME
            = new Object[]{"Jane","King"};
    private static final Object[][] AREA_VALUE = {
            {"14", "20", "15", "18", "16","22"},
            {"6", "9", "12", "8", "13", "18"}
    };
    /**
     * Shared sample data with string categories; defaultChartData here builds new instances
     * instead, while Area3DPlot returns this one.
     */
    public static final ChartData AREACHARTDATA = new NormalChartData(ChartUtils.LONG_CATEGORY_STRING,AREA_SERIES_NAME,AREA_VALUE);
            
    private boolean isCurve = false;

    public AreaPlot(){}    

    //默认为堆积面积图，在这里面设
    {
        // The instance initializer runs after the superclass constructor and before the
        // constructor body, so every AreaPlot starts stacked.
        setStacked(true);
    }

    public boolean isSupportZoomCategoryAxis() {
        return true;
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
     * 是否支持坐标轴反转 面积图支持
     */    
    public boolean isSupportAxisReverse() {
        return true;
    }
    
    public boolean isSupportSeriesDrag() {
    	return true;
    }

    public String getPlotName() {
		// Same prefix order as Area3DPlot but without the 3D text, e.g. a stacked, non-percentage
		// plot gives the stacked text followed by the normal area text.
		String name = Inter.getLocText("I-AreaStyle_Normal");
        if (isStacked()) {
            name = Inter.getLocText("FR-Chart-Type_Stacked")+name;
        }
        if (getyAxis().isPercentage()) {
            name = Inter.getLocText("Chart-Use_Percent")+name;
        }
        return name;
    }
    
    /*
     * 插件插图标签路径
     */
    public String getPlotSmallIconPath() {
        // Gives ".../toolbar/area/1" for a percentage y axis and ".../toolbar/area/0" otherwise.
        return getBaseIconPath() + getDetailType();
    }

    /**
     * Percentage takes precedence over stacked. A percentage plot gives 1; every other case gives
     * 0.
     */
    public int getDetailType() {
        if (getyAxis().isPercentage()) {
            return PERCENT_AREA_LINE_CHART;
        }
        return STACK_AREA_CHART;
    }

    private String getBaseIconPath() {
        return "com/fr/design/images/toolbar/area/";
    }

    /**
     * 创建数据系列
     * @param seriesIndex 序列序号
     * @return 数据系列
     */
    @Override
    protected DataSeries createDataSeries(int seriesIndex) {
        // Each series is created as an area-specific data series carrying its index.
        return new DataSeries4Area(seriesIndex);
    }

    /**
     * 创建画图层
     * @param ecd ecd
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData ecd) {
        AreaPlotGlyph plotGlyph = new AreaPlotGlyph();

        install4PlotGlyph(plotGlyph, ecd);
        installAxisGlyph(plotGlyph, ecd);
        //面积图，坐标轴刻度线不在两坐标点中间
        plotGlyph.getxAxisGlyph().setDrawBetweenTick(false);

        return plotGlyph;
    }

    public void install4PlotGlyph(AreaPlotGlyph plotGlyph, ChartData ecd) {
        super.install4PlotGlyph(plotGlyph, ecd);

        // The curve flag is the only setting added after the category plot installation.
        plotGlyph.setCurve(isCurve);
    }

    public boolean matchPlotType(Plot cp){
        return (cp instanceof Area3DPlot)||(cp instanceof AreaPlot);
    }

    public ChartData defaultChartData() {
        // The x axis must be a CategoryAxis or the cast fails; a date axis gets date categories
        // and any other gets string categories, both with the same series names and values.
        return ((CategoryAxis)getxAxis()).isDate() ? 
				new NormalChartData(ChartUtils.LONG_CATEGORY_DATE,AREA_SERIES_NAME,AREA_VALUE):
				new NormalChartData(ChartUtils.LONG_CATEGORY_STRING,AREA_SERIES_NAME,AREA_VALUE);
    }
    
	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // Both AreaAttr, which writeXML produces, and Attr are accepted for the Curve
            // attribute, which defaults to false when absent.
            if ("AreaAttr".equals(tagName)) {
           		this.setCurve(reader.getAttrAsBoolean("Curve",false));
            }else if ("Attr".equals(tagName)) {
                this.setCurve(reader.getAttrAsBoolean("Curve",false));
            }
        }
	}
	

	public void writeXML(XMLPrintWriter writer) {
		// Only AreaAttr is written, after the superclass content, inside a CategoryPlot element.
		writer.startTAG("CategoryPlot");
		super.writeXML(writer);
        writer.startTAG("AreaAttr").attr("Curve", this.isCurve).end();
		writer.end();
	}
	
	public boolean equals(Object obj) {
		// Adds the curve flag to the superclass comparison.
		return ( obj instanceof AreaPlot)&&super.equals(obj)
		         &&(((AreaPlot)obj).isCurve() == this.isCurve);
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
