// Stand-in for the core library's FRFont (the maker's library cannot be had); listed in README.md.
package com.fr.general;

import java.awt.Color;
import java.awt.Font;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;

/**
 * Stand-in for the core library's FRFont: a java.awt.Font with a fractional size and a foreground colour.
 */
public class FRFont extends Font {

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_NAME = Font.DIALOG;
    private static final int DEFAULT_STYLE = Font.PLAIN;
    private static final float DEFAULT_SIZE = 12f;
    private static final Color DEFAULT_FOREGROUND = Color.black;

    private final Color foreground;

    protected FRFont(String name, int style, float size, Color foreground) {
        super(name, style, Math.round(size));
        this.pointSize = size;
        this.foreground = foreground;
    }

    /**
     * @return the default font (Dialog, plain, 12, black)
     */
    public static FRFont getInstance() {
        return getInstance(DEFAULT_NAME, DEFAULT_STYLE, DEFAULT_SIZE, DEFAULT_FOREGROUND);
    }

    /**
     * @return the font in black
     */
    public static FRFont getInstance(String name, int style, float size) {
        return getInstance(name, style, size, DEFAULT_FOREGROUND);
    }

    public static FRFont getInstance(String name, int style, float size, Color foreground) {
        return new FRFont(name, style, size, foreground);
    }

    /**
     * @return the text colour
     */
    public Color getForeground() {
        return foreground;
    }

    /**
     * @return the attributes that differ from the default font: fontName, style, size and color (CSS)
     * @throws JSONException never in practice
     */
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        if (!ComparatorUtils.equals(getName(), DEFAULT_NAME)) {
            jo.put("fontName", getName());
        }
        if (getStyle() != DEFAULT_STYLE) {
            jo.put("style", getStyle());
        }
        if (getSize2D() != DEFAULT_SIZE) {
            jo.put("size", getSize2D());
        }
        if (!ComparatorUtils.equals(foreground, DEFAULT_FOREGROUND)) {
            jo.put("color", StableUtils.javaColorToCSSColor(foreground));
        }
        return jo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FRFont && super.equals(o) && ComparatorUtils.equals(foreground, ((FRFont) o).foreground);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
