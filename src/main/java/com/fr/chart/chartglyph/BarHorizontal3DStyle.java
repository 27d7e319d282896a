/*
 * Paints one bar with a pseudo-3D look: a top-to-bottom shade gradient, an outer border in
 * getStrokeColor, and a translucent inner edge line along two sides. The inner line follows the
 * left and top edges when the axis is reversed, and the top and right edges otherwise. Bars at or
 * below the minimum size fall back to drawNormal, and so does SWF output with avoidOriginDraw set,
 * through its own flat fill.
 */
package com.fr.chart.chartglyph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.freehep.graphicsio.swf.SWFGraphics2D;

public class BarHorizontal3DStyle extends BarStyle {
    private boolean axisReversed = false;
    
    
    /**
     * definition of Horizontal bar style
     * @param color color of rectangle
     * @param rect shape of rectangle
     * @param avoidOriginDraw draw origin color or not
     * @param axisReversed whether the axis is reversed
     */
    public BarHorizontal3DStyle(Color color, Rectangle2D rect, boolean avoidOriginDraw, boolean axisReversed) {
        this.color = color;
        this.rect = rect;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
    }
    
    /**
     * paint bar style
     * @param graphics graphics shaped by swing
     */
    public void paintStyle(Graphics graphics) {
        if (rect == null || color == null) {
            return;
        }
                
		// For SWF output with avoidOriginDraw set, only a flat fill in the bar colour is drawn and
		// every later step is skipped.
		if (graphics instanceof SWFGraphics2D) {
			SWFGraphics2D swfGraphics = (SWFGraphics2D)graphics;
			Paint oldSwfPaint = swfGraphics.getPaint();		
				
			if (isAvoidOriginDraw()) {
				swfGraphics.setPaint(color);
				swfGraphics.fill(rect);
				swfGraphics.setPaint(oldSwfPaint);
				return;
			}
		}
                
        // Example: a 3×50 bar goes to drawNormal, which fills only when avoidOriginDraw is true,
        // so otherwise such a bar draws nothing.
        if (rect.getWidth() <= MIN_WIDTH || rect.getHeight() <= MIN_HEIGHT) {
            drawNormal((Graphics2D)graphics, rect, color);
            return;
        }
        
        Graphics2D g2d = (Graphics2D)graphics;
        
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();

        //draw background
        g2d.setPaint(new GradientPaint((float)rect.getX(), (float)rect.getY(), 
                this.getShadeStartColor(), (float)rect.getX(),
                (float)(rect.getY() + rect.getHeight()), this.getShadeEndColor()));
        g2d.fill(rect);

        //draw folding
        g2d.setPaint(getStrokeColor());
        // borderWidth is inherited, and the stroke set here is also used for the inner polygon
        // below.
        g2d.setStroke(new BasicStroke(borderWidth));
        g2d.draw(rect);
        g2d.setPaint(getInnerStrokeColor());
        GeneralPath polygon = new GeneralPath();
        if (axisReversed) {
            // The inner line is inset 1 unit from the left, top and right edges and 2 units from
            // the bottom, so it stays inside the outer border.
            polygon.moveTo((float)rect.getX() + 1, (float)(rect.getY() + rect.getHeight()) - 2);
            polygon.lineTo((float)rect.getX() + 1, (float)rect.getY() + 1);
            polygon.lineTo((float)(rect.getX() + rect.getWidth()) - 1, (float)rect.getY() + 1f);
        } else {
            polygon.moveTo((float)rect.getX() + 1, (float)rect.getY() + 1);
            polygon.lineTo((float)(rect.getX() + rect.getWidth()) - 1, (float)rect.getY() + 1f);
            polygon.lineTo((float)(rect.getX() + rect.getWidth()) - 1, (float)(rect.getY() + rect.getHeight()) - 2);
        }
        g2d.draw(polygon);
        // The caller's paint and stroke are restored so that later glyphs are unaffected.
        g2d.setPaint(oldPaint);
        g2d.setStroke(oldStroke);
    }
}
