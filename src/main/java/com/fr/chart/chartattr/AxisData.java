/*
 * Holds one axis's display settings as public mutable fields. These cover grid style and colour,
 * main and secondary tick types, and custom minimum, maximum and unit formulas, each with a flag
 * saying whether it is used. They also cover label format, interval, visibility and wrapping, plus
 * title and text style. The custom formulas start as "0" with their flags off, and clone gives the
 * copy its own title, text style, format and formulas wherever they are not null.
 */
package com.fr.chart.chartattr;

import com.fr.base.Formula;
import com.fr.chart.base.TextAttr;
import com.fr.stable.FCloneable;

import java.awt.Color;
import java.io.Serializable;
import java.text.Format;

/**
 * 坐标轴相关属性:网格属性,刻度线类型等
 */ 
public class AxisData implements Serializable, FCloneable {

	private static final long serialVersionUID = 5139415247239018955L;
	
	//主网格样式
	public int mainGridStyle = 0;
    //主网格颜色
	public Color mainGridColor = null;
    
	//主刻度线类型
	public int tickMarkType = 2;
    //副刻度线类型
	public int secTickMarkType = 0;
    //最小值是否自定义
	public boolean isCustomMinValue = false;
    //最小值
	public Formula minValue = new Formula("0");
    //最大值是否自定义
	public boolean isCustomMaxValue = false;
    //最大值
	public Formula maxValue = new Formula("0");
    //最小间隔是否自定义
	public boolean isCustomMainUnit = false;
    //最小间隔
	public Formula mainUnit = new Formula("0");
    //第二最小间隔是否自定义
	public boolean isCustomSecUnit = false;
    //第二最小间隔
	public Formula secUnit = new Formula("0");
    
    //显示格式化
	public Format format;
    
    //label间隔显示的个数
    public Formula labelIntervalNumber = new Formula("0");
    
    //是否显示坐标轴标签     
    public boolean isShowAxisLabel = true;
	
    //标题框
	public Title title;
    //文字样式
	public TextAttr textAttr = new TextAttr();
    
    //标签自动换行显示
    public boolean isLabelWrapShow = false;
    
	//构造函数
	public AxisData() {
        //DO NOTHING
	}
	
	/**
	 * 构造函数
	 * @param mainGridStyle 　主网格类型
     * @param mainGridColor 主网格颜色
     * @param secGridStyle 副网格类型(未使用)
     * @param secGridColor 副网格颜色(未使用)
     * @param tickMarkType 　刻度线类型
	 */
	public AxisData(int mainGridStyle, Color mainGridColor, 
                    int secGridStyle, Color secGridColor,
                    int tickMarkType, int secTickMarkType, Title title) {
		
		// The secondary grid style and colour arguments are not stored; the title is kept by
		// reference, not copied.
		this.mainGridStyle = mainGridStyle;
		this.mainGridColor = mainGridColor;
		this.tickMarkType = tickMarkType;
		this.secTickMarkType = secTickMarkType;
		this.title = title;
	}

    /**
     * 克隆
     * @return 克隆后的对象
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so each non-null object member below is cloned to
        // stop the copy sharing it; mainGridColor stays shared, and Color objects cannot be
        // changed.
        AxisData ad = (AxisData)super.clone();
        if (title != null) {
            ad.title = (Title)title.clone();
        }
        if (textAttr != null) {
            ad.textAttr = (TextAttr)textAttr.clone();
        }
        if(format!=null){
        	// Gives the copy its own formatter object, so changing the format on one axis does not
        	// act on the other.
        	ad.format = (Format)format.clone();
        }
        if(maxValue!=null){
        	ad.maxValue = (Formula)maxValue.clone();
        }
        if(minValue!=null){
        	ad.minValue = (Formula)minValue.clone();
        }
        if(labelIntervalNumber!=null){
        	ad.labelIntervalNumber = (Formula)labelIntervalNumber.clone();
        }
        if(mainUnit!=null){
        	ad.mainUnit = (Formula)mainUnit.clone();
        }
        if(secUnit!=null){
        	ad.secUnit = (Formula)secUnit.clone();
        }
        ad.isLabelWrapShow = isLabelWrapShow;
        return ad;
    }
}
