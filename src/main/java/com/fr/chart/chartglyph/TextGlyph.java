/*
 * Draws a text block inside its bounds and serializes its text, alignment and text attributes.
 * draw translates to the bounds origin, and drawText splits the text into lines and places each by
 * the alignment in position. Lines are stacked vertically or, when the text attribute asks for
 * vertical layout, set side by side. drawAxisTitle follows the same path but renders vertical
 * titles with the axis title helper. Paint and composite are restored after each text pass, and
 * alpha is the only condition style the glyph takes.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.StyleContactWithConditionCollection;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Raw HashMap and Iterator types are used below.
 */
@SuppressWarnings("rawtypes")
public class TextGlyph extends RectangleGlyph implements StyleContactWithConditionCollection {
    private static final long serialVersionUID = 3174115473314167774L;
    // 文本的内容
    protected String text;
    // 文本的属性
    protected TextAttr textAttr;
    /**
     * Read by getHorizontalLabelX: 0 centers, 2 aligns left, 4 aligns right; any other value puts
     * the line at x 0.
     */
    protected int position = 0; // 对齐模式

    /**
     * 文本Glyph的构造函数
     */
    public TextGlyph() {

    }

    /**
     * 文本Glyph的构造函数
     * @param _content 文本的内容
     */
    public TextGlyph(String _content, TextAttr _attr) {
        this.text = _content;
        this.textAttr = _attr;
    }

    /**
     * 绘制文本Glyph
     * @param graph Graphics
     */
    public void draw(Graphics graph, int currentIndex) {
        Rectangle2D drawRect = getBounds();
        if (drawRect == null)
            return;
        double x = drawRect.getX();
        double y = drawRect.getY();
        double width = drawRect.getWidth();
        double height = drawRect.getHeight();
        // Nothing is drawn for zero, negative or NaN sizes; the negated test catches NaN because
        // NaN fails width > 0.
        if (!(width > 0 && height > 0)) {
            return;
        }
        Graphics2D g2d = (Graphics2D) graph;

        // drawText works in coordinates local to the bounds, so the graphics is moved there and
        // moved back afterwards.
        g2d.translate(x, y);
        // 画文本内容
        drawText(g2d, currentIndex);
        // 画完之后还原坐标系
        g2d.translate(-x, -y);
    }

    /**
     * 返回glyph的边框
     * <p/>
     * 注意，只返回其边框大小，没有去计算其实际大小
     * @return shape
     */
    public Shape getShape() {
        return this.getBounds();
    }

    /**
     * 返回所有可选择的子glyph
     * @return Iterator
     */
    public Iterator selectableChildren() {
        return Collections.EMPTY_LIST.iterator();
    }

    /**
     * Paints through the rectangle glyph's draw, then restores any paint that draw changed.
     */
    protected void drawBackground(Graphics2D g2d, int currentIndex) {
        // 绘制背景，完成后恢复原来的画笔
        Paint oldPaint = g2d.getPaint();
        super.draw(g2d, currentIndex);
        g2d.setPaint(oldPaint);
    }

    /**
     * 绘制文本
     */
    protected void drawText(Graphics2D g2d, int currentIndex) {
        if (getBounds() == null)
            return;
        Paint oldPaint = g2d.getPaint();
        Composite oldComposite = g2d.getComposite();
        // Forces a fully opaque source-over composite so any alpha left on the graphics does not
        // fade the text; paint and composite are both restored at the end.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

        // Line breaks are normalized first and the result is split into lines; split treats the
        // separator as a regular expression.
        String contentText = GlyphUtils.changeAllReline2Normal(this.text);
        String[] texts = contentText.split(AttrContents.RelineSeparation);

        for (int i = 0; i < texts.length; i++) {
            Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(texts[i], this.textAttr, currentIndex);
            double x = this.getHorizontalLabelX(this.getBounds(), dim);
            // Each line's y is its own height times its index, so 14-pixel lines land at y 0, 14,
            // 28; the heights of earlier lines are not summed.
            double y = dim.getHeight() * i;
            // Vertical layout places lines as columns from the left: x is width times index and y
            // is 0, overriding the alignment.
            if (textAttr != null && textAttr.getAlignText() == 1/* 文字第二种排版风格，竖直排版 */) {
                x = dim.getWidth() * i;
                y = 0;
            }
            Rectangle2D.Double bounds = new Rectangle2D.Double(x, y, dim.getWidth(), dim.getHeight());
            GlyphUtils.drawStrings(g2d, texts[i], this.textAttr, bounds, currentIndex);
        }

        g2d.setPaint(oldPaint);
        g2d.setComposite(oldComposite);
    }

    /**
     * 绘制文本
     */
    public void drawAxisTitle(Graphics graph, int currentIndex) {
        if (getBounds() == null)
            return;
        Graphics2D g2d = (Graphics2D) graph;

        g2d.translate(getBounds().getX(), getBounds().getY());
        // 画文本内容
        drawAxisTitleText(g2d, currentIndex);
        // 画完之后还原坐标系
        g2d.translate(-getBounds().getX(), -getBounds().getY());
    }

    /**
     * Only vertical layout differs from drawText: lines are placed the same way but drawn with the
     * axis vertical title helper. Other layouts fall back to drawText.
     */
    private void drawAxisTitleText(Graphics2D g2d, int currentIndex) {
        if (textAttr != null && textAttr.getAlignText() == 1/*
                                                                       * 文字第二种排版风格，竖直排版
                                                                       */) {
            if (getBounds() == null)
                return;
            Paint oldPaint = g2d.getPaint();
            Composite oldComposite = g2d.getComposite();
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

            String contentText = GlyphUtils.changeAllReline2Normal(this.text);
            String[] texts = contentText.split(AttrContents.RelineSeparation);

            for (int i = 0; i < texts.length; i++) {
                Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(texts[i], this.textAttr, currentIndex);
                double x = this.getHorizontalLabelX(this.getBounds(), dim);
                double y = dim.getHeight() * i;
                if (textAttr != null && textAttr.getAlignText() == 1) {
                    x = dim.getWidth() * i;
                    y = 0;
                }
                Rectangle2D.Double bounds = new Rectangle2D.Double(x, y, dim.getWidth(), dim.getHeight());
                GlyphUtils.drawAxisVerticalTitle(g2d, texts[i], this.textAttr, bounds, currentIndex);
            }

            g2d.setPaint(oldPaint);
            g2d.setComposite(oldComposite);

        } else {
            drawText(g2d, currentIndex);
        }
    }

    protected double getHorizontalLabelX(Rectangle2D bounds, Dimension2D dim) {
        double x = 0;
        // With bounds 100 wide and a 40-wide line, x is 30 centered, 0 left and 60 right. A line
        // wider than the bounds gets a negative x when centered or right-aligned.
        if (position == 0) // 居中
            x = (bounds.getWidth() - dim.getWidth()) / 2;
        else if (position == 2) // 左对齐
            x = 0;
        else if (position == 4) // 右对齐
            x = bounds.getWidth() - dim.getWidth();
        return x;
    }

    public Shape getOutline4Fill() {
        // The fill outline starts at 0,0 because drawing happens after translating to the bounds
        // origin; rounded bounds keep their arc sizes.
        if (this.bounds instanceof RoundRectangle2D) {
            RoundRectangle2D rec = (RoundRectangle2D) this.bounds;
            return new RoundRectangle2D.Double(0, 0, getBounds().getWidth(), getBounds().getHeight(), rec.getArcWidth(),
                    rec.getArcHeight());
        } else {
            return new Rectangle2D.Double(0, 0, getBounds().getWidth(), getBounds().getHeight());
        }
    }

    public Dimension2D preferredDimension(int currentIndex) {
        // Preferred size measures the whole text with rotation, while drawText measures each line
        // without rotation.
        return GlyphUtils.calculateTextDimensionWithRotation(this.text, this.textAttr, currentIndex);
    }

    // ------------------------------------------------------------------
    // 以下是外部的接口
    // ------------------------------------------------------------------
    public void setText(String themeText) {
        this.text = themeText;
    }

    public String getText() {
        return this.text;
    }

    public TextAttr getTextAttr() {
        return this.textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 重载判等函数，在父类的基础上加上对文本和文本属性进行判等
     * @param ob Object
     * @return boolean
     */
    public boolean equals(Object ob) {
        // position is not part of equality; only type, superclass state, text and text attributes
        // are compared.
        return ob instanceof TextGlyph &&
                super.equals(ob) &&
                ComparatorUtils.equals(((TextGlyph) ob).text, text) &&
                ComparatorUtils.equals(((TextGlyph) ob).textAttr, textAttr);
    }

    public Object clone() throws CloneNotSupportedException {
        TextGlyph tg = (TextGlyph) super.clone();
        // textAttr is cloned so the copy can change its attributes without touching this glyph;
        // text is an immutable String and can be shared.
        if (textAttr != null) {
            tg.textAttr = (TextAttr) textAttr.clone();
        }
        return tg;
    }

    public JSONObject toJSONObject(Repository rep) throws JSONException {
        JSONObject jo = super.toJSONObject(rep);
        jo.put("text", this.text);
        jo.put("position", getPosition());
        // textAttr is omitted when null, while text and position are always put.
        if (textAttr != null) {
            jo.put("textAttr", textAttr.toJSONObject());
        }
        return jo;
    }
    
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();
        // Text and alignment are compared with TITLE_DEFAULT and written only when changed;
        // alignment is written as the position's string form.
        HashMap defaultMap = ChartDefaultConfig.TITLE_DEFAULT;
        //TextGlyph
        if (!ComparatorUtils.equals(defaultMap.get("text"), text)) {
            jo.put("text", text);
        }

        if (!ComparatorUtils.equals(defaultMap.get("align"), Integer.valueOf(getPosition()))) {
            jo.put("align", ChartUtils.getPositionString(getPosition()));
        }
        //textAttr
        if(textAttr != null){
        	// The font is always written when textAttr exists, using FRFont.getInstance() when it
        	// has none; rotation is written only if it differs from TEXT_ATTR_DEFAULT.
        	jo.put("font", (textAttr.getFRFont() == null ? FRFont.getInstance() : textAttr.getFRFont()).changedAttrToJSONObject());
        	if (!ComparatorUtils.equals(ChartDefaultConfig.TEXT_ATTR_DEFAULT.get("rotation"), Integer.valueOf(textAttr.getRotation()))) {
        		jo.put("rotation", textAttr.getRotation());
        	}
        }
        
        return jo;
    }

	/* (non-Javadoc)
	 * @see com.fr.chart.base.StyleContactWithConditionCollection#changeStyleAttrColor(com.fr.chart.base.AttrColor)
	 */
	public void changeStyleAttrColor(AttrColor attrColor) {
	}

	/* (non-Javadoc)
	 * @see com.fr.chart.base.StyleContactWithConditionCollection#changeStyleAttrAlpha(com.fr.chart.base.AttrAlpha)
	 */
	public void changeStyleAttrAlpha(AttrAlpha attrAlpha) {
		// Alpha is the only condition style this glyph applies; the other change callbacks leave
		// it unchanged.
		setAlpha(attrAlpha.getAlpha());
	}

	/* (non-Javadoc)
	 * @see com.fr.chart.base.StyleContactWithConditionCollection#changeStyleAttrBackground(com.fr.chart.base.AttrBackground)
	 */
	public void changeStyleAttrBackground(AttrBackground attrBackground) {
	}

	/* (non-Javadoc)
	 * @see com.fr.chart.base.StyleContactWithConditionCollection#changeStyleAttrBorder(com.fr.chart.base.AttrBorder)
	 */
	public void changeStyleAttrBorder(AttrBorder attrBorder) {
	}

	/* (non-Javadoc)
	 * @see com.fr.chart.base.StyleContactWithConditionCollection#changeStyleAttrLineStyle(com.fr.chart.base.AttrLineStyle)
	 */
	public void changeStyleAttrLineStyle(AttrLineStyle attrLineStyle) {
	}

	/* (non-Javadoc)
	 * @see com.fr.chart.base.StyleContactWithConditionCollection#changeStyleAttrContents(com.fr.chart.base.AttrContents)
	 */
	public void changeStyleAttrContents(AttrContents attrContents) {
	}

}
