/*
 * Pie data point that draws its slice without a border, with borders drawn in a separate
 * drawOnlyBorder pass. Its label is drawn from a stored show text, and its lead line is coloured
 * to match the slice. setDataLabel records the label's text as showText, and drawLabel paints
 * showText in place of the label's current text. A chart style marked to avoid origin drawing
 * stops both the fill and the border of the point's own glyph.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.base.background.ColorBackground;
import com.fr.base.chart.Glyph;
import com.fr.chart.base.ChartComparatorUtils;
import com.fr.chart.base.ColorInfo;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.GeneralPath;

/**
 * 饼图数据点
 */
public class DataPoint4Pie extends DataPoint {

    private static final long serialVersionUID = -5433212446915904894L;
    private GeneralPath leadLine;
    private boolean isShowLabel = true;
    /**
     * Text painted as the label; taken from the label when it is set, and replaceable by
     * setShowText.
     */
    private String showText;
    
    public DataPoint4Pie(){
        
    }
    
    public void setLeadLine(GeneralPath leadLine){
        this.leadLine = leadLine;
    }
    
    public GeneralPath getLeadLine(){
        return this.leadLine;
    }
    
    public String getType() {
        return "DataPoint4Pie";
    }
    
    /**
     * The label must be non-null, since its text is read straight away.
     */
    public void setDataLabel(TextGlyph dataLabel){
        super.setDataLabel(dataLabel);
        this.showText = dataLabel.text;
    }
    
    public void drawLabel(Graphics g, int resolution){
        if(isValueIsNull() || !isShowLabel){
            return;
        }
        if(this.getDataLabel() == null){
            return;
        }
        
        // The label's text is swapped for showText only during the inherited drawing and put back
        // afterwards, so the label object keeps its own text.
        String text = this.getDataLabel().getText();
        this.getDataLabel().setText(this.showText);
        super.drawLabel(g, resolution);
        this.getDataLabel().setText(text);
        
        if (this.getDataLabel() != null && this.getLeadLine() != null) {
            // 引导线的颜色视饼图颜色而定
            Color oldColor = g.getColor();
            Glyph drawImpl = getDrawImpl();
            
            // For 3D pies the line takes the first cylinder's series colour, or gray when there is
            // no series colour; with no cylinder or colour info the graphics colour stays as it
            // is.
            if (drawImpl instanceof Pie3D) {
                Pie3D pie = (Pie3D) drawImpl;
                Cylinder cylinder = pie.getCylinder(0);
                if (cylinder != null && cylinder.getColorInfo() != null) {
                    ColorInfo ci = cylinder.getColorInfo();
                    g.setColor(ci.getSeriesAttrColor() != null ? ci.getSeriesAttrColor()
                            .getSeriesColor() : Color.gray);
                }
                
            } else if (drawImpl instanceof ShapeGlyph) {
            	// For flat slices the line takes the slice's plain fill colour; any other fill or
            	// glyph type leaves the current graphics colour.
            	ShapeGlyph shapeGlyph =  (ShapeGlyph)drawImpl;
            	GeneralInfo generalInfo = shapeGlyph.getGeneralInfo();
                Background bg = generalInfo.getBackground();
                if (bg instanceof ColorBackground
                        && ((ColorBackground) bg).getColor() != null) {
                    g.setColor(((ColorBackground) bg).getColor());
                }
            }
	        
	        GraphHelper.draw(g, this.getLeadLine(), 1);
	        g.setColor(oldColor);
        }
    }
    
    /**
     * equals 方法
     * @return 相等则true
     */
    public boolean equals(Object o){
        // Beyond the superclass check only the lead line is compared; showText and isShowLabel
        // take no part.
        if(!(o instanceof DataPoint4Pie)) return false;
        DataPoint4Pie comp = (DataPoint4Pie)o;
        return ChartComparatorUtils.equals(leadLine, comp.leadLine) && super.equals(o);
    }
    
    /**
     * clone
     * @return 克隆一个新的后返回
     */
    public Object clone() throws CloneNotSupportedException{
        DataPoint4Pie dp = (DataPoint4Pie)super.clone();
        // Only the lead line is copied here; a point without one stays without.
        if (leadLine != null) {
            dp.leadLine = (GeneralPath)leadLine.clone();
        }
        return dp;
    }
    
    /**
     * Draw.
     * @param g Graph对象实例
     * @param resolution 分辨率
     */
    public void draw(Graphics g, int resolution) {
        ChartStyle chartStyle = this.getDataPointStyle();
        
        // The glyph is drawn without its border, and the style, when present, paints after it on
        // top.
        if ((chartStyle == null || !chartStyle.isAvoidOriginDraw())
        		&& this.getDrawImpl() != null ) {
            ((GeneralGlyph) this.getDrawImpl()).drawWithOutBorder(g, resolution);
        }
        
        if(chartStyle != null) {
            chartStyle.paintStyle(g);
        }
    }
    
    /**
     * 饼图的边框属性由样式代理绘制时，数据点不绘制边框。
     * @return 是否使用默认边框
     */
    public boolean isBorderDefault(){
        // True when the style replaces the point's own drawing or there is no glyph; otherwise a
        // white border colour or border style 1 counts as default.
        ChartStyle chartStyle = this.getDataPointStyle();
        if ((chartStyle != null && chartStyle.isAvoidOriginDraw())
        		|| this.getDrawImpl() == null ) {
            return true;
        }
        
        GeneralGlyph impl = (GeneralGlyph)this.getDrawImpl();
        return ComparatorUtils.equals(impl.getBorderColor(), Color.WHITE)
            || ComparatorUtils.equals(Integer.valueOf(impl.getBorderStyle()), Integer.valueOf(1));
    }
    
    public void drawOnlyBorder(Graphics g, int resolution){
        ChartStyle chartStyle = this.getDataPointStyle();
        // Uses the same condition as draw, so a border is drawn only for a glyph whose fill draw
        // also ran.
        if ((chartStyle == null || !chartStyle.isAvoidOriginDraw())
        		&& this.getDrawImpl() != null ) {
            ((GeneralGlyph) this.getDrawImpl()).drawOnlyBorder(g, resolution);
        }
    }
    
    /**
     * 是否显示标签等
     * @return 显示则返回true
     */
    public boolean isShowLabel() {
        return isShowLabel;
    }
    
    /**
     * 设置是否显示
     * @param isShowLabel 显示则设置为true
     */
    public void setShowLabel(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }
    
    public void setShowText(String showText) {
        this.showText = showText;
    }
    
    public String getShowText() {
        return this.showText;
    }
}
