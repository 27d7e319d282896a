/*
 * Paints a 3D pie from a list of Cylinder slices in back-to-front passes: bottoms, backs, side
 * walls in sorted order, fronts, then tops, so nearer faces cover farther ones. Each pass skips
 * slices with zero extent. The bottom, back and side passes darken the series color inside the
 * slice's own ColorInfo and put it back after painting. The front and top passes instead fill with
 * colors derived from the series color and restore the graphics paint.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartUtils;
import com.fr.chart.base.ColorInfo;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.batik.ext.awt.RadialGradientPaint;

/**
 * 3D饼图
 * @ClassName: Pie3D
 */
public class Pie3D extends SpecialGlyph implements Object3D {
	
	/**
	 * serial id for serialization.
	 */
	private static final long serialVersionUID = 4123668892673753116L;
	
	/**
	 * Held for Object3D and compared in equals; no drawing code here reads it.
	 */
	private Projection projection = new Projection();
    /**
     * Raw list of Cylinder; insertion order is slice index order.
     */
    private List cylinderList = new ArrayList();
    
    
    
    private void drawBottom(Graphics2D g2d) {
        for (int i = 0; i < getCylinderCount(); i++) {
            Cylinder cy = getCylinder(i);
            if(cy.getExtent() == 0){
            	continue;
            }
            ColorInfo color = cy.getColorInfo();
            Color seriesColor = color.getSeriesAttrColor().getSeriesColor();
            if(seriesColor != null) {
            	// This changes the ColorInfo in place, so the restore after painting is needed or
            	// each redraw would come out darker; a null color is restored as null.
            	color.getSeriesAttrColor().setSeriesColor(seriesColor.darker().darker());
            }
            color.paint(g2d,cy.bottom());
            color.getSeriesAttrColor().setSeriesColor(seriesColor);
            
        }
    }

    private void drawBack(Graphics2D g2d) {
        for (int i = 0; i < getCylinderCount(); i++) {
            Cylinder cy = getCylinder(i);
            if(cy.getExtent() == 0){
            	continue;
            }
            ColorInfo color = cy.getColorInfo();
            Color seriesColor = color.getSeriesAttrColor().getSeriesColor();
            if(seriesColor != null) {
            	color.getSeriesAttrColor().setSeriesColor(seriesColor.darker().darker());
            }
            color.paint(g2d,cy.back());
            color.getSeriesAttrColor().setSeriesColor(seriesColor);
        }
    }

    private void drawSide(Graphics2D g2d, Cylinder.CylinderSide sides[]) {
        for (int i = 0; i < sides.length; i++) {
            Cylinder cy = sides[i].cylinder;
            
            if(cy.getExtent() == 0){
            	continue;
            }
            
            ColorInfo color = cy.getColorInfo();
            Color seriesColor = color.getSeriesAttrColor().getSeriesColor();
            if(seriesColor != null) {
            	color.getSeriesAttrColor().setSeriesColor(seriesColor.darker().darker());
            }
            if (sides[i].isStart){//起点边界
            	color.paint(g2d,cy.getStartSide());
            }else{//终点边界
            	color.paint(g2d,cy.getEndSide());
            }
            color.getSeriesAttrColor().setSeriesColor(seriesColor);
            
        }
    }

    private Cylinder.CylinderSide[] sortCylinderSide() {
        // Two entries per slice, one for each wall, including zero-extent slices that drawSide
        // later skips; painting follows the ordering CylinderSide defines, so later entries cover
        // earlier ones.
        Cylinder.CylinderSide sides[] = new Cylinder.CylinderSide[getCylinderCount() *
                                                              2];
        
        for (int i = 0; i < getCylinderCount(); i++) {
            Cylinder cy = getCylinder(i);
            sides[2 * i] = new Cylinder.CylinderSide(cy, true);
            sides[2 * i + 1] = new Cylinder.CylinderSide(cy, false);
        }
        Arrays.sort(sides);
        return sides;
    }

    private void drawPositive(Graphics2D g2d) {
        for (int i = 0; i < getCylinderCount(); i++) {
            Cylinder cy = getCylinder(i);
            if(cy.getExtent() == 0){
            	continue;
            }
            Color seriesColor = cy.getColorInfo().getSeriesAttrColor().getSeriesColor();
            // Slices without a series color get no front face at all; the previous paint is
            // restored after each fill.
            if(seriesColor != null) {            	
                    Paint paint = g2d.getPaint();
                    g2d.setPaint(ChartUtils.getColorFromBaseColor(seriesColor, 0, 0.1, -0.1));
                    g2d.fill(cy.front());
                    g2d.setPaint(paint);
            }
        }

    }

    private void drawTop(Graphics2D g2d) {
    	// Saved once and restored after the loop, since each gradient top replaces the paint.
    	Paint paint = g2d.getPaint();
        for (int i = 0; i < getCylinderCount(); i++) {
            Cylinder cy = getCylinder(i);
            if(cy.getExtent() == 0){
            	continue;
            }
            Color seriesColor = cy.getColorInfo().getSeriesAttrColor().getSeriesColor();
            if(seriesColor != null) {
            	Arc2D oval = cy.top();
            	double width = oval.getWidth();
            	double height = oval.getHeight();
            	// Since r is half the width, xr is 1 and yr is height over width: width 200 and
            	// height 80 give yr 0.4, so the gradient and a circle of diameter 200 are built in
            	// unscaled space, with coordinates divided by the factors, and the scale squashes
            	// them into the 80-high oval.
            	double r = oval.getWidth() / 2;
            	double xr = width/2/r;
            	double yr = height/2/r;
            	
                Color color = ChartUtils.getColorFromBaseColor(seriesColor, 0, -0.2, 0.25);
                float []dist = {0, 1};
                Color []colors = {color, seriesColor};
                // 半径过小时跳过顶面渐变绘制
                if (!((float)r < Float.MIN_VALUE))  {
	                g2d.scale(xr, yr);
	                RadialGradientPaint rgp = new RadialGradientPaint((float)(oval.getCenterX()/xr), (float)(oval.getCenterY()/yr), (float)r, dist, colors);
	                g2d.setPaint(rgp);
	                g2d.fill(new Arc2D.Double(oval.getX()/xr, oval.getY()/yr, width, width, oval.getAngleStart(), oval.getAngleExtent(), oval.getArcType()));
	                // Undoes the scale so later slices and the caller draw with the former
	                // transform.
	                g2d.scale(1/xr,1/yr);
	            } 
            }
        }
        g2d.setPaint(paint);
    }

    /**
     * depth is not read; the pass order alone gives the 3D look.
     */
    public void draw(Graphics g, int depth) {
        Graphics2D g2d = (Graphics2D)g;
        drawBottom(g2d);
        drawBack(g2d);
        drawSide(g2d, sortCylinderSide());
        drawPositive(g2d);
        drawTop(g2d);        
    }
    
    /**
     * Paints only fronts and tops, leaving out bottoms, backs and side walls.
     */
    public void drawWithoutSide(Graphics g, int depth){
    	Graphics2D g2d = (Graphics2D)g;
    	drawPositive(g2d);
    	drawTop(g2d);
    }
    
    public Shape getShape() {
    	GeneralPath shape = new GeneralPath();
    	for(int i = 0; i< getCylinderCount(); i++) {
    		// Slice outlines are appended unconnected, so the result covers every slice.
    		shape.append(getCylinder(i).getShape(),false);
    	}
    	return shape;
    }

    public void addCylinder(Cylinder cylinder) {
        cylinderList.add(cylinder);
    }

    public Cylinder getCylinder(int i) {
        return (Cylinder)cylinderList.get(i);
    }

    public int getCylinderCount() {
        return cylinderList.size();
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection prj) {
        projection = prj;
        
    }
    
    public void clearCylinder(){
    	cylinderList.clear();
    }
    
    public Object clone() throws CloneNotSupportedException {
    	Pie3D cloned = (Pie3D) super.clone();
    	// The clone gets its own list holding the same Cylinder objects, so adding or clearing
    	// slices on it leaves the original list alone.
    	cloned.cylinderList = new ArrayList(cylinderList);
    	return cloned;
    }
    
    @Override
    public boolean equals(Object p){
    	if(!(p instanceof Pie3D))
    		return false;
    	
		Pie3D pie3D = (Pie3D)p;
	    if(!ComparatorUtils.equals(pie3D.getProjection(), getProjection())) {
	        return false;
	    }
	    
	    if(pie3D.getCylinderCount() !=  getCylinderCount()){
	    	return false;
	    }
	    
	    // A null slice in the other pie is skipped, so it matches anything at that index.
	    for(int i=0;i<pie3D.getCylinderCount();i++){
	    	if(null != pie3D.getCylinder(i) && 
	    			!ComparatorUtils.equals(pie3D.getCylinder(i), getCylinder(i)))
	    		return false;
	    }
    	return true;
    	
    }

    /**
     * 返回饼图正面正上方的点
     * @param point 外接矩形的中心点
     * @return 正面中央点
     */
    public Point2D topCenterPoint(Point2D point){
    	// Uses the first slice only; with no slices ArrayList.get throws
    	// IndexOutOfBoundsException.
    	Cylinder cylinder = getCylinder(0);
    	return cylinder.topCenterPoint(point);
    }
}
