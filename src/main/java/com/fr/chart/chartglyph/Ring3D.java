/*
 * Draws a 3D ring from two parallel lists of Cylinder pieces, where index i in the outer list and
 * index i in the inner list together form one ring segment. draw paints in a fixed back-to-front
 * order: inner back faces, then the radial cut faces, then outer faces, then the top band, so each
 * later layer covers the earlier ones. calculateFrontHalf and calculateBackHalf split every
 * segment into front or back pieces and pair them in a new Ring3D that shares this ring's
 * projection. drawSide reuses paintStartSide and paintEndSide through temporary one-segment rings,
 * because those two methods read only index 0. Both lists must keep the same length, since the
 * count comes from the inner list while lookups index both.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartUtils;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.batik.ext.awt.RadialGradientPaint;

/**
 * 3-dimension ring glyph
 *
 */
public class Ring3D extends SpecialGlyph implements Object3D {
    private Projection projection = new Projection();
    /**
     * Shading offsets passed to ChartUtils.getColorFromBaseColor: DET_S shifts front and side
     * faces away from the series colour, and DET_B is used only for side faces.
     */
    private static final double DET_S = 0.1;
    private static final double DET_B = -0.15;
    /**
     * Kept parallel to innerCylinderList by addCylinder and clearCylinder, which are the only
     * methods that change either list.
     */
    private ArrayList outerCylinderList = new ArrayList();
    private ArrayList innerCylinderList = new ArrayList();
    /**
     * Filled only by calculateFrontHalf and calculateBackHalf on the new ring, with one entry per
     * added piece, so origin index j names the source segment of piece j.
     */
    private ArrayList<Cylinder> origin = new ArrayList<Cylinder>();


    public Ring3D() {
        super();
    }

    /**
     * The call order matters because later fills paint over earlier ones; moving drawBack last
     * would hide the ring behind its own back faces.
     */
    public void draw(Graphics graphics, int seriesIndex) {
        Graphics2D graphics2D = (Graphics2D) graphics;

        drawBack(graphics2D);
        drawSide(graphics2D);
        drawPositive(graphics2D);
        drawTop(graphics2D);
    }

    /**
     * draw front part of ring
     *
     * @param g2d graphics
     */
    public void drawPositive(Graphics2D g2d) {
        // The incoming paint is restored at the end, so callers see their Graphics2D paint
        // unchanged.
        Paint currPaint = g2d.getPaint();
        for (int i = 0; i < this.getCylinderCount(); i++) {
            Cylinder cylinder = this.getOuterCylinder(i);
            // Segments with zero extent and segments whose series colour is null are skipped, so
            // they paint nothing.
            if (cylinder.getExtent() != 0) {
                Color color = cylinder.getColorInfo().getSeriesAttrColor().getSeriesColor();
                if (color == null) {
                    continue;
                }
                // Fills the outer cylinder's getBack shape with a shaded version of the series
                // colour rather than the plain colour.
                g2d.setPaint(ChartUtils.getColorFromBaseColor(color, 0, DET_S, -DET_S));
                g2d.fill(cylinder.getBack());
            }
        }
        g2d.setPaint(currPaint);
    }


    /**
     * 画圆环的顶面, 用径向渐变填充外圈弧和内圈弧之间的区域
     *
     * @param g2d graphics
     */
    public void drawTop(Graphics2D g2d) {
        Paint currPaint = g2d.getPaint();

        for (int i = 0; i < this.getCylinderCount(); i++) {
            Cylinder cylinder = this.getOuterCylinder(i);
            if (cylinder.getExtent() != 0) {
                Color color = cylinder.getColorInfo().getSeriesAttrColor().getSeriesColor();
                if (color == null) {
                    continue;
                }

                //top表面,外部大圆,内部公用小圆.
                Area area = new Area(cylinder.top());
                Area inernalarea = new Area(getInnerCylinder(i).top());
                area.subtract(inernalarea);


                Arc2D outerArc = cylinder.top();
                Arc2D innerArc = getInnerCylinder(i).top();


                // scalex always comes out as 1, because rady is half of maxDiameter; scaley is
                // height/width. For example, an outer arc 200 wide and 80 high gives scalex 1 and
                // scaley 0.4.
                double maxDiameter = outerArc.getWidth();

                double height = outerArc.getHeight();
                double rady = outerArc.getWidth() / 2d;

                double scalex = (maxDiameter) / 2 / rady;
                double scaley = (height / 2) / rady;

                // Under this scale, an ellipse drawn as a circle whose y is divided by scaley
                // lands on the original ellipse, so the circular radial gradient appears squashed
                // to fit the top face.
                g2d.scale(scalex, scaley);

                //用来添渐变阴影
                Color centerColor = ChartUtils.getColorFromBaseColor(color, 0, -.2, 0.25);
                float[] fractions = new float[]{0f, 1f};
                Color[] colors = new Color[]{centerColor, color};
                // The centre is divided by the scale because g2d.scale was applied first, so user
                // coordinates are scaled back. centerColor is at the centre and the series colour is at
                // the rim.
                g2d.setPaint(new RadialGradientPaint((float) (outerArc.getCenterX() / scalex), (float) (outerArc.getCenterY() / scaley), (float) rady, fractions, colors));

                // Both arcs are rebuilt as circles in scaled space. The outer one is reversed,
                // starting at start+extent and sweeping -extent, so the path runs back along the
                // outer edge, joins the inner start point and runs forward along the inner edge;
                // closePath then seals the band at the end angle.
                Arc2D outerArcScaled = new Arc2D.Double(outerArc.getX() / scalex, outerArc.getY() / scaley, maxDiameter, rady * 2, outerArc.getAngleStart() + outerArc.getAngleExtent(), -outerArc.getAngleExtent(), 0);
                Arc2D internalArcScaled = new Arc2D.Double(innerArc.getX() / scalex, innerArc.getY() / scaley, innerArc.getWidth(), innerArc.getWidth(), innerArc.getAngleStart(), innerArc.getAngleExtent(), 0);

                GeneralPath path = new GeneralPath();

                path.moveTo((float) outerArcScaled.getStartPoint().getX(), (float) outerArcScaled.getStartPoint().getY());
                path.append(outerArcScaled, true);
                path.lineTo((float) internalArcScaled.getStartPoint().getX(), (float) internalArcScaled.getStartPoint().getY());
                path.append(internalArcScaled, true);
                path.closePath();

                g2d.fill(path);
                // Undoes the scale applied above. Skipping this would make the scales stack up on
                // every later piece and on every later drawing call.
                g2d.scale(1 / scalex, 1 / scaley);
            }
        }


        g2d.setPaint(currPaint);
    }


    /**
     * 靠左右的那旁边
     *
     * @param g2d graphics
     */
    public void drawSide(Graphics2D g2d) {

        //收集起始边和终点边, 排序后决定绘制顺序
        ArrayList<Cylinder.CylinderSide> outerEdgeList = new ArrayList<Cylinder.CylinderSide>();
        // Kept in step with outerEdgeList: each enabled edge adds one outer side and the matching
        // inner side.
        ArrayList<Cylinder.CylinderSide> innerList = new ArrayList<Cylinder.CylinderSide>();

        for (int i = 0; i < this.getCylinderCount(); i++) {
            if (getOuterCylinder(i).isStartEnable()) {
                outerEdgeList.add(new Cylinder.CylinderSide(getOuterCylinder(i), true));
                innerList.add(new Cylinder.CylinderSide(getInnerCylinder(i), true));
            }
            if (getOuterCylinder(i).isEndEnable()) {
                outerEdgeList.add(new Cylinder.CylinderSide(getOuterCylinder(i), false));
                innerList.add(new Cylinder.CylinderSide(getInnerCylinder(i), false));
            }
        }

        Cylinder.CylinderSide[] outerEdgeArray = outerEdgeList.toArray(new Cylinder.CylinderSide[0]);
        Cylinder.CylinderSide[] innerArray = innerList.toArray(new Cylinder.CylinderSide[0]);
        // The two arrays are sorted separately by CylinderSide's natural order, and position i of
        // each is then paired, so the pairing holds only while both sort into the same order.
        Arrays.sort(outerEdgeArray);
        Arrays.sort(innerArray);

        for (int i = 0; i < outerEdgeArray.length; i++) {
            Cylinder.CylinderSide outerSide = outerEdgeArray[i];
            Cylinder.CylinderSide innerSide = innerArray[i];

            // A throwaway single-segment ring is built because paintStartSide and paintEndSide
            // always read segment 0.
            Ring3D ring = new Ring3D();
            ring.setProjection(this.projection);
            ring.addCylinder(outerSide.cylinder, innerSide.cylinder);

            if (outerSide.isStart && outerSide.cylinder.isStartEnable()) {
                ring.paintStartSide(g2d);
            } else if (!outerSide.isStart && outerSide.cylinder.isEndEnable()) {
                ring.paintEndSide(g2d);
            }
        }
    }

    private Color getSideColor(Color color) {
        return ChartUtils.getColorFromBaseColor(color, 0, DET_S, DET_B);
    }

    /**
     * Fills the radial face at the start angle of segment 0 as a quadrilateral: inner bottom,
     * inner top, outer top and outer bottom start points. Nothing is drawn if the series colour is
     * null.
     */
    public void paintStartSide(Graphics2D g2d) {
        Paint currpaint = g2d.getPaint();

        Cylinder outerCylinder = getOuterCylinder(0);
        Cylinder internalCylinder = getInnerCylinder(0);
        Color color = outerCylinder.getColorInfo().getSeriesAttrColor().getSeriesColor();
        if (color != null) {
            g2d.setPaint(getSideColor(color));

            GeneralPath leftSide = new GeneralPath();

            Point2D leftDownstart = internalCylinder.bottom().getStartPoint();
            Point2D leftUpstart = internalCylinder.top().getStartPoint();
            Point2D rightDownstart = outerCylinder.bottom().getStartPoint();
            Point2D rightUpstart = outerCylinder.top().getStartPoint();

            leftSide.moveTo((float) leftDownstart.getX(), (float) leftDownstart.getY());
            leftSide.lineTo((float) leftUpstart.getX(), (float) leftUpstart.getY());
            leftSide.lineTo((float) rightUpstart.getX(), (float) rightUpstart.getY());
            leftSide.lineTo((float) rightDownstart.getX(), (float) rightDownstart.getY());
            leftSide.closePath();
            g2d.fill(leftSide);
        }
        g2d.setPaint(currpaint);
    }

    /**
     * Mirrors paintStartSide using the arcs' end points, which closes the face at the end angle of
     * segment 0.
     */
    public void paintEndSide(Graphics2D g2d) {
        Paint currpaint = g2d.getPaint();

        Cylinder rightSideCylinder = getOuterCylinder(0);
        Cylinder leftSideCylinder = getInnerCylinder(0);

        Color color = rightSideCylinder.getColorInfo().getSeriesAttrColor().getSeriesColor();
        if (color != null) {
            g2d.setPaint(getSideColor(color));

            GeneralPath rightSide = new GeneralPath();

            Point2D leftDownend = leftSideCylinder.bottom().getEndPoint();
            Point2D leftUpend = leftSideCylinder.top().getEndPoint();
            Point2D rightDownend = rightSideCylinder.bottom().getEndPoint();
            Point2D rightUpend = rightSideCylinder.top().getEndPoint();

            rightSide.moveTo((float) leftDownend.getX(), (float) leftDownend.getY());
            rightSide.lineTo((float) leftUpend.getX(), (float) leftUpend.getY());
            rightSide.lineTo((float) rightUpend.getX(), (float) rightUpend.getY());
            rightSide.lineTo((float) rightDownend.getX(), (float) rightDownend.getY());
            rightSide.closePath();
            g2d.fill(rightSide);
        }
        g2d.setPaint(currpaint);
    }

    /**
     * 画背面
     * @param g2d 画笔
     */
	public void drawBack(Graphics2D g2d) {

		// Uses the unshaded series colour on each inner cylinder's getNegtiveBack shape;
		// zero-extent segments and null colours are skipped.
		Paint currPaint = g2d.getPaint();
		for (int i = 0; i < this.getCylinderCount(); i++) {
			Cylinder cylinder = this.getInnerCylinder(i);
			if(cylinder.getExtent() == 0){
				continue;
			}
			
			Color color = cylinder.getColorInfo().getSeriesAttrColor().getSeriesColor();
            if (color == null) {
                continue;
            }
			
			g2d.setPaint(color);
			g2d.fill(cylinder.getNegtiveBack());
		}
		g2d.setPaint(currPaint);
	}
	
	/**
	 * 前半部分
	 */
	public Ring3D calculateFrontHalf() {
		// For each segment, the outer and inner front pieces are paired by position. When the two
		// arrays differ in length, the segment is left out of the result entirely.
		Ring3D fore = new Ring3D();
		fore.setProjection(projection);
		
		for(int i = 0; i < this.getCylinderCount(); i++) {
			Cylinder[] outerCylinders = this.getOuterCylinder(i).getFrontPie3d();
            Cylinder[] innerCylinders = this.getInnerCylinder(i).getFrontPie3d();

            if (outerCylinders.length == innerCylinders.length) {
                for (int j = 0; j < outerCylinders.length; j++) {
                    fore.addCylinder(outerCylinders[j], innerCylinders[j]);
                    // Added once per piece rather than once per segment, so origin stays
                    // index-aligned with the new ring's cylinder lists.
                    fore.addOrigin(this.getOuterCylinder(i));
                }
            }
		}
		
		return fore;
	}
	
	/**
	 * 后半部分
	 */
	public Ring3D calculateBackHalf() {
		// Same pairing as calculateFrontHalf, using getBackPie3d; segments whose outer and inner
		// piece counts differ are dropped.
		Ring3D back = new Ring3D();
		back.setProjection(projection);
		
		for(int i = 0; i < this.getCylinderCount(); i++) {
			Cylinder[] outerCylinders = this.getOuterCylinder(i).getBackPie3d();
            Cylinder[] innerCylinders = this.getInnerCylinder(i).getBackPie3d();

            if (outerCylinders.length == innerCylinders.length) {
                for (int j = 0; j < outerCylinders.length; j++) {
                    back.addCylinder(outerCylinders[j], innerCylinders[j]);
                    back.addOrigin(this.getOuterCylinder(i));
                }
            }
		}
		
		return back;
	}
	
	/**
	 * 不类似于二维机制
	 */
	public Shape getShape() {
		// Returns an empty path, so the ring contributes no 2D outline.
		return new GeneralPath();
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	public void addCylinder(Cylinder cylinder, Cylinder innercylinder) {
		this.outerCylinderList.add(cylinder);
        this.innerCylinderList.add(innercylinder);
	}
	
	public void addOrigin(Cylinder cylinder){
		this.origin.add(cylinder);
	}

	public Cylinder getOuterCylinder(int index) {
		return (Cylinder) this.outerCylinderList.get(index);
	}

    public Cylinder getInnerCylinder(int index) {
        return (Cylinder) this.innerCylinderList.get(index);
    }
	
	public int getCylinderCount() {
		// Taken from the inner list, which relies on the two lists having equal length.
		return this.innerCylinderList.size();
	}

    public void clearCylinder() {
        this.innerCylinderList.clear();
        this.outerCylinderList.clear();
    }
    
    /**
     * 获取圆环顶部外圈和内圈的每条线的中点组成的线段的中心
     * @return 中心点
     */
   public Point2D getTopCenterPoint(){
	   // Reads only segment 0. For example, an inner midpoint of (10,20) and an outer midpoint of
	   // (30,40) give (20,30).
	   Point2D innerPoint= this.getInnerCylinder(0).topMiddleEdgePoint();
	   Point2D outerPoint= this.getOuterCylinder(0).topMiddleEdgePoint();
	   
	   return new Point2D.Double((innerPoint.getX()+outerPoint.getX())/2, (innerPoint.getY()+outerPoint.getY())/2);
   }


    /**
     * Rings are equal when their projections match, their counts match, and every pair compares
     * equal. Pairs where the other ring holds a null cylinder are skipped, and the
     * non-short-circuit | evaluates both comparisons.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Ring3D)) {
            return false;
        }
        Ring3D ring3D = (Ring3D) obj;

        if (!ComparatorUtils.equals(ring3D.getProjection(), this.getProjection())) {
            return false;
        }

        if (ring3D.getCylinderCount() != this.getCylinderCount()) {
            return false;
        }

        for (int i = 0; i < ring3D.getCylinderCount(); i++) {
            if (ring3D.getInnerCylinder(i) == null || ring3D.getOuterCylinder(i) == null) {
                continue;
            }
            if (!ComparatorUtils.equals(ring3D.getInnerCylinder(i), this.getInnerCylinder(i)) | !ComparatorUtils.equals(ring3D.getOuterCylinder(i), this.getOuterCylinder(i))) {
                return false;
            }
        }

        return true;
    }
}
