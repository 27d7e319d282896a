/*
 * Lays out a chart title as a strip across the full width of the remaining chart area, then draws
 * it. Layout sets the title bounds and shrinks the caller's rectangle, so the parts laid out after
 * it start below the title. Draw does nothing while no bounds are set, so layout has to run first.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.TextAttr;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * 图表标题: 占剩余区域顶部的一行, 文字按对齐方式放在这一行中.
 */
public class TitleGlyph extends TextGlyph {

    private static final long serialVersionUID = -2233547451587618312L;

    public TitleGlyph() {
    }

    public TitleGlyph(String text, TextAttr textAttr) {
        super(text, textAttr);
    }

    /**
     * 把标题放在剩余区域的顶部, 再从剩余区域中切去标题的高度和一个间隔.
     *
     * @param restBounds 图表剩余的区域, 会被修改
     * @param widthGap   宽度间隔
     * @param heightGap  高度间隔
     * @param resolution 分辨率
     */
    public void layoutTitleAndRefreshChartBounds(Rectangle2D restBounds, double widthGap, double heightGap, int resolution) {
        Dimension2D dim = preferredDimension(resolution);
        // The height is capped by the height left over. For example, a preferred height of 30, a
        // rest of 200 and a gap of 5 give a title 30 high, with the rest moved 35 down and 165
        // high.
        double height = Math.min(dim.getHeight(), restBounds.getHeight());
        setBounds(new Rectangle2D.Double(restBounds.getX(), restBounds.getY(), restBounds.getWidth(), height));
        restBounds.setRect(restBounds.getX(), restBounds.getY() + height + heightGap,
                restBounds.getWidth(), restBounds.getHeight() - height - heightGap);
    }

    /**
     * 先画背景和边框, 再画文字.
     */
    public void draw(Graphics g, int resolution) {
        Rectangle2D bounds = getBounds();
        if (!isVisible() || bounds == null || text == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        // The background is painted with the origin at the title's corner, and the origin is moved
        // back before TextGlyph.draw paints the text.
        g2d.translate(bounds.getX(), bounds.getY());
        drawBackground(g2d, resolution);
        g2d.translate(-bounds.getX(), -bounds.getY());
        super.draw(g, resolution);
    }
}
