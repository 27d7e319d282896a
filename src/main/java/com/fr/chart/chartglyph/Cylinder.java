/*
 * Models one sector of a 3D pie or ring as a slice of a projected cylinder, and draws it. The
 * centre, radius, height above the ground and thickness, together with the projection's elevation,
 * fix two elliptical sectors, the top and the bottom. The outer wall is split into the half facing
 * the viewer and the half facing away, and the flat radial sides run from the centre to the rim at
 * the start and end angles. intersect clips the sector's angle range against one half, allowing
 * for wrap past 0 and 360. split uses the same clipping to make clones for each piece, marking the
 * cut edges so their sides are not drawn. CylinderSide orders sides far to near for painting.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ColorInfo;
import com.fr.general.ComparatorUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 圆柱的一块扇形, 三维饼图和圆环的一段.
 * 按视角的仰角投影: 顶面和底面是宽2r、高2r*sin(仰角)的椭圆, 柱高在屏幕上是厚度*cos(仰角).
 * (x, y)是整个柱体在屏幕上的中心; 角度按Arc2D的习惯, 单位度, 逆时针, 180到360之间是朝向观看者的前半边.
 */
public class Cylinder extends SpecialGlyph implements Object3D {

    private static final long serialVersionUID = -3262812004311593826L;

    private static final double HALF_ROUND = 180;
    private static final double ROUND = 360;
    // 块内中心点离圆心的距离, 按半径的比例
    private static final double CENTER_PERCENT = 0.6;

    private double z;
    private double thickness;
    private double radius;
    private double x;
    private double y;
    private double start;
    private double extent;
    /**
     * With a null projection the elevation is 0, which makes the ellipses flat and the depth the
     * full thickness. Example: at elevation 30° the ellipse half-height is r*0.5 and the depth is
     * thickness*0.866.
     */
    private Projection projection = new Projection();
    private ColorInfo colorInfo = new ColorInfo();
    // 切开的块, 切口处的侧面不画
    private boolean startEnable = true;
    private boolean endEnable = true;

    /**
     * @param z         底面离地的高度
     * @param thickness 柱高
     * @param radius    半径
     */
    public Cylinder(double z, double thickness, double radius) {
        this.z = z;
        this.thickness = thickness;
        this.radius = radius;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public void setExtent(double extent) {
        this.extent = extent;
    }

    public double getExtent() {
        return extent;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public ColorInfo getColorInfo() {
        return colorInfo;
    }

    /**
     * 起点的侧面是否要画: 不是切口, 在前半边, 且朝向观看者(起点角度的余弦为正).
     * 后半边的侧面在圆环里被内侧弧面挡住.
     */
    public boolean isStartEnable() {
        double angle = Math.toRadians(start);
        // Example: a start of 300° (sin < 0, cos > 0) is drawn; a start of 200° (cos < 0) is not.
        return startEnable && Math.sin(angle) < 0 && Math.cos(angle) > 0;
    }

    /**
     * 终点的侧面是否要画: 不是切口, 在前半边, 且朝向观看者(终点角度的余弦为负)
     */
    public boolean isEndEnable() {
        double angle = Math.toRadians(start + extent);
        // Example: an end of 240° (sin < 0, cos < 0) is drawn; an end of 300° (cos > 0) is not.
        return endEnable && Math.sin(angle) < 0 && Math.cos(angle) < 0;
    }

    private double elevation() {
        return Math.toRadians(projection == null ? 0 : projection.getElevation());
    }

    // 椭圆竖直方向的半轴
    private double radiusY() {
        // abs makes a negative elevation give the same shape as a positive one.
        return radius * Math.abs(Math.sin(elevation()));
    }

    private double depth() {
        return thickness * Math.abs(Math.cos(elevation()));
    }

    private double topY() {
        // The top sits half the depth above the centre, raised further by z scaled the same way as
        // the thickness. Example: y 100, thickness 20, z 10, elevation 60° give a depth of 10, a
        // top at 90 and a bottom at 100.
        return y - depth() / 2 - z * Math.abs(Math.cos(elevation()));
    }

    private Arc2D face(double faceY, double angleStart, double angleExtent, int type) {
        double ry = radiusY();
        // The arc's box is centred on (x, faceY), 2r wide and twice the projected half-height
        // tall.
        return new Arc2D.Double(x - radius, faceY - ry, radius * 2, ry * 2, angleStart, angleExtent, type);
    }

    /**
     * @return 顶面扇形
     */
    public Arc2D top() {
        return face(topY(), start, extent, Arc2D.PIE);
    }

    /**
     * @return 底面扇形
     */
    public Arc2D bottom() {
        return face(topY() + depth(), start, extent, Arc2D.PIE);
    }

    /**
     * @return 外侧弧面在前半边(180到360度)的部分
     */
    public Shape front() {
        return wall(HALF_ROUND, ROUND);
    }

    /**
     * @return 外侧弧面在后半边(0到180度)的部分
     */
    public Shape back() {
        return wall(0, HALF_ROUND);
    }

    /**
     * 圆环外圆柱朝外看得见的弧面, 即前半边的部分
     */
    public Shape getBack() {
        return front();
    }

    /**
     * 圆环内圆柱从中间的孔看得见的弧面, 即后半边的部分
     */
    public Shape getNegtiveBack() {
        return back();
    }

    // 在[lo, hi]范围内的弧面: 顶面的弧, 向下到底面, 底面的弧反向回来
    private Shape wall(double lo, double hi) {
        // Each piece is the top arc from a to b, then the bottom arc from b back to a, joined to
        // it (connect is true), which closes a band of wall.
        GeneralPath gp = new GeneralPath();
        List pieces = intersect(lo, hi);
        for (int i = 0; i < pieces.size(); i++) {
            double[] piece = (double[]) pieces.get(i);
            Arc2D top = face(topY(), piece[0], piece[1] - piece[0], Arc2D.OPEN);
            Arc2D bottom = face(topY() + depth(), piece[1], piece[0] - piece[1], Arc2D.OPEN);
            gp.append(top, false);
            gp.append(bottom, true);
            gp.closePath();
        }
        return gp;
    }

    // 本块的角度范围与[lo, hi](及其加减360度)的交集, 每段是{起, 止}
    private List intersect(double lo, double hi) {
        // A negative extent is turned into an ascending range. Example: start 30 and extent -60
        // give s = -30 and e = 30.
        double s = extent < 0 ? start + extent : start;
        double e = s + Math.abs(extent);
        List pieces = new ArrayList();
        // k starts one full turn below s's turn so a range across 0 is caught. Example: s -30, e
        // 30 against [180,360]: k = -720 gives no overlap, k = -360 gives [-30,0], k = 0 gives
        // none, and the loop stops at 360.
        for (double k = Math.floor(s / ROUND) * ROUND - ROUND; k <= e; k += ROUND) {
            double a = Math.max(s, lo + k);
            double b = Math.min(e, hi + k);
            // Ranges that only touch (b equal to a) add no piece.
            if (b > a) {
                pieces.add(new double[]{a, b});
            }
        }
        return pieces;
    }

    public Shape getStartSide() {
        return side(start);
    }

    public Shape getEndSide() {
        return side(start + extent);
    }

    // 过圆心的竖直侧面: 顶面圆心, 顶面边上的点, 底面边上的点, 底面圆心
    private Shape side(double angle) {
        // The side runs from the top centre to the rim point at the angle, then straight down by
        // the depth.
        Point2D topCenter = new Point2D.Double(x, topY());
        Point2D topEdge = getArcPoint(top(), angle);
        GeneralPath gp = new GeneralPath();
        gp.moveTo((float) topCenter.getX(), (float) topCenter.getY());
        gp.lineTo((float) topEdge.getX(), (float) topEdge.getY());
        gp.lineTo((float) topEdge.getX(), (float) (topEdge.getY() + depth()));
        gp.lineTo((float) topCenter.getX(), (float) (topCenter.getY() + depth()));
        gp.closePath();
        return gp;
    }

    /**
     * @return 顶面, 底面, 两个侧面和前面弧面合起来的轮廓
     */
    public Shape getShape() {
        // The back wall is left out of the outline: on screen it falls behind the top and front
        // parts.
        Area area = new Area(top());
        area.add(new Area(bottom()));
        area.add(new Area(front()));
        area.add(new Area(getStartSide()));
        area.add(new Area(getEndSide()));
        return area;
    }

    /**
     * 用颜色填充轮廓
     */
    public void draw(Graphics g, int resolution) {
        colorInfo.paint((Graphics2D) g, getShape());
    }

    /**
     * 顶面上块中间的点, 在中间角度的0.6倍半径处; 放块内的标签.
     *
     * @param point 外接矩形的中心点, 块的位置已由自己的中心决定, 不使用
     */
    public Point2D topCenterPoint(Point2D point) {
        // Example: start 0 and extent 90 give 45°, so the point is at x + 0.6r*cos45° and topY -
        // 0.6ry*sin45°; y is subtracted because screen y grows downward.
        double angle = Math.toRadians(start + extent / 2);
        return new Point2D.Double(x + radius * CENTER_PERCENT * Math.cos(angle),
                topY() - radiusY() * CENTER_PERCENT * Math.sin(angle));
    }

    /**
     * @return 顶面边上中间角度的点
     */
    public Point2D topMiddleEdgePoint() {
        return getArcPoint(top(), start + extent / 2);
    }

    /**
     * 前半边(180到360度)的部分, 切口处的侧面不画
     */
    public Cylinder[] getFrontPie3d() {
        return split(HALF_ROUND, ROUND);
    }

    /**
     * 后半边(0到180度)的部分, 切口处的侧面不画
     */
    public Cylinder[] getBackPie3d() {
        return split(0, HALF_ROUND);
    }

    private Cylinder[] split(double lo, double hi) {
        // The flags are compared against the ascending range, so a negative extent is handled the
        // same way. Example: s -30, e 30 against [0,180] give the piece [0,30], with the start
        // side cleared and the end side kept.
        List pieces = intersect(lo, hi);
        double s = extent < 0 ? start + extent : start;
        double e = s + Math.abs(extent);
        Cylinder[] result = new Cylinder[pieces.size()];
        for (int i = 0; i < result.length; i++) {
            double[] piece = (double[]) pieces.get(i);
            try {
                result[i] = (Cylinder) clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
            result[i].start = piece[0];
            // The pieces' extents are always positive, even when the original extent was negative.
            result[i].extent = piece[1] - piece[0];
            // A piece keeps a side only if the original had it and the piece's edge is the
            // original edge, not a cut at 0, 180 or 360.
            result[i].startEnable = startEnable && piece[0] == s;
            result[i].endEnable = endEnable && piece[1] == e;
        }
        return result;
    }

    /**
     * 椭圆弧所在椭圆上某角度的点
     *
     * @param arc   椭圆弧
     * @param angle 角度, 单位度
     * @return 点
     */
    public static Point2D getArcPoint(Arc2D arc, double angle) {
        // The point is taken on the arc's full ellipse, whatever the arc's own start and extent; y
        // is subtracted because screen y grows downward.
        double rad = Math.toRadians(angle);
        return new Point2D.Double(arc.getCenterX() + arc.getWidth() / 2 * Math.cos(rad),
                arc.getCenterY() - arc.getHeight() / 2 * Math.sin(rad));
    }

    public boolean equals(Object o) {
        if (!(o instanceof Cylinder)) {
            return false;
        }
        Cylinder c = (Cylinder) o;
        // The side flags set by split are not compared, so a split piece equals a cylinder with
        // the same angles drawn in full.
        return c.z == z && c.thickness == thickness && c.radius == radius && c.x == x && c.y == y
                && c.start == start && c.extent == extent
                && ComparatorUtils.equals(c.projection, projection)
                && ComparatorUtils.equals(c.colorInfo, colorInfo);
    }

    /**
     * 圆柱的侧面, 按远近排序: 靠后(屏幕上靠上)的在前, 先画.
     */
    public static class CylinderSide implements Comparable {

        public Cylinder cylinder;
        public boolean isStart;

        public CylinderSide(Cylinder cylinder, boolean isStart) {
            this.cylinder = cylinder;
            this.isStart = isStart;
        }

        private double depthOrder() {
            // A larger sine of the side's angle means the side lies further back (higher on
            // screen).
            double angle = isStart ? cylinder.start : cylinder.start + cylinder.extent;
            return Math.sin(Math.toRadians(angle));
        }

        public int compareTo(Object o) {
            // Reversed comparison, so sorting ascending puts the farthest side first. Example: a
            // side at 90° (sin 1) sorts before one at 270° (sin -1).
            return Double.compare(((CylinderSide) o).depthOrder(), depthOrder());
        }
    }
}
