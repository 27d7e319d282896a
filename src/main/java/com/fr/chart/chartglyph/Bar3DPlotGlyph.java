/*
 * Lays out and draws 3D bar and column plots. Each non-null point becomes a Cubic box built from
 * its 2D bar rectangle plus a depth range. Unstacked plots split the depth so each series gets its
 * own slice, while landscape or stacked plots use one fixed depth. Drawing paints the 3D base and
 * axes, shifts to the plot origin, paints the boxes in an order that depends on stacking and
 * landscape mode, and paints all labels last. Depth, the landscape flag and the projection are
 * kept as settings and written to JSON.
 */
package com.fr.chart.chartglyph;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Bar3DPlotGlyph extends BarPlotGlyph implements Plot3DGlyph {

	private static final long serialVersionUID = -8494817723580336519L;

    /**
     * 3D图的纵深
     */
    private int deep = -1;
    /**
     * 3D图的纵深
     */
    private int deepBase = -1;
    /**
     * 3D图是否是横放
     */
    private boolean isHorizontalDrawBar = false;
    /**
     * 视图
     */
    private Projection projection = new Projection();
    
    /**
     * Depth used from 0 when isNeedDefaultDeep holds, in place of splitting get3DDeep among
     * series.
     */
    private final static double DEFAULT_DEEP = 100;
    private final static double LABEL_BAR_GAP = 8.0;


    /**
     * 3D图的纵深
     */
    public void setDeep(int deep) {
        this.deep = deep;
    }

    /**
     * 3D图的纵深
     */
    public int getDeep() {
        return deep;
    }

    /**
     * deepBase, like deep, stays -1 until set; it is not compared in equals and not written to
     * JSON.
     */
    public void set3DDeepBase(int deepBase){
        this.deepBase = deepBase;
    }

    public int getDeepBase(){
        return deepBase;
    }
    /**
     * 3D图是否是横放
     */
    public void setHorizontalDrawBar(boolean isHorizontalDrawBar) {
        this.isHorizontalDrawBar = isHorizontalDrawBar;
    }

    /**
     * 3D图是否是横放
     */
    public boolean isHorizontalDrawBar() {
        return isHorizontalDrawBar;
    }

    /**
     * 获取视图
     */
    public Projection getProjection() {
		return projection;
	}
    
    /**
     * 设置视图
     */
    public void setProjection(Projection projection) {
		this.projection = projection;
	}

    /**
     * Left empty, so no clip is set; the 2D plot clips to its bounds here.
     */
    protected void resetClip(Graphics2D g2d) {
    }


    /**
     * 颜色和对象页面一致处理
     */
    protected byte[] get3DBaseCover(){
    	return isHorizontal ? new byte[]{2} : new byte[]{1};
    }

    /**
     * 颜色填充对象判断水平or竖直
     */
    protected boolean is3DBaseHorizontal(){
    	return isHorizontal;
    }


    /**
     * 布局坐标轴
     *
     * @param resolution 分辨率
     */
    public void layoutAxisGlyph(int resolution) {
        layoutDoubleAxisGlyph(getxAxisGlyph(), getyAxisGlyph(), getSecondAxisGlyph(),true, resolution);
    }

    /**
     * @param resolution 分辨率
     */
    public void layoutDataSeriesGlyph(int resolution) {
        int seriesCount = getSeriesSize();
        // Each series gets a BarDataWithAxisGlyph with its value axis, the series count and its
        // index; the count and index drive the depth split in dealShape4Bar.
        for (int i = 0; i < seriesCount; i++) {
            DataSeries dataSeries = getSeries(i);
            dealShape4Bar(dataSeries, this, new BarDataWithAxisGlyph(getxAxisGlyph(), getSeriesAxisGlyph(i), getSeriesSize(), i),resolution);
        }
        dealLabelBoundsInOrder();
    }


    /**
     * 处理bar图的形状
     */
    public void dealShape4Bar(DataSeries series, CategoryPlotGlyph plotGlyph, BarDataWithAxisGlyph dataWithAxisGlyph,int resolution) {
        int size = series.getDataPointCount();
        for (int i = 0; i < size; i++) {
            DataPoint dataPoint = series.getDataPoint(i);
            if (dataPoint.isValueIsNull()) {
                continue;
            }

            // The Cubic gets this plot's orientation, projection and condition colours before its
            // box is sized; with one series, category colours are also applied.
            Cubic shapeGlyph = new Cubic();
            shapeGlyph.setIsHorizontal(is3DBaseHorizontal());
            shapeGlyph.setProjection(getProjection());
    		if(this.getSeriesSize() == 1){
    			shapeGlyph.dealCondition(getConditionCollection(), dataPoint, createColors4Series());
    			shapeGlyph.dealConditionWithSeriesColor(getConditionCollection(), dataPoint, createColors4Cate());
    		}else{
    			shapeGlyph.dealCondition(getConditionCollection(), dataPoint, createColors4Series());
    		}
            dataPoint.setDrawImpl(shapeGlyph);

            Rectangle2D shape = getBarShape(series, plotGlyph, i, dataWithAxisGlyph);

            // The cast requires plotGlyph to implement Plot3DGlyph. When unstacked, the total
            // depth is split evenly and series i starts i slices back: depth 60 with 3 series
            // gives each series 20, with series 1 starting at -20 and series 2 at -40.
            double deepCurrent = get3DDeep((Plot3DGlyph) plotGlyph);
            double deepBeginPoint = 0;
            if (!isStacked()) {
                deepCurrent = deepCurrent / dataWithAxisGlyph.barNumber;
                deepBeginPoint = -deepCurrent * dataWithAxisGlyph.barIndex;
            }
            // Landscape or stacked plots ignore the split and use depth DEFAULT_DEEP starting at 0.
            if (plotGlyph.isNeedDefaultDeep()) {
                deepBeginPoint = 0;
                deepCurrent = DEFAULT_DEEP;
            }

            shapeGlyph.setCubic(shape.getX(), shape.getY(), deepBeginPoint,
                    shape.getWidth(), shape.getHeight(), deepCurrent);
            dealDataPointLabel(dataPoint,resolution);
        }

    }

    /**
     * 画出图形
     */
    public void draw(Graphics g,int resolution) {
    	Graphics2D g2 = (Graphics2D)g;
    	
    	// The 3D base and the y and secondary axes draw in the caller's coordinates. The x axis,
    	// boxes and labels draw after shifting to the plot origin, and the shift is undone at the
    	// end, so the bounds must not be null.
    	draw3DInfo(g,resolution);
    	drawAxisGlyph4ThreeD(this.getyAxisGlyph(), g,resolution);
    	drawAxisGlyph4ThreeD(this.getSecondAxisGlyph(), g,resolution);
    	g2.translate(this.getBounds().getX(), this.getBounds().getY());
    	drawAxisGlyph4ThreeD(this.getxAxisGlyph(), g, resolution);

    	if(!this.isStacked()){
    		this.drawWhenUnStacked(g2, resolution);
    	}else{
    		this.drawWhenStacked(g2, resolution);
    	}

    	g2.translate(-this.getBounds().getX(), -this.getBounds().getY());

    }

    private void drawWhenUnStacked(Graphics2D g2, int resolution){
    	// Landscape draws category by category, with series in index order within each. Otherwise
    	// whole series draw from last to first, so lower-index series paint over higher ones where
    	// they overlap.
    	if(this.isHorizontalDrawBar){
    		int cateCount = this.getCategoryCount();
        	int seriesCount = this.getSeriesSize();
        	for(int i = 0; i < cateCount; i ++){
        		for(int j = 0; j < seriesCount; j ++){
        			if(this.getSeries(j) != null && this.getSeries(j).getDataPoint(i) != null){
        				this.getSeries(j).getDataPoint(i).draw(g2, resolution);
        			}
        		}
        	}
    	}else{
    		for (int i = this.getSeriesSize()-1; i >= 0; i--) {
                if (this.getSeries(i) == null){
                    continue;
                }
                this.getSeries(i).draw(g2, resolution);
            }
    	}
    	// Labels draw after every box, so no box covers a label.
    	for (int i = this.getSeriesSize()-1; i >= 0; i--) {
            if (this.getSeries(i) == null){
                continue;
            }
            this.getSeries(i).drawLabel(g2, resolution);
        }
    }


    private void drawWhenStacked(Graphics2D g2, int resolution){
    	// Points are gathered per category by series index; null series leave null slots, which
    	// the drawing loop passes over.
    	int cateCount = this.getCategoryCount();
    	int seriesCount = this.getSeriesSize();
    	for(int i = 0; i < cateCount; i ++){
    		DataPoint[] dataPoints = new DataPoint[seriesCount];
    		for(int j = 0; j < seriesCount; j ++){
    			if(this.getSeries(j) != null){
    				dataPoints[j] = this.getSeries(j).getDataPoint(i);
    			}
    		}
    		// 负值的数据点前移，使其先于正值绘制
    		for(int j = 0; j < seriesCount; j ++){
        		// Each pass moves negative values one slot toward the front, so [5,-3,2,-1]
        		// becomes [-1,-3,5,2]: negatives first in reverse order, positives in their
        		// original order. Null and null-valued points are never moved forward.
        		for(int k = seriesCount - 1; k > j; k --){
        			if(dataPoints[k] == null || dataPoints[k].isValueIsNull() || !(dataPoints[k].getValue() < 0)){
        				continue;
        			}
        			DataPoint temp = dataPoints[k];
        			dataPoints[k] = dataPoints[k-1];
        			dataPoints[k-1] = temp;
        		}
    		}
    		for(int j = 0; j < seriesCount; j ++){
    			if(dataPoints[j] != null){
    				dataPoints[j].draw(g2, resolution);
    			}
    		}
    	}
    	// Stacked labels draw in ascending series order after all boxes.
    	for (int i = 0; i < this.getSeriesSize(); i++) {
            if (this.getSeries(i) == null){
                continue;
            }
            this.getSeries(i).drawLabel(g2, resolution);
        }
    }

    /**
     * 判断是否相等
     */
    public boolean equals(Object o) {
        if (!(o instanceof Bar3DPlotGlyph)) {
            return false;
        }
        // Compares deep and projection on top of the parent; deepBase and the landscape flag are
        // not compared.
        return super.equals(o)
                && (((Bar3DPlotGlyph) o).deep == deep)
                && ComparatorUtils.equals(((Bar3DPlotGlyph) o).projection, projection);
    }

    /**
     * clone方法
     *
     * @throws java.lang.CloneNotSupportedException
     *
     */
    public Object clone() throws CloneNotSupportedException {
        // The copy gets its own clone of the projection, so the two plots do not share one
        // Projection object.
        Bar3DPlotGlyph bar3DPlotGlyph = (Bar3DPlotGlyph) super.clone();
        if (this.projection != null) {
            bar3DPlotGlyph.projection = (Projection) this.projection.clone();
        }
        return bar3DPlotGlyph;
    }

    /**
     * getOutline4Fill
     */
    public Shape getOutline4Fill() {
        // For horizontal plots, the fill area starts at the 3D base point and uses the base's
        // width and the base's height less the y axis's height; vertical plots use the parent's
        // outline.
        if (isHorizontal) {
            Point2D startPoint = threeDBase.getBasePoint();
            double w = threeDBase.getWidth();
            double h = threeDBase.getHeight() - this.getyAxisGlyph().getBounds().getHeight();
            return new Rectangle2D.Double(startPoint.getX(), startPoint.getY(), w, h);
        } else {
            return super.getOutline4Fill();
        }
    }

    /**
     * 是否是3DPlot
     *
     * @return 是否是3DPlot
     */
    public boolean is3DPlotGlyph() {
        return true;
    }


    /**
     * 转换为json
     *
     * @return json
     */
    public JSONObject toJSONObject(Repository repo)
            throws JSONException {
        // Adds deep, the landscape flag, isHorizontal and, when present, the projection; deepBase
        // is not written.
        JSONObject jo = super.toJSONObject(repo);
        jo.put("deep", deep);
        jo.put("horizontalDrawBar", isHorizontalDrawBar);
        jo.put("isHorizontal", isHorizontal);
        if (projection != null) {
            jo.put("projection", projection.toJSONObject());
        }
        
        return jo;
    }

    public JSONObject changedAttrToJSONObject()
               throws JSONException{

          // Only the landscape flag is added to the parent's changed attributes.
          JSONObject jo = super.changedAttrToJSONObject();
          
          jo.put("horizontalDrawBar", isHorizontalDrawBar);
          
          return jo;
    }


    /**
     * 图形外观类型
     */
    public String getPlotDetailType(){
        // Gives, for example, Column3DPlotGlyph-Stack-Landscape; percentage plots add -Percentage,
        // not the 2D plot's -Percent.
        String detailType = "";
        if(isHorizontal()){
            detailType += "Bar3DPlotGlyph";
        } else {
            detailType += "Column3DPlotGlyph";
        }
        if(isStacked()){
            detailType += "-Stack";
        }
        if(this.getyAxisGlyph().isPercentage()){
            detailType +="-Percentage";
        }
        if(isHorizontalDrawBar()){
            detailType += "-Landscape";
        }
        return detailType;
    }
    
    public boolean isNeedDefaultDeep(){
		// Either landscape or stacked drawing makes dealShape4Bar use DEFAULT_DEEP from 0 instead
		// of splitting the depth.
		return this.isHorizontalDrawBar() || this.isStacked();
	}
    
    public String getPlotGlyphType(){
		return "Bar3DPlotGlyph";
	}
    
    public String getChartType(){
		return "Bar3D";
	}
}
