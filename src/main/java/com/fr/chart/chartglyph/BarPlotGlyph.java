/*
 * Lays out bar and column plots. It turns each data point into a screen rectangle on the category
 * and value axes, places Gantt bars, positions data labels beside bars and serialises the layout
 * settings. getBarShape sizes each bar's slot in category units with getBarPercent and
 * getBarStartPercent, then maps category and value through the axis glyphs; isHorizontal swaps
 * which screen axis each one drives. Reversal of either axis decides which end of a bar becomes
 * the rectangle's origin. Stacked bars are measured from a preceding sum supplied by the plot,
 * unstacked bars from the value axis cross value.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Bar type chartPlot
 */
public abstract class BarPlotGlyph extends CategoryPlotGlyph {
	private static final long serialVersionUID = 6835951801934449612L;
	protected boolean isHorizontal = false;
	/**
	 * Controls the step between neighbouring bars in a category, which is the bar width times (1 −
	 * this value). The default −0.2 makes the step 1.2 bar widths, leaving a gap of 0.2 widths.
	 */
	protected double seriesOverlapPercent = -0.2;           //系列重叠的百分比
	/**
	 * The gap per category as a multiple of bar width; getBarStartPercent places half of it before
	 * the first bar.
	 */
	protected double categoryIntervalPercent = 1.0;			//分类间隔的百分比
	private static final double GAP = 0.13;
	/**
	 * Gantt bars thicker than this are trimmed to it and recentred.
	 */
	private static final double MAX_WIDTH = 40.0;
	/**
	 * The spacing between a label and its bar, and the margin kept between a Gantt bar and its
	 * category edges.
	 */
	private static final double LABEL_BAR_GAP = 3.0;
	
	public BarPlotGlyph() {
		
	}
	
	public void setHorizontal(boolean horizontal) {
		isHorizontal = horizontal;
	}
	
	public boolean isHorizontal() {
		return isHorizontal;
	}
	
	public void setSeriesOverlapPercent(double percent) {
	    this.seriesOverlapPercent = percent;
	}
	
	public void setCategoryIntervalPercent(double percent) {
	    this.categoryIntervalPercent = percent;
	}
	
	/**
	 * j is the category index. percent and catePoint are in category-axis units, one unit per
	 * category, and catelen turns percent into screen length through the axis unit length. The
	 * value-axis start and length go into x and width for horizontal bars, and into y and height
	 * for vertical ones.
	 */
	protected Rectangle2D getBarShape(DataSeries ds, CategoryPlotGlyph plot, int j, BarDataWithAxisGlyph glyph) {
		double percent = plot.getBarPercent(glyph.barNumber);
		
		double catePoint = plot.getBarStartPercent(percent, j, glyph);
		double value = getDataPointPercentValue(ds.getSeriesIndex(), j);
		double crossValue = glyph.yAxisGlyph.getCrossValueInPlot();

		
		double catelen = glyph.xAxisGlyph.getUnitLen() * percent;
		
		double catestart = calculateCateStart(glyph, percent, catePoint);
		
		double[] valuestartAndLength = calculateValueStartAndLength(ds, plot, glyph, value, crossValue, j);
		
		if(isHorizontal()){
			return new Rectangle2D.Double(valuestartAndLength[0], catestart, valuestartAndLength[1] , catelen);	
		}else{
			return new Rectangle2D.Double(catestart, valuestartAndLength[0], catelen, valuestartAndLength[1]);
		}
	}
	
	/**
	 * Horizontal bars lay categories along y and take the slot end (catePoint + percent) unless
	 * the category axis is reversed. Vertical bars take the slot start unless it is reversed.
	 */
	private double calculateCateStart(BarDataWithAxisGlyph glyph, double percent, double catePoint){
		if(isHorizontal()){
			if(getxAxisGlyph().hasAxisReversed()){
				return glyph.xAxisGlyph.getPoint2D(catePoint).getY();
			}else{
				return glyph.xAxisGlyph.getPoint2D(catePoint + percent).getY();
			}
		}else{
			if(getxAxisGlyph().hasAxisReversed()){
				return glyph.xAxisGlyph.getPoint2D(catePoint + percent).getX();
			}else{
				return glyph.xAxisGlyph.getPoint2D(catePoint).getX();
			}
		}
	}
	
	private double[] calculateValueStartAndLength(DataSeries ds, CategoryPlotGlyph plot, BarDataWithAxisGlyph glyph, double value, double crossValue, int j){
		if(isStacked()){
			return valueStartAndLength4Stacked(ds, plot, glyph, value, j);
		}else{
			return valueStartAndLength4Unstacked(ds, glyph, value, crossValue, j);
		}
	}
	
	//堆积图中
	private double[] valueStartAndLength4Stacked(DataSeries ds, CategoryPlotGlyph plot, BarDataWithAxisGlyph glyph, double value, int j){
		double valuestart;
		double valuelen;
		boolean isYReverse = getyAxisGlyph().hasAxisReversed();
		if(value >= 0) {
			double sum = plot.getPreSum4Bar(ds.getSeriesIndex(), j, false);
			if(isHorizontal()){
				if(isYReverse){
					valuestart = glyph.yAxisGlyph.getPointInBounds(sum + value).getX();
				}else{
					valuestart = glyph.yAxisGlyph.getPointInBounds(sum).getX();
				}
			}else{
				if(isYReverse){
					valuestart = glyph.yAxisGlyph.getPointInBounds(sum).getY();
				}else{
					valuestart = glyph.yAxisGlyph.getPointInBounds(sum + value).getY();
				}
			}
			valuelen = glyph.yAxisGlyph.get2ValueLength(sum, sum + value);
		} else {
			double sum = plot.getPreSum4Bar(ds.getSeriesIndex(), j, true);
			if(isHorizontal()){
				if(isYReverse){
					valuestart = glyph.yAxisGlyph.getPointInBounds(sum).getX();
				}else{
					valuestart = glyph.yAxisGlyph.getPointInBounds(sum + value).getX();
				}
			}else{
				if(isYReverse){
					valuestart = glyph.yAxisGlyph.getPointInBounds(sum + value).getY();
				}else{
					valuestart = glyph.yAxisGlyph.getPointInBounds(sum).getY();
				}
			}
			valuelen = glyph.yAxisGlyph.get2ValueLength(sum+value, sum);
		}
		
		return new double[]{valuestart, valuelen};
	}
	
	
	//不是堆积图中
	private double[] valueStartAndLength4Unstacked(DataSeries ds, BarDataWithAxisGlyph glyph, double value, double crossValue, int j){
			double valuestart;
			// A value equal to the cross value takes the else branch.
			if(value>crossValue){
				if(isHorizontal()){
					if(getyAxisGlyph().hasAxisReversed()){
						valuestart = glyph.yAxisGlyph.getPointInBounds(value).getX();
					}else{
						valuestart = glyph.yAxisGlyph.getPointInBounds(crossValue).getX();
					}
				}else{
					if(getyAxisGlyph().hasAxisReversed()){
						valuestart = glyph.yAxisGlyph.getPointInBounds(crossValue).getY();
					}else{
						valuestart = glyph.yAxisGlyph.getPointInBounds(value).getY();
					}
				}
			}else{
				if(isHorizontal()){
					if(getyAxisGlyph().hasAxisReversed()){
						valuestart = glyph.yAxisGlyph.getPointInBounds(crossValue).getX();
					}else{
						valuestart = glyph.yAxisGlyph.getPointInBounds(value).getX();
					}
				}else{
					if(getyAxisGlyph().hasAxisReversed()){
						valuestart = glyph.yAxisGlyph.getPointInBounds(value).getY();
					}else{ 
						valuestart = glyph.yAxisGlyph.getPointInBounds(crossValue).getY();
					}
				}
			}
			
			double valuelen = glyph.yAxisGlyph.get2ValueLength(value, crossValue);
			
			return new double[]{valuestart, valuelen};

	}
	
	/**
	 * Bar width in category units. Example: 3 bars with overlap −0.2 and interval 1.0 → 1 / (3 +
	 * 2×0.2 + 1) = 1/4.4 ≈ 0.227. A single bar gets 1/(1 + 1.0) = 0.5.
	 */
	public double getBarPercent(int barnumber) {
	    return 1.0 / (barnumber - (barnumber - 1) * seriesOverlapPercent + categoryIntervalPercent);
	}
	
	/**
	 * Offset of a bar in category units: the tick index of category j, plus half the category gap,
	 * plus barIndex steps. Continuing the example with barIndex 2 and tick 4: 0.227×1.2×2 +
	 * 0.5×0.227 + 4 ≈ 4.66, and the bar ends about 4.89, leaving half a gap before 5.
	 */
	public double getBarStartPercent(double initWidth, int j, BarDataWithAxisGlyph glyph) {
	    return initWidth * (1 - seriesOverlapPercent) * glyph.barIndex + 0.5 * categoryIntervalPercent * initWidth + 
	    				glyph.xAxisGlyph.getTickIndex4Value(j);
	}
	
	/**
	 * Uses the same slot arithmetic, with seriesIndex as the bar index. value_axis is cast to
	 * DateAxisGlyph, so any other axis type fails here. Start and end times are converted through
	 * ChartBaseUtils into the axis main type before being mapped to x.
	 */
	protected Rectangle2D getBarShape4GanttPlot(double startTime, double endTime, int category, AxisGlyph category_axis, AxisGlyph value_axis,
	        int barNumber, int seriesIndex) {
	    double barWidthTotalPercent = getBarPercent(barNumber);
	    double barStartPercent = barWidthTotalPercent * (1 - seriesOverlapPercent) * seriesIndex + 
	        	category_axis.getTickIndex4Value(category) + 0.5 * categoryIntervalPercent * barWidthTotalPercent;
	    double startValue = ChartBaseUtils.date2Int(
	            ChartBaseUtils.long2Date((long) startTime,
	                    6), ((DateAxisGlyph)value_axis).getMainType());

	    double endValue = ChartBaseUtils.date2Int(ChartBaseUtils
	            .long2Date((long) endTime, 6), ((DateAxisGlyph)value_axis)
	            .getMainType());


	    double min_x = value_axis.getPointInBounds(startValue).getX();
	    double min_y = category_axis.getPointInBounds(barStartPercent).getY();
	    double wid = value_axis.getPointInBounds(endValue).getX() - min_x;
	    double hei = category_axis.getUnitLen() * barWidthTotalPercent;

	    //当甘特图的节点长度大于最大长度时，自动调整节点长度
	    double cate_min = category_axis.getPointInBounds(category).getY();
		double cate_max = cate_min + category_axis.getUnitLen();
		
		// A bar reaching into the top margin is moved down by the overshoot and shrunk by twice
		// that much, so its centre stays put. Example: category top 100, margin 3, min_y 101,
		// height 26 → min_y 103, height 22.
		if(min_y < cate_min + LABEL_BAR_GAP){
			hei = hei - (cate_min + LABEL_BAR_GAP - min_y) * 2;
			min_y = cate_min + LABEL_BAR_GAP;
		}
		
		// The same correction is applied at the bottom edge: the height loses twice the overshoot
		// and the bar is re-anchored to the bottom margin, keeping its centre.
		if(min_y + hei > cate_max - LABEL_BAR_GAP){
			hei = hei - (min_y + hei - cate_max + LABEL_BAR_GAP) * 2;
			min_y = cate_max - LABEL_BAR_GAP - hei;
		}
		
	    // Example: height 50 becomes 40 with min_y moved down 5, keeping the bar centred.
	    if(hei > MAX_WIDTH){
	    	min_y += (hei - MAX_WIDTH) / 2;
	    	hei = MAX_WIDTH;
	    }
	    
	    return new Rectangle2D.Double(min_x, min_y, wid, hei);
	}
	
	protected Rectangle2D getDataPointLabelBoundsWithPosition(Dimension2D dim, Rectangle2D boundsWithoutGap, DataPoint dp, int position) {
		return isHorizontal() ? getLabelBoundsInHorizontal(dim, boundsWithoutGap, dp, position) : getLabelBoundsInVertical(dim, boundsWithoutGap, dp, position);		                      
	}
	
	/**
	 * Positions 5 (TOP) and 6 (BOTTOM) are handled; any other position centres the label. A
	 * negative value and a reversed value axis each switch which edge of the rectangle is used,
	 * and together they cancel. TOP places the label just inside that edge and BOTTOM just outside
	 * it. Example: positive, not reversed, bounds y 50, label height 12 → TOP y 53, BOTTOM y 35.
	 */
	protected Rectangle2D getLabelBoundsInVertical(Dimension2D dim, Rectangle2D boundsWithoutGap, DataPoint dp, int position) {
		double labelx, labely;
		double value = 0d;
		final int TOP = 5;
		final int BOTTOM = 6;
		boolean isYReversed = getyAxisGlyph().hasAxisReversed();
		if((dp.getValue() < value) ^ isYReversed){
			switch (position) {
			case TOP:
				labely = boundsWithoutGap.getY() + boundsWithoutGap.getHeight() - LABEL_BAR_GAP - dim.getHeight();
				break;
			case BOTTOM:
				labely = boundsWithoutGap.getY() + boundsWithoutGap.getHeight() + LABEL_BAR_GAP;
				break;
			default:
				labely = boundsWithoutGap.getY() + (boundsWithoutGap.getHeight() - dim.getHeight()) / 2;
			}
		}else{
			switch (position) {
			case TOP:
				labely = boundsWithoutGap.getY() + LABEL_BAR_GAP;
				break;
			case BOTTOM:
				labely = boundsWithoutGap.getY() - dim.getHeight() - LABEL_BAR_GAP;
				break;
			default:
				labely = boundsWithoutGap.getY() + (boundsWithoutGap.getHeight() - dim.getHeight()) / 2;
			}
		}
		// The label is centred across the bar's width in every case.
		labelx = boundsWithoutGap.getX() + (boundsWithoutGap.getWidth() - dim.getWidth()) / 2;
		return new Rectangle2D.Double(labelx, labely, dim.getWidth(), dim.getHeight());
	}

	/**
	 * Mirrors the vertical layout on the x axis. For a positive value on a non-reversed axis, the
	 * right edge is used: TOP sits inside it and BOTTOM outside it, to the right. The label is
	 * always centred vertically.
	 */
	protected Rectangle2D getLabelBoundsInHorizontal(Dimension2D dim, Rectangle2D boundsWithoutGap, DataPoint dp, int position) {
		double labelx, labely;
		double value = 0d;
		final int TOP = 5;
		final int BOTTOM = 6;
		boolean isYReversed = getyAxisGlyph().hasAxisReversed();
		if((dp.getValue() < value) ^ isYReversed){
			switch (position) {
			case TOP:
				labelx = boundsWithoutGap.getX() + LABEL_BAR_GAP;
				break;
			case BOTTOM:
				labelx = boundsWithoutGap.getX() - dim.getWidth() - LABEL_BAR_GAP;
				break;
			default:
				labelx = boundsWithoutGap.getX() + (boundsWithoutGap.getWidth() - dim.getWidth()) / 2;
			}
		}else{
			switch (position) {
			case TOP:
				labelx = boundsWithoutGap.getX() + boundsWithoutGap.getWidth() - dim.getWidth() - LABEL_BAR_GAP;
				break;
			case BOTTOM:
				labelx = boundsWithoutGap.getX() + boundsWithoutGap.getWidth() + LABEL_BAR_GAP;
				break;
			default:
				labelx = boundsWithoutGap.getX() + (boundsWithoutGap.getWidth() - dim.getWidth()) / 2;
			}
		}
		labely = boundsWithoutGap.getY() + (boundsWithoutGap.getHeight() - dim.getHeight()) / 2;
		return new Rectangle2D.Double(labelx, labely, dim.getWidth(), dim.getHeight());
	}

	/**
	 * Adds orientation and exact equality of both percentages to the superclass check.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof BarPlotGlyph) && super.equals(obj)
			&& ((BarPlotGlyph)obj).isHorizontal == isHorizontal
			&& ((BarPlotGlyph)obj).seriesOverlapPercent == seriesOverlapPercent
			&& ((BarPlotGlyph)obj).categoryIntervalPercent == categoryIntervalPercent;
	}
	
	@Override
	public JSONObject toJSONObject(Repository controller) throws JSONException {
		JSONObject jo = super.toJSONObject(controller);
		
		jo.put("seriesOverlapPercent", seriesOverlapPercent);
		jo.put("isHorizontal", isHorizontal);
		jo.put("categoryIntervalPercent", categoryIntervalPercent);
		
		return jo;
	}

	
	@Override
	public JSONObject exportSeriesConfig() throws JSONException {
		JSONObject jo = super.exportSeriesConfig();
		HashMap defaultMap = ChartDefaultConfig.PLOT_DEFAULT;
		
		// Only settings that differ from PLOT_DEFAULT are written, and the two percentages use the
		// keys seriesGap and categoryGap rather than the field names that toJSONObject uses.
		if(!ComparatorUtils.equals(defaultMap.get("seriesOverlapPercent"), Double.valueOf(seriesOverlapPercent))) {
			jo.put("seriesGap", seriesOverlapPercent);
		}
	
		if(!ComparatorUtils.equals(defaultMap.get("isHorizontal"), Boolean.valueOf(isHorizontal))) {
			jo.put("isHorizontal", isHorizontal);
		}

		if(!ComparatorUtils.equals(defaultMap.get("categoryIntervalPercent"), Double.valueOf(categoryIntervalPercent))) {
			jo.put("categoryGap", categoryIntervalPercent);
		}
		
		return jo;
	}
	
	public String getSmallIconType() {
		if (isHorizontal()) {
			return "Bar";
		}
		return "Column";
	}
	
}
