/*
 * Pairs an optional line-and-marker icon with a text label to form one legend entry.
 * getPreferredSize reports the room the pair needs, and LegendGlyph then assigns the TextAttr and
 * the bounds. draw paints the icon at the left and fits the text into the space that is left. When
 * the text is too wide, getTextWhenNotEnoughWidth cuts it and adds an ellipsis.
 */
package com.fr.chart.chartglyph;

import com.fr.base.DoubleDimension2D;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Iterator;

/**
 * 图例中的一项: 系列的图标和名称.
 */
public class LegendItem extends RectangleGlyph {

    private static final long serialVersionUID = 6346262106525856087L;
    private static final String ELLIPSIS = "...";
    // 图标与文字的间隔
    private static final double ICON_GAP = 3;

    private String text;
    private LineMarkerIcon icon;
    /**
     * Replaced by LegendGlyph before every layout; until then it is a default TextAttr.
     */
    private TextAttr textAttr = new TextAttr();

    public LegendItem() {
    }

    public LegendItem(String text, LineMarkerIcon icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public LineMarkerIcon getIcon() {
        return icon;
    }

    public TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }

    /**
     * Null text is measured and drawn as an empty string.
     */
    private String getDrawText() {
        return text == null ? "" : text;
    }

    /**
     * 图标和文字并排所需的大小.
     */
    public Dimension2D getPreferredSize(int resolution) {
        Dimension2D textDim = GlyphUtils.calculateTextDimensionWithNoRotation(getDrawText(), textAttr, resolution);
        // The gap counts only when there is an icon. Example: a 24 by 12 icon with text 50 wide
        // and 14 high gives 77 by 14.
        double iconWidth = icon == null ? 0 : icon.getIconWidth() + ICON_GAP;
        double iconHeight = icon == null ? 0 : icon.getIconHeight();
        return new DoubleDimension2D(iconWidth + textDim.getWidth(), Math.max(iconHeight, textDim.getHeight()));
    }

    /**
     * 画图标, 再在右侧画文字, 放不下时截短.
     */
    public void draw(Graphics g, int resolution) {
        Rectangle2D bounds = getBounds();
        if (bounds == null) {
            return;
        }
        double x = bounds.getX();
        if (icon != null) {
            // The icon is centered vertically on the item's bounds; the Component argument is
            // passed as null.
            icon.paintIcon(null, g, (int) Math.round(x), (int) Math.round(bounds.getCenterY() - icon.getIconHeight() / 2.0));
            x += icon.getIconWidth() + ICON_GAP;
        }
        // Width left for the text after the icon and gap; it can be zero or negative when the
        // bounds are narrow.
        double width = bounds.getMaxX() - x;
        String drawText = getDrawText();
        Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(drawText, textAttr, resolution);
        // Text is shortened only when a font is set; otherwise it is drawn at full width.
        if (dim.getWidth() > width && textAttr != null && textAttr.getFRFont() != null) {
            drawText = getTextWhenNotEnoughWidth(drawText, textAttr.getFRFont(), width);
            // Measured again so the shortened text is centered vertically by its own height.
            dim = GlyphUtils.calculateTextDimensionWithNoRotation(drawText, textAttr, resolution);
        }
        GlyphUtils.drawStrings(g, drawText, textAttr, new Rectangle2D.Double(x, bounds.getCenterY() - dim.getHeight() / 2,
                dim.getWidth(), dim.getHeight()), resolution);
    }

    /**
     * 文字宽于width时, 截短并加上省略号.
     *
     * @param text  文字
     * @param font  字体
     * @param width 可用的宽度
     * @return 放得下的文字
     */
    public static String getTextWhenNotEnoughWidth(String text, FRFont font, double width) {
        // Null, and text that already fits, are returned unchanged.
        if (text == null || stringWidth(text, font) <= width) {
            return text;
        }
        String result = text;
        // Drops one trailing character per pass until the text plus ellipsis fits. If nothing
        // fits, the result is the ellipsis alone.
        while (result.length() > 0 && stringWidth(result + ELLIPSIS, font) > width) {
            result = result.substring(0, result.length() - 1);
        }
        return result + ELLIPSIS;
    }

    private static double stringWidth(String text, Font font) {
        Font f = font == null ? FRFont.getInstance() : font;
        // Measured with an identity transform, anti-aliasing and fractional metrics, independent
        // of resolution; a null font falls back to FRFont.getInstance().
        return f.getStringBounds(text, new FontRenderContext(null, true, true)).getWidth();
    }

    public Iterator selectableChildren() {
        return Collections.EMPTY_LIST.iterator();
    }

    public boolean equals(Object obj) {
        // The icon is not part of equality.
        return obj instanceof LegendItem
                && super.equals(obj)
                && ComparatorUtils.equals(((LegendItem) obj).text, text)
                && ComparatorUtils.equals(((LegendItem) obj).textAttr, textAttr);
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("text", text);
        return jo;
    }
}
