/*
 * Lays out 2D bar and column plots. Each series turns its non-null points into ShapeGlyph
 * rectangles from getBarShape and drops any rectangle that leaves the plot bounds. Kept bars get
 * condition colours, a ChartStyle chosen by plotStyle, and labels; unstacked vertical series also
 * collect one fitting point per bar for the trend line. Stacked styles need the rectangle covering
 * a whole category's stack, which is read back from the points' shapes, so earlier series must
 * already be laid out when it is computed.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBorder;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

public class Bar2DPlotGlyph extends BarPlotGlyph {

	private static final long serialVersionUID = -5822126857464796926L;

	 public Bar2DPlotGlyph() {
		 super();
	}

    @Override
    protected void resetClip(Graphics2D g2d) {
		// The clip is replaced only when bounds exist; with null bounds the graphics keeps its
		// current clip.
		if(this.getBounds()!=null){
			g2d.setClip(this.getBounds());
		}
    }

    /**
     * 布局普通multibar图
     */
    public void layoutDataSeriesGlyph(int resolution){
        int seriesCount = getSeriesSize();
        // Each series gets its own BarDataWithAxisGlyph holding its value axis, the series count
        // and its index, which is passed on to getBarShape.
        for(int i=0; i < seriesCount; i++){
            dealShape4Bar(getSeries(i), this, new BarDataWithAxisGlyph(getxAxisGlyph(), getSeriesAxisGlyph(i), getSeriesSize(),i),resolution);
        }
        
        dealLabelBoundsInOrder();
        // Style 2 sets the stack rectangle only after every series has its shapes, so each
        // segment, not just the top one, sees its category's full total. Points with no style are
        // skipped.
        if(this.plotStyle == 2){
        	int seriesSize = this.getSeriesSize();
    		for(int i = 0; i < seriesSize; i++){
    			DataSeries dataSeries = this.getSeries(i);
				int count = dataSeries.getDataPointCount();
    			for(int j = 0; j < count; j++){
    				DataPoint point = dataSeries.getDataPoint(j);
    				if(point.getDataPointStyle() != null){
    					point.getDataPointStyle().setTotalRect(this.getTotalRectWhenStacked(point.getCategoryIndex()));
    				}
    			}
    		}
        }

    }
    

    
    public void dealShape4Bar(DataSeries series, CategoryPlotGlyph plotGlyph, BarDataWithAxisGlyph dataWithAxisGlyph,int resolution){
        // Non-null points are counted only to size the trend-fitting arrays; bars later dropped
        // for leaving the plot leave part of those arrays unfilled.
        int count = 0;
        int size = series.getDataPointCount();
        for (int i = 0; i < size; i++){
            DataPoint dataPoint = series.getDataPoint(i);
            if(!dataPoint.isValueIsNull()){
                count++;
            }
        }
        dealShape4DataSeries(series, plotGlyph, dataWithAxisGlyph,count,resolution);
    }
    
    /**
     * Coordinates are relative to the plot and are compared with 0 and the plot's width and
     * height, with one pixel of slack on the far edges. With width 200, a bar from x 190 of width
     * 10.5 ends at 200.5 and stays inside; one starting at x -0.1 is outside.
     */
    private boolean _isOutPlotBounds(Rectangle2D rect){
    	
    	Rectangle2D bounds = this.getBounds();
    	
    	double X = rect.getX();
    	double MAX_X = X + rect.getWidth();
    	double Y = rect.getY();
    	double MAX_Y = Y + rect.getHeight();
    	if(X < 0 || MAX_X > (bounds.getWidth() + 1) || Y < 0 || MAX_Y > (bounds.getHeight() + 1)){
    		return true;
    	}
    	
    	return false;
    }
    
	/**
	 * Gives every styled point in the given series the stack rectangle of its category, computed
	 * over those series only.
	 */
	public void setTotalRectForStackedBar(DataSeries[] seriess){
		for(int i = 0, len = seriess.length; i < len; i ++){
			DataSeries series = seriess[i];
			int size = series.getDataPointCount();
			for(int j = 0; j < size; j ++){
				DataPoint point = series.getDataPoint(j);
				if(point.getDataPointStyle() != null){
					point.getDataPointStyle().setTotalRect(this.getTotalRectWhenStacked(point.getCategoryIndex(), seriess));
				}			}
		}
	}
	
	/**
	 * Builds the rectangle covering one category across the given series from the shapes already
	 * on their points, which must be Rectangle2D.Double. Vertical stacks keep the last width and
	 * add the heights; horizontal ones add the widths and keep the last height. Segments
	 * (10,50,20,30) and (10,20,20,30) give (10,20,20,60). Null shapes are skipped, and null is
	 * returned if nothing adds up to a non-zero width and height.
	 */
	private Rectangle2D getTotalRectWhenStacked(int cateIndex, DataSeries[] seriess){
		Rectangle2D.Double rect;
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double w = 0.0;
		double h = 0.0;
		for(int i = 0, len = seriess.length; i < len; i ++){
			DataPoint point = seriess[i].getDataPoint(cateIndex);
			rect = (Rectangle2D.Double)point.getShape();
			if(rect == null){
				continue;
			}
			minX = Math.min(minX, rect.getX());
			minY = Math.min(minY, rect.getY());
			if(this.isHorizontal){
				w += rect.getWidth();
				h = rect.getHeight();
			}else{
				w = rect.getWidth();
				h += rect.getHeight();
			}
		}
		if(w == 0.0 || h == 0.0){
			return null;
		}
		return new Rectangle2D.Double(minX, minY, w, h);
	}

    private void dealShape4DataSeries(DataSeries series, CategoryPlotGlyph plotGlyph, BarDataWithAxisGlyph dataWithAxisGlyph,int count,int resolution){
        double[] doubleX = new double[count];
        double[] doubleY = new double[count];
        int insertIndex = 0;
        int size = series.getDataPointCount();
        for (int j = 0; j < size; j++){
            DataPoint dataPoint = series.getDataPoint(j);
            if (dataPoint.isValueIsNull()){
                continue;
            }
            // The draw glyph is attached before the bounds test, so a point outside the plot still
            // has a ShapeGlyph, but with a null shape and no style, label or fitting point.
            ShapeGlyph glyph = new ShapeGlyph();
            dataPoint.setDrawImpl(glyph);
            Rectangle2D shape = getBarShape(series, plotGlyph, j, dataWithAxisGlyph);
            if(_isOutPlotBounds(shape)){
            	glyph.setShape(null);
            	continue;
            }
            glyph.setShape(shape);
    		// A single series also runs dealConditionWithSeriesColor with the per-category colours
    		// after the usual condition pass.
    		if(this.getSeriesSize() == 1){
    			glyph.dealCondition(getConditionCollection(), dataPoint, createColors4Series());
    			glyph.dealConditionWithSeriesColor(getConditionCollection(), dataPoint, createColors4Cate());
    		}else{
    			glyph.dealCondition(getConditionCollection(), dataPoint, createColors4Series());
    		}
            double value = getDataPointPercentValue(series.getSeriesIndex(), j);
            calculateFittingData(value, doubleX, doubleY, insertIndex, shape);
            insertIndex++;
            addChartStyle4DataPoint(this.plotStyle, dataPoint, glyph, shape);
            dealDataPointLabel(dataPoint,resolution);
        }
        // Only unstacked vertical columns get a trend line, fitted to the bars inside the plot.
        if (!isStacked() && !isHorizontal){
            // The arrays are trimmed to insertIndex because dropped bars left their tail slots
            // unfilled.
            trendLineFitting(Arrays.copyOf(doubleX, insertIndex), Arrays.copyOf(doubleY, insertIndex), series);
        }

    }

    /**
     * Uses the bar's outer end as the fitting point: the top edge when the value is positive on a
     * normal axis or negative on a reversed one, otherwise the bottom edge. For bar (10,40,20,60)
     * on a normal axis, a positive value gives (20,40) and a negative one gives (20,100). Zero
     * counts as not positive.
     */
    private void calculateFittingData(double dataPercentShow, double[] doubleX, double[] doubleY, int index, Shape shape){
        Rectangle2D rect = (Rectangle2D)shape;
        boolean higher = dataPercentShow > 0;

        if (higher != this.getyAxisGlyph().hasAxisReversed()){
            doubleX[index] = rect.getCenterX();
            doubleY[index] = rect.getY();
        } else {
            doubleX[index] = rect.getCenterX();
            doubleY[index] = rect.getY() + rect.getHeight();
        }
    }


    /**
     * 针对dataPoint设置chart样式
     */
    private void addChartStyle4DataPoint(int plotStyle,DataPoint dataPoint, ShapeGlyph shapeGlyph, Rectangle2D shape) {
        // Only solid colour fills get a chart style. Plot styles other than 1, 2, 4 and 5 give no
        // style.
        if(shapeGlyph.getBackground() instanceof ColorBackground){
            Color color = ((ColorBackground)shapeGlyph.getBackground()).getColor();
            ChartStyle barStyle = null;
            boolean hasReversed = this.getyAxisGlyph().hasAxisReversed();
            if(plotStyle == 1){
                if(isStacked()){
            		barStyle = new StackedBar3DStyle(color, shape, isHorizontal, true, hasReversed);
            	}else {
                    if(isHorizontal){
                    	barStyle = new BarHorizontal3DStyle(color, shape, true, hasReversed);
                    } else {
                    	barStyle = new BarVertical3DStyle(color, shape, true, hasReversed);
                    }
				}
            }else if(plotStyle == 2){
            	if(isStacked()){
            		// The last series is marked as the stack top and series 0 as drawn first. With
            		// one series, index 0 is also the last, and only the top flag is set because
            		// the checks exclude each other.
            		barStyle = new StackedBarHighLightStyle(color, shape, isHorizontal, true, hasReversed);
            		if(dataPoint.getSeriesIndex() == this.getSeriesSize()-1){
            			((StackedBarHighLightStyle)barStyle).setIsTop(true);
            		}else if(dataPoint.getSeriesIndex() == 0){
            			((StackedBarHighLightStyle)barStyle).setFirstDraw(true);
            		}
            	}else{
            		if(isHorizontal){
                		barStyle = new BarHighLightStyle(color, shape, true,hasReversed,true);
                	} else {
                		barStyle = new BarHighLightStyle(color, shape, true,hasReversed);
                    }
            	}
            }else if(plotStyle == 4){
            	if(isStacked()){
            		barStyle = new StackedBarTopDownShadeStyle(color,shape,isHorizontal,false,hasReversed);
                	// In styles 4 and 5 only the last series gets the stack rectangle. Series are
                	// laid out in index order, so the lower segments of this category already
                	// carry shapes.
                	if(dataPoint.getSeriesIndex() == this.getSeriesSize() -1){
                		barStyle.setTotalRect(this.getTotalRectWhenStacked(dataPoint.getCategoryIndex()));
                	}
            	}else{
            		barStyle = new BarTopDownShadeStyle(color,shape,isHorizontal,true,hasReversed);
            	}
            	
            }else if(plotStyle == 5){
            	if(isStacked()){
            		barStyle = new StackedBarTransparentChartStyle(color,shape,isHorizontal,true,hasReversed);
                	// Same rule as in style 4.
                	if(dataPoint.getSeriesIndex() == this.getSeriesSize()-1){
                		barStyle.setTotalRect(this.getTotalRectWhenStacked(dataPoint.getCategoryIndex()));
                	}
            	}else{
            		barStyle = new	BarTransparentChartStyle(color,shape,isHorizontal,true,hasReversed);
            	}
            }
            // Alpha and border are copied from the glyph only when the point's result carries
            // AttrAlpha or AttrBorder; a missing border colour becomes black.
            if(barStyle != null && isExistAttrByResult(dataPoint, AttrAlpha.class)){
            	barStyle.setAlpha(shapeGlyph.getAlpha());
            }
            if(barStyle != null && isExistAttrByResult(dataPoint, AttrBorder.class)){
            	barStyle.setBorderWidth(shapeGlyph.getBorderStyle());
            	barStyle.setBorderColor(shapeGlyph.getBorderColor() == null ? Color.black : shapeGlyph.getBorderColor());
            }
            if(barStyle != null){
            	dataPoint.setDataPointStyle(barStyle);
            }
        }
    }
    
    /**
     * Same computation as the array overload, but over all of this plot's series, reading the
     * point at position cateIndex in each.
     */
    private Rectangle2D getTotalRectWhenStacked(int cateIndex){
		Rectangle2D.Double rect;
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double w = 0.0;
		double h = 0.0;
		int size = this.getSeriesSize();
		for(int i = 0; i < size; i ++){
			DataSeries series = this.getSeries(i);
			DataPoint point = series.getDataPoint(cateIndex);
			rect = (Rectangle2D.Double)point.getShape();
			if(rect == null){
				continue;
			}
			minX = Math.min(minX, rect.getX());
			minY = Math.min(minY, rect.getY());
			if(this.isHorizontal){
				w += rect.getWidth();
				h = rect.getHeight();
			}else{
				w = rect.getWidth();
				h += rect.getHeight();
			}
		}
		if(w == 0.0 || h == 0.0){
			return null;
		}
		return new Rectangle2D.Double(minX, minY, w, h);
	}
    



    /**
     * 判断是否相等
     */
    public boolean equals(Object o){
        // Adds only a type check; no fields of its own are compared.
        if (!(o instanceof Bar2DPlotGlyph)){
            return false;
        }
        return super.equals(o);
    }

 
    public JSONObject toJSONObject(Repository repo)
            throws JSONException {
        // Adds nothing to the parent's JSON.
        return super.toJSONObject(repo);
    }
    

    /**
     * 图形外观类型
     */
    public String getPlotDetailType(){
        // Gives, for example, Bar2DPlotGlyph-Stack-Percent for a horizontal, stacked percentage
        // plot, or Column2DPlotGlyph for a plain vertical one.
        String detailType = "";
        if(isHorizontal()){
            detailType += "Bar2DPlotGlyph";
        } else {
            detailType += "Column2DPlotGlyph";
        }
        if(isStacked()){
            detailType += "-Stack";
        }
        if(this.getyAxisGlyph().isPercentage()){
            detailType +="-Percent";
        }

        return detailType;
    }
    
    public String getPlotGlyphType(){
		return "Bar2DPlotGlyph";
	}
    
    public String getChartType(){
		return "Bar";
	}

}
