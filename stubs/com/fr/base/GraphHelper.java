// Stand-in for the core library's GraphHelper (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * Stand-in for the core library's GraphHelper: strokes for the line style constants and drawing helpers.
 * Line styles: 0 none, 1 thin, 2 medium, 3 dash, 4 hair, 5 thick, 6 double, 7 dot, 8 medium dash,
 * 9 dash dot, 10 medium dash dot, 11 dash dot dot, 12 medium dash dot dot, 13 slanted dash dot.
 * Unknown styles draw as thin.
 */
public class GraphHelper {

    private static final float[] WIDTHS = {0, 1, 2, 1, 0.5f, 3, 3, 1, 2, 1, 2, 1, 2, 2};
    private static final float[] DASH = {6, 3};
    private static final float[] DOT = {1, 2};
    private static final float[] DASH_DOT = {6, 3, 1, 3};
    private static final float[] DASH_DOT_DOT = {6, 3, 1, 3, 1, 3};
    private static final float[][] DASHES = {null, null, null, DASH, null, null, null, DOT, DASH,
            DASH_DOT, DASH_DOT, DASH_DOT_DOT, DASH_DOT_DOT, DASH_DOT};

    private static int index(int lineStyle) {
        return lineStyle >= 0 && lineStyle < WIDTHS.length ? lineStyle : 1;
    }

    /**
     * @param lineStyle the line style
     * @return the stroke drawing that style
     */
    public static Stroke getStroke(int lineStyle) {
        int i = index(lineStyle);
        float[] dash = DASHES[i];
        if (dash == null) {
            return new BasicStroke(WIDTHS[i]);
        }
        return new BasicStroke(WIDTHS[i], BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }

    /**
     * @param lineStyle the line style
     * @return the pen width of the style, 0 for none
     */
    public static double getLineStyleSize(int lineStyle) {
        return WIDTHS[index(lineStyle)];
    }

    /**
     * Strokes the shape in the line style and restores the previous stroke.
     */
    public static void draw(Graphics g, Shape shape, int lineStyle) {
        if (lineStyle == 0) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Stroke old = g2d.getStroke();
        g2d.setStroke(getStroke(lineStyle));
        g2d.draw(shape);
        g2d.setStroke(old);
    }

    /**
     * Draws a line with the current stroke.
     */
    public static void drawLine(Graphics g, double x1, double y1, double x2, double y2) {
        ((Graphics2D) g).draw(new Line2D.Double(x1, y1, x2, y2));
    }

    /**
     * Paints an image into a width×height area. Layout 4 stretches it over the area; any other layout
     * draws it at its size (imgW/imgH when positive), placed by hAlign (2 left, 0 centre, 4 right)
     * and vAlign (1 top, 0 centre, 3 bottom); -1 keeps the top-left corner. A null image paints nothing.
     */
    public static void paintImage(Graphics g, int w, int h, Image image, int layout, int hAlign, int vAlign,
                                  int imgW, int imgH) {
        if (image == null) {
            return;
        }
        if (layout == 4) {
            g.drawImage(image, 0, 0, w, h, null);
            return;
        }
        int iw = imgW > 0 ? imgW : image.getWidth(null);
        int ih = imgH > 0 ? imgH : image.getHeight(null);
        int x = hAlign == 0 ? (w - iw) / 2 : hAlign == 4 ? w - iw : 0;
        int y = vAlign == 0 ? (h - ih) / 2 : vAlign == 3 ? h - ih : 0;
        g.drawImage(image, x, y, iw, ih, null);
    }
}
