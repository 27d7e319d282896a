/*
 * An area-chart series that adds a top fold line over the filled area. Its draw paints the fill,
 * the series style, the top line and then the points, from bottom to top.
 */
package com.fr.chart.chartglyph;

import java.awt.Graphics;

/**
 * 表示面积图图形的类。
 *
 */
public class DataSeries4Area extends DataSeries  
{
	
	private static final long serialVersionUID = -6777899071944608526L;
	//表示上表面的类，以做填充
	private FoldLine topFoldLine = null;
	
    /**
     * 构造函数
     * @param seriesIndex int,该数据系列的序号
     */
    public DataSeries4Area(int seriesIndex)
    {
        super(seriesIndex);
    }

    /**
     * 设置上表面的类
     * @param fl 上表面的类
     */
    public void setTopFoldLine(FoldLine fl)
    {
        topFoldLine = fl;
    }
    
    /**
     * 得到上表面的类
     * @return 上表面的类
     */
    public FoldLine getTopFoldLine()
    {
        return topFoldLine;
    }

    /**
     * 得到类型.
     *
     * @return 类型名
     */
    @Override
    protected String getType() {
        return "DataSeries4Area";
    }

    /**
     * 重画图形
     *
     * @param g2d 画布
     * @param width
     */
    @Override
    public void draw(Graphics g2d, int width)
    {
    	// The base fill is skipped only when a style exists and reports isAvoidOriginDraw; with no
    	// style it is always drawn.
    	if (drawImpl != null && 
    			(dataSeriesStyle == null || (dataSeriesStyle != null && !dataSeriesStyle.isAvoidOriginDraw()))) {
            drawImpl.draw(g2d, width);
        }//先画drawImpl才能画到最底部
        // Unlike the base class, the style is painted inside draw, between the fill and the top
        // line.
        if (dataSeriesStyle != null) {
        	dataSeriesStyle.paintStyle(g2d);
        }
        if (topFoldLine != null)
        {
            topFoldLine.draw(g2d, width);
        }
                
        // Points come last so they sit above both the fill and the top line.
        int dpCount = getDataPointCount();
        for (int i = 0; i < dpCount; i++)
        {
            getDataPoint(i).draw(g2d, width);
        }
    }        
}
