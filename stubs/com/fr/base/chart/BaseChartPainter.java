// Stand-in for the core library's BaseChartPainter (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart;

import com.fr.base.Style;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLable;

import java.awt.Graphics;

/**
 * Stand-in for the core library's BaseChartPainter: holds named glyphs and paints the selected one.
 */
public interface BaseChartPainter extends XMLable {

    /**
     * @return the width in pixels
     */
    int getWidth();

    /**
     * @return the height in pixels
     */
    int getHeight();

    /**
     * @return the number of named glyphs
     */
    int getGlyphCount();

    /**
     * @param index the glyph index
     * @return the name of that glyph
     */
    String getGlyphName(int index);

    /**
     * @param index the glyph index
     * @return that glyph
     */
    Object getGlyph(int index);

    /**
     * @param painter the painter whose size and glyphs replace this one's
     */
    void refreshWithNewPaint(BaseChartPainter painter);

    /**
     * @param g the graphics to paint on
     * @param width the width to paint
     * @param height the height to paint
     * @param resolution the resolution in dpi
     * @param style the cell style
     */
    void paint(Graphics g, int width, int height, int resolution, Style style);

    /**
     * @param visitor the node visitor, may be null
     * @param repo the web repository
     * @param pageIndex the page index
     * @param pageCount the page count
     * @return the web config
     * @throws JSONException if the JSON cannot be built
     */
    JSONObject toJSONObject(NodeVisitor visitor, Repository repo, int pageIndex, int pageCount) throws JSONException;
}
