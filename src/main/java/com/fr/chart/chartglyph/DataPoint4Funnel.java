/*
 * Funnel data point whose label is split into two text glyphs: a series name at the left of the
 * label box and a value or percent string at its right edge. Each half is drawn in its own colour,
 * together with an optional lead line. setIndividualLabelText fills the two strings from the label
 * template, initLabel then measures them into glyphs and fixes the colours, and drawLabel paints
 * what initLabel built, so the calls must come in that order. valueWidth, set from outside, is the
 * share of the box kept for the value text.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.ChartComparatorUtils;
import com.fr.chart.base.ChartConstants;
import com.fr.chart.base.GlyphUtils;
import com.fr.general.Background;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * 漏斗图数据点
 */
public class DataPoint4Funnel extends DataPoint {
    /**
     * Path from the label to its funnel section; drawLabel strokes it one pixel wide in lineColor,
     * and equals and clone take it into account.
     */
    private GeneralPath leadLine;
    

    //文字图元 由于文字显示时两边分别有用不同颜色的的文字，所以需要把文字分为两个图元
    private TextGlyph seriesText;
    /**
     * Built by initLabelBounds only when the matching string is non-empty; drawLabel skips a glyph
     * that is still null.
     */
    private TextGlyph valueText;
    
    /**
     * Both start empty, so a template without ${SERIES} or without any value token leaves that
     * half blank rather than null.
     */
    private String seriesString = "";
    private String valueString = "";
    /**
     * Width kept at the right of the label box for the value text; it decides where the value
     * starts and how much room is left for the series name.
     */
    private double valueWidth;
    private double valueGap;
    /**
     * Set to fixed values by initColor, which replaces any colour given earlier through
     * setTopColor.
     */
    private Color topColor;
    private Color lineColor;
    private Color seriesColor;
    
    private boolean isShowLabel = true;
    private String showText;
    
    public DataPoint4Funnel() {
        
    }
    
    public void setLeadLine(GeneralPath leadLine){
        this.leadLine = leadLine;
    }
    
    public GeneralPath getLeadLine(){
        return this.leadLine;
    }
    
    public String getType() {
        return "DataPoint4Funnel";
    }
    
    public void setDataLabel(TextGlyph dataLabel){
    	super.setDataLabel(dataLabel);
    }
    
    /**
     * Draws the two halves prepared by initLabel rather than the inherited single label; the data
     * label here only gives the text attributes and the null check.
     */
    public void drawLabel(Graphics g, int resolution){
        if(isValueIsNull() || !isShowLabel){
            return;
        }
        if(this.getDataLabel() == null){
            return;
        }
        
        Color oldColor = g.getColor();
        Background bg;
        
        if (this.valueText != null) {
            // The value text takes the fill colour of the funnel section; the cast needs the draw
            // impl to be a ShapeGlyph.
            bg = ((ShapeGlyph) getDrawImpl()).getGeneralInfo().getBackground();
            if (bg instanceof ColorBackground && ((ColorBackground) bg).getColor() != null) {
                valueText.getTextAttr().setFRFontColor(((ColorBackground) bg).getColor());
                // Series index 0 replaces the fill colour with topColor; when the fill is not a
                // plain colour, the value keeps the font colour it already has.
                if(getSeriesIndex() == 0){
                	valueText.getTextAttr().setFRFontColor(topColor);
                }
            }
            GlyphUtils.drawStrings(g, valueText.getText(), valueText.getTextAttr(), valueText.getBounds(), resolution);
        }
        
        if (this.seriesText != null) {
        	// The series text is pointed at the data label's attributes before its colour is set,
        	// so its font follows the data label at draw time.
        	seriesText.setTextAttr(this.getDataLabel().getTextAttr());
        	seriesText.getTextAttr().setFRFontColor(seriesColor);
            if(getSeriesIndex() == 0){
            	seriesText.getTextAttr().setFRFontColor(topColor);
            }
            GlyphUtils.drawStrings(g, seriesText.getText(), seriesText.getTextAttr(), seriesText.getBounds(), resolution);
        }
        
        if (this.getDataLabel() != null && this.getLeadLine() != null) {
            g.setColor(lineColor);
            GraphHelper.draw(g, this.getLeadLine(), 1);
        }
        
        // Restoring the caller's colour keeps the lead line colour from carrying into later
        // drawing.
        g.setColor(oldColor);
    }
    
    /**
     * 初始化标签相关的值
     * @param resolution  分辨率
     */
    public void initLabel(int resolution){
    	// Bounds come first because they need the strings from setIndividualLabelText; the colours
    	// do not depend on them.
    	initLabelBounds(resolution);
    	initColor();
    }
    
    /**
     * 将标签文本内容字符串分成两个显示
     */
    @Override
    public void setIndividualLabelText(String labelText, AttrContents ac){
        if(labelText.contains("${SERIES}")){
            seriesString = this.getSeriesName();
        }
        
        // Both strings are formatted up front, even when the template uses neither.
        String valueStr = getValueParaString(getValueByUnit(), ac);
        String percentStr = getPercentParaString(ac);
        
        // With both tokens the two parts are joined by the first configured delimiter, so value
        // and percent share the right-hand slot; with neither token valueString keeps whatever it
        // held before.
        if(labelText.contains("${VALUE}") && labelText.contains("${PERCENT}")){
            valueString = valueStr + ChartConstants.DELIMITERS[0] + percentStr;
        } else if(labelText.contains("${VALUE}")){
            valueString = valueStr;
        } else if(labelText.contains("${PERCENT}")){
            valueString = percentStr;
        }
    }
    
    /**
     * 漏斗图有两个标签一起显示
     * @return 系列名字符串和值字符串,文字,百分比之类的数组
     */
    public String[] getSeriesValueString(){
        return new String[]{seriesString, valueString};
    }
    
    /**
     * 初始化颜色
     */
    private void initColor(){
		topColor =  new Color(115,115,115);
    	lineColor = new Color(204, 204, 204);
    	seriesColor = new Color(0,0,0);
    }
    
    /**
     * 根据标签位置和 标签的值得到标签的位置，这里由于一个标签上要显示两个文字
     * @param resolution 分辨率
     */
    private void initLabelBounds(int resolution){
        if(isValueIsNull() || !isShowLabel){
            return;
        }
        if(this.getDataLabel() == null || this.getDataLabel().getBounds() == null){
            return;
        }
        //标签框的范围
        Rectangle2D target = this.getDataLabel().getBounds(); 
        
        if(StringUtils.isNotEmpty(this.valueString)){
        	Dimension2D orgDim = GlyphUtils.calculateTextDimensionWithNoRotation(this.valueString, this.getDataLabel().getTextAttr(), resolution);
            
            // The value is right-aligned into the kept slot: with a box at x 10, width 100 and
            // valueWidth 30, it starts at x 80.
            double targetX = target.getX() + target.getWidth() - valueWidth;
            // The bounds use the size measured on the full string, even if the text is shortened
            // just below.
            Rectangle2D.Double bounds = new Rectangle2D.Double(targetX, target.getY(), orgDim.getWidth(), orgDim.getHeight());
            
            this.valueText = new TextGlyph(this.valueString, this.getDataLabel().getTextAttr());
            // Truncation is checked against the whole box width, not against valueWidth.
            dealTextWithEllipsis(this.valueText, target.getWidth(), resolution);
            this.valueText.setBounds(bounds);	
        }
        
        if(StringUtils.isNotEmpty(this.seriesString)){
        	double width = target.getWidth(); 
            
            // 如果valueGlyph非空，系列需要留出位置显示value
            if(this.valueText != null){
                // Continuing the example, the series name gets x 10 to 80, a width of 70.
                width -= valueWidth;
            }
            // 如果宽度为正，创建系列文字
            if(width > 0){
                // When valueWidth is at least the box width nothing is left, no series glyph is
                // made, and drawLabel skips that half.
                Rectangle2D.Double bounds = new Rectangle2D.Double(target.getX(), target.getY(), width, target.getHeight());
                this.seriesText = new TextGlyph(this.seriesString, this.getDataLabel().getTextAttr());
                dealTextWithEllipsis(this.seriesText, width, resolution);
                this.seriesText.setBounds(bounds);
            }
        }
    }
    
    
    /**
     * Cuts the glyph's text to the longest prefix that still fits with a trailing ellipsis,
     * measuring each try unrotated with the glyph's own attributes.
     */
    private void dealTextWithEllipsis(TextGlyph tg, double width, int resolution) { //处理文字过长
        String str = tg.getText();
        // 原始位置可以容纳
        if (GlyphUtils.calculateTextDimensionWithNoRotation(str, tg.getTextAttr(), resolution).getWidth() <= width) {
            return;
        }
        
        // Tries prefixes from longest to shortest, so the first fit is the longest; for a
        // 10-character string that is too wide, lengths 10, 9, 8 and so on are each measured with
        // the ellipsis added.
        for (int i = str.length(); i >= 0; i--) {
            // 截取前 i 个字符
            String subStr = str.substring(0, i);
            // 省略
            subStr += "\u2026";
            // 省略后可以容纳的长度
            if (GlyphUtils.calculateTextDimensionWithNoRotation(subStr, tg.getTextAttr(), resolution).getWidth() <= width) {
                // At i 0 the candidate is the ellipsis alone.
                if (i <= 0) {
                    tg.setText("\u2026");
                } else {
                    tg.setText(str.substring(0, i) + "\u2026");
                }
                
                return;
            }
        }
        // 连省略号都放不下时只显示省略号
        tg.setText("\u2026");
    }
    
    /**
     * equals 方法
     * @return 相等则true
     */
    public boolean equals(Object o){
        // Only the lead line is compared here; the label strings, widths and colours take no part
        // beyond what the superclass checks.
        if(!(o instanceof DataPoint4Funnel)) return false;
        DataPoint4Funnel comp = (DataPoint4Funnel)o;
        return ChartComparatorUtils.equals(leadLine, comp.leadLine) && super.equals(o);
    }
    
    /**
     * clone
     * @return 克隆一个新的后返回
     */
    public Object clone() throws CloneNotSupportedException{
        DataPoint4Funnel dp = (DataPoint4Funnel)super.clone();
        // Only the lead line is copied here; a point without one stays without.
        if (leadLine != null) {
            dp.leadLine = (GeneralPath)leadLine.clone();
        }
        return dp;
    }
    
    /**
     * 是否显示标签
     * @return 显示则返回true
     */
    public boolean isShowLabel() {
        return isShowLabel;
    }
    
    /**
     * 设置是否显示标签
     * @param isShowLabel 显示则true
     */
    public void setShowLabel(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }
    
    public void setShowText(String showText) {
        this.showText = showText;
    }
    
    public String getShowText() {
        // Built from the two parts, not from the value given to setShowText.
        return this.seriesString + this.valueString;
    }
    
    public void setValueGap(double valueGap){
        this.valueGap = valueGap;
    }
    
    public void setValueWidth(double valueWidth){
        this.valueWidth = valueWidth;
    }
    
    public void setTopColor(Color topColor){
    	this.topColor = topColor;
    }
    
    public JSONObject toJSONObject(Repository resource) throws JSONException {
        JSONObject jo = super.toJSONObject(resource);
        // Adds the two label halves as set by setIndividualLabelText; the measured glyphs and the
        // colours are not written.
        jo.put("seriesString", seriesString);
        jo.put("valueString", valueString);
        return jo;
    }
    
}
