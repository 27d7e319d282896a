/*
 * Lays out a donut plot made of concentric rings, one ring per category, where each series takes a
 * share of that ring. initArcValues has to run before the ring-radius methods. It derives radius,
 * arcWidth, innerRadius and centerPoint from the plot bounds, the inner-radius percentage and the
 * category count. getArcInnerRadius and getActOuterRadius then place each ring inside that band,
 * trimmed by categoryGap. The three gap and percentage settings also drive equality and both JSON
 * exports.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartDefaultConfig;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class DonutPlotGlyph extends PlotGlyph {
	private static final long serialVersionUID = -739606033637947985L;
	
	/**
	 * To set the start angles.
     */
    protected static final double START_ANGLE = 135;

    /**
     * 圆，计算用。
     */
    protected static final double CIRCLE = 360;

    /**
     * 半圆，计算用。
     */
    protected static final double PIE = 180;
         
    /**
     * 边缘距离，计算用
     */
    protected static final double MARGIN_GAP = 3;
         
    /**
     * Divisor used to halve the slot width and height when placing the centre.
     */
    protected static final double HALF = 2;
    protected double arcWidth = 0.0;               // arc的宽度
    protected double innerRadius = 0.0;            // 内圈半径
    
    protected double radius = 0.0;                 // 外圈半径
    protected Point2D centerPoint = new Point2D.Double();  // 外圆圆心
    protected double innerRadiusPercent;           //内圆半径百分比
    protected double outerArcRadius = 0.0;//多彩同心圆外层点实际半径
    
    /**
     * Factor by which the ring radius shrinks in style 2, leaving room beyond the rings for the
     * outer points.
     */
    private static double OUTER_PERCENT = 1.1;
    protected ArrayList<Rectangle2D> labelBounds = new ArrayList<Rectangle2D>();
    /**
     * Stored, compared and exported here, but not used by the ring geometry in this class.
     */
    protected double seriesGap;
    /**
     * Fraction of arcWidth left empty between neighbouring rings, split half on each side of a
     * ring.
     */
    protected double categoryGap;
        
	/**
	 * Uses absolute values, so negative points still count as positive. A non-positive total,
	 * meaning no series or all zeros, returns 0 instead of dividing by zero. For example, values 3
	 * and -1 give the first series 3/4 = 0.75.
	 */
	protected double getPercent(int seriesIndex, int categoryIndex) {
		double total = getTotalValue(categoryIndex);
		if (total <= 0) {
			return 0;
		}
		return Math.abs(getSeries(seriesIndex).getDataPoint(categoryIndex).getValue()) / total;
	}
	
	/**
	 * With no series the loop never runs and the total is 0.
	 */
	protected double getTotalValue(int categoryIndex) {
		double total = 0;
		int seriesCount = getSeriesSize();
		for (int i = 0; i < seriesCount; i++) {
			total += Math.abs(getSeries(i).getDataPoint(categoryIndex).getValue());
		}
        return total;
	}
	
	/**
	 * 根据分类索引计算对应弧的内半径
	 * @param categoryIndex   分类的索引值
	 * @return       弧的内半径
     */
	protected double getArcInnerRadius(int categoryIndex) {
		// Ring k starts at innerRadius + k*arcWidth and is pushed outward by half the gap. For
		// example, innerRadius 50, arcWidth 20, categoryGap 0.2 and k 1 give 50 + 20 + 2 = 72.
		double halfCategoryGap = this.arcWidth * this.categoryGap / 2;
	    return this.innerRadius + this.arcWidth * categoryIndex + halfCategoryGap;
	}
	
	protected double getActOuterRadius(int categoryIndex) {
		double halfCategoryGap = arcWidth * this.categoryGap / 2;
	    // Mirrors getArcInnerRadius, pulling the outer edge inward by the same half gap so each
	    // ring is arcWidth*(1-categoryGap) thick. With the same values the outer edge is 50 + 40 -
	    // 2 = 88.
	    return innerRadius + arcWidth * (categoryIndex + 1) - halfCategoryGap;
	}
	
	/**
	 * A donut has no axes to lay out.
	 */
	@Override
    public void layoutAxisGlyph(int state) {
	    //do nothing ；
    }
		
	public void setCategoryGap(double categoryGap) {
		this.categoryGap = categoryGap;
	}

	/**
     * 方法获得seriesGap的数值
     * 
     * @return GAP
     */
    public double getSeriesGap() {
        return this.seriesGap;
    }

    /**
     * 方法设置seriesGap的数值
     * 
     * @param seriesGap
     *            修改seriesGap的值
     */
    public void setSeriesGap(double seriesGap) {
        this.seriesGap = seriesGap;
    }

	public double getCategoryGap() {
		return categoryGap;
	}
 
    public double getInnerRadiusPercent() {
        return this.innerRadiusPercent;
    }

    public void setInnerRadiusPercent(double innerRadiusPercent) {
        this.innerRadiusPercent = innerRadiusPercent;
    }
    
    /**
     * Adds exact double comparison of the three donut settings on top of superclass equality.
     */
    public boolean equals(Object obj) {
        if((obj instanceof DonutPlotGlyph) && super.equals(obj)){
        	return (((DonutPlotGlyph)obj).getInnerRadiusPercent() == this.innerRadiusPercent) 
        	    && (((DonutPlotGlyph)obj).getSeriesGap() == this.seriesGap)
        	    && (((DonutPlotGlyph)obj).getCategoryGap() == this.categoryGap);
        }
        return false;
    }   
    
    protected void initArcValues() {
	    Rectangle2D slotBounds = this.getBounds();
	    // The radius is half the shorter side minus MARGIN_GAP. For example, 400x300 bounds give
	    // 147.
	    this.radius = Math.min(slotBounds.getWidth(), slotBounds.getHeight()) / 2 - MARGIN_GAP;
        //样式为2时外层点占用最外圈半径，弧的半径按OUTER_PERCENT缩小
        if(this.plotStyle == 2){
            // outerArcRadius keeps the full 147 for the outer points, while the rings shrink to
            // 147/1.1, about 133.6.
            this.outerArcRadius = this.radius;
            this.radius /= OUTER_PERCENT;
        }
	    // The band from innerRadius out to radius is split evenly among categories. For example,
	    // radius 147, innerRadiusPercent 0.5 and 3 categories give arcWidth 24.5 and innerRadius
	    // 73.5.
	    this.arcWidth = ((1 - this.getInnerRadiusPercent()) * this.radius) / this.getCategoryCount();
	    this.innerRadius = this.radius * this.getInnerRadiusPercent();
	    // The centre is measured from the slot's own origin, not from the bounds' x and y.
	    this.centerPoint.setLocation(slotBounds.getWidth() / HALF, slotBounds.getHeight() / HALF);
	}
    
    public JSONObject toJSONObject(Repository data) throws JSONException {

		JSONObject jo = super.toJSONObject(data);

		// Full serialization always writes all three settings, whether or not they match the
		// defaults.
		jo.put("innerRadiusPercent", this.innerRadiusPercent);
		
		jo.put("seriesGap", this.seriesGap);
		
		jo.put("categoryGap", this.categoryGap);
		
		return jo;
	}
    
	public JSONObject exportSeriesConfig() throws JSONException {
		
		JSONObject jo = super.exportSeriesConfig();
		HashMap map = ChartDefaultConfig.PLOT_DEFAULT;
		
		// Each setting is written only when it differs from the entry in PLOT_DEFAULT, keeping the
		// exported config limited to changes.
		if (!ComparatorUtils.equals(map.get("innerRadiusPercent"), innerRadiusPercent)) {
			jo.put("innerRadiusPercent", this.innerRadiusPercent);
		}
		
		if (!ComparatorUtils.equals(map.get("seriesGap"), seriesGap)) {
			jo.put("seriesGap", this.seriesGap);
		}
		
		if (!ComparatorUtils.equals(map.get("categoryGap"), categoryGap)) {
			jo.put("categoryGap", this.categoryGap);
		}
			
		return jo;
		
	}
			
}
