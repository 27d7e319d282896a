/*
 * A reference line on a value axis. It holds the value, optional label text, the line colour and
 * style, and the text attributes. draw strokes the line it is given and places the label box so
 * that the box's bottom-right corner is the line's end point. toJSONObject and equals cover the
 * same fields.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * 数值轴上的参考线: 某个值处穿过绘图区的线和它的标签.
 */
public class ChartAlertValueGlyph implements Serializable {

    private static final long serialVersionUID = -1870455834733525307L;

    private double alertValue;
    private String alertContent;
    /**
     * The defaults are a red line with style 1. draw treats style 0 as no line.
     */
    private Color lineColor = Color.red;
    private int lineStyle = 1;
    private TextAttr textAttr = new TextAttr();

    public ChartAlertValueGlyph() {
    }

    public double getAlertValue() {
        return alertValue;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public TextAttr getTextAttr() {
        return textAttr;
    }

    /**
     * 画参考线, 标签在线的末端.
     */
    public void draw(Graphics g, Line2D line, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        Paint paint = g2d.getPaint();
        Stroke stroke = g2d.getStroke();
        // A style of 0 or a null colour skips the line, but the label is still drawn.
        if (lineStyle != 0 && lineColor != null) {
            g2d.setPaint(lineColor);
            g2d.setStroke(GraphHelper.getStroke(lineStyle));
            g2d.draw(line);
        }
        if (alertContent != null) {
            Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(alertContent, textAttr, resolution);
            // Example: a line ending at (300, 50) with text measuring 40 by 12 gives the box (260,
            // 38, 40, 12), which ends exactly at the line's end.
            GlyphUtils.drawStrings(g, alertContent, textAttr, new Rectangle2D.Double(line.getX2() - dim.getWidth(),
                    line.getY2() - dim.getHeight(), dim.getWidth(), dim.getHeight()), resolution);
        }
        g2d.setPaint(paint);
        g2d.setStroke(stroke);
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("value", alertValue);
        jo.put("content", alertContent);
        jo.put("lineStyle", lineStyle);
        // value, content and lineStyle are always put into the JSON. lineColor and textAttr are
        // left out when null.
        if (lineColor != null) {
            jo.put("lineColor", StableUtils.javaColorToCSSColor(lineColor));
        }
        if (textAttr != null) {
            jo.put("textAttr", textAttr.toJSONObject());
        }
        return jo;
    }

    public boolean equals(Object obj) {
        return obj instanceof ChartAlertValueGlyph
                && ((ChartAlertValueGlyph) obj).alertValue == alertValue
                && ((ChartAlertValueGlyph) obj).lineStyle == lineStyle
                && ComparatorUtils.equals(((ChartAlertValueGlyph) obj).alertContent, alertContent)
                && ComparatorUtils.equals(((ChartAlertValueGlyph) obj).lineColor, lineColor)
                && ComparatorUtils.equals(((ChartAlertValueGlyph) obj).textAttr, textAttr);
    }
}
