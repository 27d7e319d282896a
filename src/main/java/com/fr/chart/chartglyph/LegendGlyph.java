/*
 * Lays chart legend items out inside a rectangle and draws them. layoutLegendAndRefreshChartBounds
 * is the usual entry point: it measures the legend against the remaining chart area by running
 * layoutItems in measure-only mode. It then picks a side by position and shrinks the remaining
 * area. Finally changeLegendBounds runs layoutItems again in apply mode, which gives every item
 * its bounds. Positions 1 and 3 flow items into wrapping rows, and every other position stacks
 * them one per row.
 */
package com.fr.chart.chartglyph;

import com.fr.base.DoubleDimension2D;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;

/**
 * 图例: 放在图表的一侧(1 上, 2 左, 3 下, 4 右, 8 右上), 上下时各项横排并换行, 左右时各项竖排.
 */
public class LegendGlyph extends RectangleGlyph {

    private static final long serialVersionUID = -1446040834470233785L;
    // 图例的内边距和各项之间的间隔
    private static final double PADDING = 4;
    /**
     * Horizontal space after each item in a row; ROW_GAP is the vertical space between rows or
     * between stacked items.
     */
    private static final double ITEM_GAP = 8;
    private static final double ROW_GAP = 3;

    /**
     * Never null, because setItems replaces null with an empty array, so the layout, draw and JSON
     * loops can index it directly.
     */
    private LegendItem[] items = new LegendItem[0];
    /**
     * Side code: 1 top, 3 bottom, 2 left, 8 top right; 4 and any other value put the legend on the
     * right in layoutLegendAndRefreshChartBounds.
     */
    private int position = 4;
    /**
     * When null, items are laid out with a default TextAttr.
     */
    private FRFont font;

    public LegendGlyph() {
    }

    public LegendItem[] getItems() {
        return items;
    }

    public void setItems(LegendItem[] items) {
        this.items = items == null ? new LegendItem[0] : items;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FRFont getFont() {
        return font;
    }

    public void setFont(FRFont font) {
        this.font = font;
    }

    /**
     * Only top and bottom legends flow items into rows; left, right and top-right legends stack
     * them.
     */
    private boolean isHorizontalLayout() {
        return position == 1 || position == 3;
    }

    /**
     * 在bounds内按位置布置各项; apply为false时只计算所需的大小.
     */
    private Dimension2D layoutItems(Rectangle2D bounds, int resolution, boolean apply) {
        // One TextAttr instance is shared by every item, so all items measure and draw with the
        // same font.
        TextAttr textAttr = new TextAttr();
        if (font != null) {
            textAttr.setFRFont(font);
        }
        // Usable width inside the padding, floored at 0. Each item is clamped to it, and
        // LegendItem.draw shortens any text that then overflows.
        double maxWidth = Math.max(bounds.getWidth() - 2 * PADDING, 0);
        double x = 0;
        double y = 0;
        double rowHeight = 0;
        double width = 0;
        for (int i = 0; i < items.length; i++) {
            items[i].setTextAttr(textAttr);
            Dimension2D dim = items[i].getPreferredSize(resolution);
            double w = Math.min(dim.getWidth(), maxWidth);
            if (isHorizontalLayout()) {
                // Wraps only when the row already holds an item, so an item wider than the row
                // still gets a row of its own. Example: with maxWidth 100 and three items 40 wide,
                // x goes 0, 48, 96, and the third item wraps since 96 + 40 > 100.
                if (x > 0 && x + w > maxWidth) {
                    y += rowHeight + ROW_GAP;
                    x = 0;
                    rowHeight = 0;
                }
            } else if (i > 0) {
                // Stacked layout: every item after the first starts a new row.
                y += rowHeight + ROW_GAP;
                rowHeight = 0;
            }
            if (apply) {
                items[i].setBounds(new Rectangle2D.Double(bounds.getX() + PADDING + x, bounds.getY() + PADDING + y, w, dim.getHeight()));
            }
            rowHeight = Math.max(rowHeight, dim.getHeight());
            // Furthest right edge reached so far; in the example above it ends at 88, which gives
            // a returned width of 96 after padding.
            width = Math.max(width, x + w);
            x = isHorizontalLayout() ? x + w + ITEM_GAP : 0;
        }
        // Adds padding on both sides and clamps to the given bounds, so the result never exceeds
        // the area it was measured in.
        return new DoubleDimension2D(Math.min(width + 2 * PADDING, bounds.getWidth()),
                Math.min(y + rowHeight + 2 * PADDING, bounds.getHeight()));
    }

    /**
     * 在给定区域中图例所需的大小.
     */
    public Dimension2D prefferedLegendSizeWithChartBounds(Rectangle2D bounds, int resolution) {
        return layoutItems(bounds, resolution, false);
    }

    /**
     * 设定图例的位置, 并在其中重新布置各项.
     */
    public void changeLegendBounds(Rectangle2D bounds, int resolution) {
        setBounds(bounds);
        Dimension2D dim = layoutItems(bounds, resolution, true);
        // 横排时各行在图例中居中
        if (isHorizontalLayout() && dim.getWidth() < bounds.getWidth()) {
            double shift = (bounds.getWidth() - dim.getWidth()) / 2;
            for (int i = 0; i < items.length; i++) {
                Rectangle2D b = items[i].getBounds();
                items[i].setBounds(new Rectangle2D.Double(b.getX() + shift, b.getY(), b.getWidth(), b.getHeight()));
            }
        }
    }

    /**
     * 按位置把图例放在剩余区域的一侧, 并从剩余区域中切去图例和一个间隔.
     *
     * @param chartBounds 图表的总区域
     * @param restBounds  剩余区域, 会被修改
     */
    public void layoutLegendAndRefreshChartBounds(Rectangle2D chartBounds, Rectangle2D restBounds,
                                                   double widthGap, double heightGap, int resolution) {
        // Measured against the remaining area, not against chartBounds.
        Dimension2D dim = prefferedLegendSizeWithChartBounds(restBounds, resolution);
        double w = dim.getWidth();
        double h = dim.getHeight();
        double x = restBounds.getX();
        double y = restBounds.getY();
        double rw = restBounds.getWidth();
        double rh = restBounds.getHeight();
        Rectangle2D legendBounds;
        // Top and bottom legends span the whole remaining width and rely on changeLegendBounds for
        // centering. Left and right legends use the measured width and are centered vertically.
        switch (position) {
            case 1:
                legendBounds = new Rectangle2D.Double(x, y, rw, h);
                restBounds.setRect(x, y + h + heightGap, rw, rh - h - heightGap);
                break;
            case 2:
                legendBounds = new Rectangle2D.Double(x, y + (rh - h) / 2, w, h);
                restBounds.setRect(x + w + widthGap, y, rw - w - widthGap, rh);
                break;
            case 3:
                legendBounds = new Rectangle2D.Double(x, y + rh - h, rw, h);
                // Bottom: the remaining area keeps its origin and loses the legend height plus the
                // gap.
                restBounds.setRect(x, y, rw, rh - h - heightGap);
                break;
            case 8:
                legendBounds = new Rectangle2D.Double(x + rw - w, y, w, h);
                restBounds.setRect(x, y, rw - w - widthGap, rh);
                break;
            // Position 4 and any unrecognized value place the legend on the right, centered
            // vertically.
            default:
                legendBounds = new Rectangle2D.Double(x + rw - w, y + (rh - h) / 2, w, h);
                restBounds.setRect(x, y, rw - w - widthGap, rh);
                break;
        }
        // Second layout pass, which sets each item's bounds inside the chosen rectangle.
        changeLegendBounds(legendBounds, resolution);
    }

    /**
     * 画背景和边框, 再画各项.
     */
    public void draw(Graphics g, int resolution) {
        // Nothing is drawn while the legend is hidden or before it has been laid out.
        if (!isVisible() || getBounds() == null) {
            return;
        }
        paint(g);
        for (int i = 0; i < items.length; i++) {
            items[i].draw(g, resolution);
        }
    }

    public Iterator selectableChildren() {
        return Arrays.asList(items).iterator();
    }

    public boolean equals(Object obj) {
        // Items are compared element by element, in order.
        return obj instanceof LegendGlyph
                && super.equals(obj)
                && ((LegendGlyph) obj).position == position
                && ComparatorUtils.equals(((LegendGlyph) obj).font, font)
                && Arrays.equals(((LegendGlyph) obj).items, items);
    }

    public Object clone() throws CloneNotSupportedException {
        LegendGlyph glyph = (LegendGlyph) super.clone();
        // Each item is cloned, so laying out the copy sets bounds on its own items rather than on
        // the original's.
        glyph.items = new LegendItem[items.length];
        for (int i = 0; i < items.length; i++) {
            glyph.items[i] = (LegendItem) items[i].clone();
        }
        return glyph;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("position", position);
        if (font != null) {
            // Only the font attributes reported as changed are written.
            jo.put("font", font.changedAttrToJSONObject());
        }
        JSONArray ja = new JSONArray();
        for (int i = 0; i < items.length; i++) {
            ja.put(items[i].toJSONObject(repo));
        }
        jo.put("items", ja);
        return jo;
    }

    /**
     * Same as toJSONObject except that the items are left out.
     */
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();
        jo.put("position", position);
        if (font != null) {
            jo.put("font", font.changedAttrToJSONObject());
        }
        return jo;
    }
}
