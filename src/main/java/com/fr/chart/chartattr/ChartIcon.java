/*
 * Draws a chart's default data as a fixed-size preview, either onto a caller's Graphics at an
 * offset or into a new ARGB image. Both paths paint a white background and then draw the glyph
 * from createGlyph. createGlyph asks the chart for its default data, builds a glyph and bounds it
 * to getIconWidth by getIconHeight. Subclasses resize the icon by overriding only those two
 * getters. XML reading and writing do nothing, so the chart reference is the only instance state.
 */
package com.fr.chart.chartattr;

import com.fr.base.ScreenResolution;
import com.fr.base.chart.BaseChart;
import com.fr.base.chart.BaseChartGlyph;
import com.fr.base.chart.BaseChartIcon;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.stable.CoreGraphHelper;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Chart图标
 */
public class ChartIcon implements BaseChartIcon, XMLable {
	
	//默认高度，在这里只是参考。可以在子类中修改
	private static final int WIDTH = 400;  //默认宽度
	private static final int HEIGHT = 225; //默认高度
	
	private BaseChart chart;
	
	//ChartIcon,图标
    public ChartIcon( BaseChart chartArg ) {
		super();
    	this.chart = chartArg;
	}

	/**
	 * 设置 图表类
	 * @param chart 图表类
	 */
	public void setBaseChart(BaseChart chart) {
		this.chart = chart;
	}
    
    /**
     *描绘
     *@param c 组件
     *@param g 图形
     *@param x 图片x坐标
     *@param y 图片y坐标
     */
    public void paintIcon(Component c, Graphics g, 
                          int x, int y) {
        Graphics2D g2 = (Graphics2D) g;

        //记录原有的画笔，用于后面恢复用途
        Paint oldPaint = g2.getPaint();
        
        // Shifting the origin lets the background and glyph be drawn at 0,0; the matching
        // translate back leaves the caller's coordinates unchanged.
        g.translate(x, y);
        //这要先着色
        g2.setPaint(Color.white);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        
        BaseChartGlyph glyph = createGlyph();
        
        glyph.draw(g2, ScreenResolution.getScreenResolution());

        g.translate(-x, -y);
        
        //恢复到原有的画笔
        g2.setPaint(oldPaint);
    } 
	
	/**
	 * Requires a non-null chart. The glyph's bounds match the icon size, so overridden size
	 * getters apply here too.
	 */
	protected BaseChartGlyph createGlyph(){
		ChartData data = chart.defaultChartData();
		BaseChartGlyph glyph = chart.createGlyph(data);
		glyph.setBounds(new Rectangle2D.Double(0, 0, getIconWidth(), getIconHeight()));
		return glyph;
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
    
    /**
     * 获取 Chart
     * @return 对象
     */
    public BaseChart getChart(){
    	return chart;
    }

    /**
     * create BufferedImage icon
     */
    public BufferedImage createIconImage() {
    	BufferedImage image = CoreGraphHelper.createBufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
		
        // The previous composite is restored after the fill, so the glyph draws with the graphics'
        // original compositing.
        Composite oldComp = g2d.getComposite();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1.0f));
        g2d.setPaint(Color.WHITE);
        g2d.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2d.setComposite(oldComp);
            	
        BaseChartGlyph glyph = createGlyph();
        
        glyph.draw(g2d, ScreenResolution.getScreenResolution());
        g2d.dispose();

        return image;
    }

    public void readXML(XMLableReader reader) {
    }

    public void writeXML(XMLPrintWriter writer) {
    }
    
    /**
     * With a chart, the result is a new ChartIcon around a clone of the chart, and the super.clone
     * copy is dropped; with no chart, that copy is returned.
     */
    public Object clone() throws CloneNotSupportedException{
    	ChartIcon ci = (ChartIcon)super.clone();
    	if(chart != null){
    		return new ChartIcon((BaseChart)chart.clone());
    	}
    	return ci;
    }
}
