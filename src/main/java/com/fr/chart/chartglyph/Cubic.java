/*
 * Draws a 3D bar as three flat faces: the front rectangle, a top quadrilateral and a right-side
 * quadrilateral. setCubic stores the front rectangle's position, size, depth position z and
 * thickness. face shifts that rectangle by the Projection offset for a given depth, and the top
 * and side join the edges of the face at -z to those of the face at depth - z. draw fills the side
 * darkened and the top lightened from a colour background, then the plain front, under the glyph's
 * alpha, and then outlines the same three shapes. It restores the paint, composite and stroke it
 * changed.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.base.background.ColorBackground;
import com.fr.general.ComparatorUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Iterator;

/**
 * 3D柱子: 正面在纵深z处, 向后延伸depth. 画正面、顶面和右侧面, 顶面亮一些, 侧面暗一些.
 */
public class Cubic extends GeneralGlyph implements Object3D {

    private static final long serialVersionUID = -6025931289575112449L;
    // 顶面变亮、侧面变暗的比例
    static final double LIGHTER = 0.25;
    static final double DARKER = 0.25;

    private double x;
    private double y;
    private double z;
    private double width;
    private double height;
    private double depth;
    private boolean isHorizontal = false;
    /**
     * May be set to null; offset then uses a fresh default Projection for every call.
     */
    private Projection projection = new Projection();

    public Cubic() {
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     * @param x 正面左上角x
     * @param y 正面左上角y
     * @param z 正面的纵深, 0是最前, 负数向后
     * @param w 宽度
     * @param h 高度
     * @param depth 向后的厚度
     */
    public void setCubic(double x, double y, double z, double w, double h, double depth) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = w;
        this.height = h;
        this.depth = depth;
    }

    public Point2D getBasePoint() {
        return new Point2D.Double(x, y);
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * The shift on screen of a face lying at the given depth, according to the projection.
     */
    private Point2D offset(double deep) {
        return (projection == null ? new Projection() : projection).getOffset(deep);
    }

    private Rectangle2D face(double deep) {
        Point2D off = offset(deep);
        // Each face keeps the front's size and is only moved; a positive y offset moves it up,
        // because screen y grows downward.
        return new Rectangle2D.Double(x + off.getX(), y - off.getY(), width, height);
    }

    private Shape front() {
        return face(-z);
    }

    private Shape top() {
        // Top face: front top-left, back top-left, back top-right, front top-right.
        Rectangle2D f = face(-z);
        Rectangle2D b = face(depth - z);
        GeneralPath gp = new GeneralPath();
        gp.moveTo((float) f.getX(), (float) f.getY());
        gp.lineTo((float) b.getX(), (float) b.getY());
        gp.lineTo((float) b.getMaxX(), (float) b.getY());
        gp.lineTo((float) f.getMaxX(), (float) f.getY());
        gp.closePath();
        return gp;
    }

    private Shape side() {
        // Right face: joins the front rectangle's right edge to the back rectangle's right edge.
        Rectangle2D f = face(-z);
        Rectangle2D b = face(depth - z);
        GeneralPath gp = new GeneralPath();
        gp.moveTo((float) f.getMaxX(), (float) f.getY());
        gp.lineTo((float) b.getMaxX(), (float) b.getY());
        gp.lineTo((float) b.getMaxX(), (float) b.getMaxY());
        gp.lineTo((float) f.getMaxX(), (float) f.getMaxY());
        gp.closePath();
        return gp;
    }

    public Shape getOutline4Fill() {
        // Fills that use the outline cover only the front rectangle, not the top or side.
        return front();
    }

    public Shape getShape() {
        // The three faces are appended as separate subpaths (connect is false); side first, front
        // last.
        GeneralPath gp = new GeneralPath();
        gp.append(side(), false);
        gp.append(top(), false);
        gp.append(front(), false);
        return gp;
    }

    public void draw(Graphics g, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        Paint oldPaint = g2d.getPaint();
        Composite oldComp = g2d.getComposite();
        // The glyph alpha applies to the fills only; the composite is restored before the border
        // is drawn, so the border is drawn with the caller's composite.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
        if (getBackground() instanceof ColorBackground) {
            Color color = ((ColorBackground) getBackground()).getColor();
            // Fill order side, top, front lets the front cover the edges it shares with the other
            // two faces.
            g2d.setPaint(mix(color, Color.black, DARKER));
            g2d.fill(side());
            g2d.setPaint(mix(color, Color.white, LIGHTER));
            g2d.fill(top());
            g2d.setPaint(color);
            g2d.fill(front());
        } else if (getBackground() != null) {
            getBackground().paint(g2d, side());
            getBackground().paint(g2d, top());
            getBackground().paint(g2d, front());
        }
        g2d.setComposite(oldComp);
        // A border is drawn only when it has both a non-zero style and a colour.
        if (getBorderStyle() != 0 && getBorderColor() != null) {
            Stroke oldStroke = g2d.getStroke();
            g2d.setStroke(GraphHelper.getStroke(getBorderStyle()));
            g2d.setPaint(getBorderColor());
            g2d.draw(side());
            g2d.draw(top());
            g2d.draw(front());
            g2d.setStroke(oldStroke);
        }
        g2d.setPaint(oldPaint);
    }

    /**
     * Moves each RGB channel by ratio toward the target colour, truncating, and keeps the alpha.
     * Example: (200,100,0) toward black at 0.25 gives (150,75,0); toward white it gives
     * (213,138,63).
     */
    static Color mix(Color color, Color to, double ratio) {
        return new Color((int) (color.getRed() + (to.getRed() - color.getRed()) * ratio),
                (int) (color.getGreen() + (to.getGreen() - color.getGreen()) * ratio),
                (int) (color.getBlue() + (to.getBlue() - color.getBlue()) * ratio), color.getAlpha());
    }

    public Iterator selectableChildren() {
        // A bar has no sub-glyphs to select.
        return Collections.EMPTY_LIST.iterator();
    }

    public boolean equals(Object obj) {
        // Equal only when the base glyph, all six geometry values, the orientation flag and the
        // projection are equal.
        return obj instanceof Cubic
                && super.equals(obj)
                && ((Cubic) obj).x == x && ((Cubic) obj).y == y && ((Cubic) obj).z == z
                && ((Cubic) obj).width == width && ((Cubic) obj).height == height && ((Cubic) obj).depth == depth
                && ((Cubic) obj).isHorizontal == isHorizontal
                && ComparatorUtils.equals(((Cubic) obj).projection, projection);
    }
}
