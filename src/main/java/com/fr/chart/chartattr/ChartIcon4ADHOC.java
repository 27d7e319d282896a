/*
 * Shrinks ChartIcon to a 170 by 100 icon by overriding only the size getters, which ChartIcon's
 * background fill and glyph bounds both read.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.BaseChart;

/**
 *自助分析上的图标
 */
public class ChartIcon4ADHOC extends ChartIcon{
	
	//默认高度，在这里只是参考。可以在子类中修改
	private static final int WIDTH = 170;  //默认宽度
	private static final int HEIGHT = 100; //默认高度
	
    public ChartIcon4ADHOC(BaseChart chart) {
        super(chart);
    }
    
    /**
     * @see ChartIcon#getIconWidth()
     */
    public int getIconWidth() {
        return WIDTH;
    }
    /**
     * @see ChartIcon#getIconHeight()
     */
    public int getIconHeight() {
        return HEIGHT;
    }
    
    public Object clone() throws CloneNotSupportedException{
    	// The copy shares this icon's chart object instead of cloning it.
    	return new ChartIcon4ADHOC(getChart());
    }
}
