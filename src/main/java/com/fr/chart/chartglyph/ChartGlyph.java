/*
 * The whole chart. It holds the title, legend, plot and data-sheet glyphs and a map control bar,
 * and paints them in a fixed order. Each draw first clears the control bar and then runs
 * ChartGlyphLayout.doLayout for the current bounds and resolution. It then paints the chart's own
 * background, title, plot, legend, data sheet and control bar, so later parts cover earlier ones.
 * toImage sets the bounds to the whole image before drawing. clone replaces each non-null child
 * glyph with its clone.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.BaseChartGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.CoreGraphHelper;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 整个图表的图形: 背景、标题、绘图区、图例、数据表和地图的控件.
 * 每次绘制前按当前的bounds和分辨率由ChartGlyphLayout布置.
 */
public class ChartGlyph extends RectangleGlyph implements BaseChartGlyph {

    private static final long serialVersionUID = 2978616476138432545L;

    private TitleGlyph titleGlyph;
    private LegendGlyph legendGlyph;
    private PlotGlyph plotGlyph;
    private DataSheetGlyph dataSheetGlyph;
    private boolean isUseChangeChart = false;
    // 布置时才创建的地图控件
    private transient HeatMapControlBar mapControlBar;

    public ChartGlyph() {
    }

    public TitleGlyph getTitleGlyph() {
        return titleGlyph;
    }

    public void setTitleGlyph(TitleGlyph titleGlyph) {
        this.titleGlyph = titleGlyph;
    }

    public LegendGlyph getLegendGlyph() {
        return legendGlyph;
    }

    public void setLegendGlyph(LegendGlyph legendGlyph) {
        this.legendGlyph = legendGlyph;
    }

    public PlotGlyph getPlotGlyph() {
        return plotGlyph;
    }

    public void setPlotGlyph(PlotGlyph plotGlyph) {
        this.plotGlyph = plotGlyph;
    }

    public DataSheetGlyph getDataSheetGlyph() {
        return dataSheetGlyph;
    }

    public void setDataSheetGlyph(DataSheetGlyph dataSheetGlyph) {
        this.dataSheetGlyph = dataSheetGlyph;
    }

    /**
     * 是否在顶部预留切换图表的按钮.
     */
    public boolean isUseChangeChart() {
        return isUseChangeChart;
    }

    public void setMapControlBar(HeatMapControlBar mapControlBar) {
        this.mapControlBar = mapControlBar;
    }

    public HeatMapControlBar getMapControlBar() {
        return mapControlBar;
    }

    public void setBounds(Rectangle2D bounds) {
        super.setBounds(bounds);
    }

    /**
     * 画成图片: 设定bounds为整个图片, 布置后绘制.
     */
    public BufferedImage toImage(int width, int height, int resolution) {
        // An ARGB image leaves every pixel the chart does not paint transparent.
        BufferedImage image = CoreGraphHelper.createBufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The chart's earlier bounds are replaced and stay at the image size after this call.
        setBounds(new Rectangle2D.Double(0, 0, width, height));
        draw(g2d, resolution);
        g2d.dispose();
        return image;
    }

    /**
     * 按当前bounds布置后, 依次画背景、标题、绘图区、图例、数据表和地图控件.
     */
    public void draw(Graphics g, int resolution) {
        // Without bounds there is nothing to lay out, so nothing is painted.
        if (getBounds() == null) {
            return;
        }
        // Clearing first stops a bar from an earlier draw from being painted when this layout sets
        // none.
        mapControlBar = null;
        ChartGlyphLayout.doLayout(this, resolution);

        // The chart's own paint comes first, so every child is drawn over it.
        paint(g);
        // The title and legend are skipped when invisible, while the plot and data sheet are drawn
        // whenever they are present.
        if (titleGlyph != null && titleGlyph.isVisible()) {
            titleGlyph.draw(g, resolution);
        }
        if (plotGlyph != null) {
            plotGlyph.draw(g, resolution);
        }
        if (legendGlyph != null && legendGlyph.isVisible()) {
            legendGlyph.draw(g, resolution);
        }
        if (dataSheetGlyph != null) {
            dataSheetGlyph.draw(g, resolution);
        }
        if (mapControlBar != null) {
            // The cast assumes the graphics passed in is a Graphics2D.
            mapControlBar.draw((Graphics2D) g, resolution);
        }
    }

    /**
     * The map control bar is never offered for selection. Children come in the order title, plot,
     * legend, data sheet.
     */
    public Iterator selectableChildren() {
        List children = new ArrayList();
        if (titleGlyph != null) {
            children.add(titleGlyph);
        }
        if (plotGlyph != null) {
            children.add(plotGlyph);
        }
        if (legendGlyph != null) {
            children.add(legendGlyph);
        }
        if (dataSheetGlyph != null) {
            children.add(dataSheetGlyph);
        }
        return children.iterator();
    }

    public boolean equals(Object obj) {
        // mapControlBar takes no part in equality.
        return obj instanceof ChartGlyph
                && super.equals(obj)
                && ((ChartGlyph) obj).isUseChangeChart == isUseChangeChart
                && ComparatorUtils.equals(((ChartGlyph) obj).titleGlyph, titleGlyph)
                && ComparatorUtils.equals(((ChartGlyph) obj).legendGlyph, legendGlyph)
                && ComparatorUtils.equals(((ChartGlyph) obj).plotGlyph, plotGlyph)
                && ComparatorUtils.equals(((ChartGlyph) obj).dataSheetGlyph, dataSheetGlyph);
    }

    public Object clone() throws CloneNotSupportedException {
        // Each non-null child is swapped for its own clone, so the copy shares no child glyph with
        // this chart. mapControlBar is left as super.clone set it.
        ChartGlyph glyph = (ChartGlyph) super.clone();
        if (titleGlyph != null) {
            glyph.titleGlyph = (TitleGlyph) titleGlyph.clone();
        }
        if (legendGlyph != null) {
            glyph.legendGlyph = (LegendGlyph) legendGlyph.clone();
        }
        if (plotGlyph != null) {
            glyph.plotGlyph = (PlotGlyph) plotGlyph.clone();
        }
        if (dataSheetGlyph != null) {
            glyph.dataSheetGlyph = (DataSheetGlyph) dataSheetGlyph.clone();
        }
        return glyph;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("isUseChangeChart", isUseChangeChart);
        if (titleGlyph != null) {
            jo.put("titleGlyph", titleGlyph.toJSONObject(repo));
        }
        if (legendGlyph != null) {
            jo.put("legendGlyph", legendGlyph.toJSONObject(repo));
        }
        if (plotGlyph != null) {
            jo.put("plotGlyph", plotGlyph.toJSONObject(repo));
        }
        if (dataSheetGlyph != null) {
            jo.put("dataSheetGlyph", dataSheetGlyph.toJSONObject(repo));
        }
        return jo;
    }

    /**
     * Only the title, legend and plot are included here, and under shorter keys than in
     * toJSONObject.
     */
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();
        if (titleGlyph != null) {
            jo.put("title", titleGlyph.changedAttrToJSONObject());
        }
        if (legendGlyph != null) {
            jo.put("legend", legendGlyph.changedAttrToJSONObject());
        }
        if (plotGlyph != null) {
            jo.put("plot", plotGlyph.changedAttrToJSONObject());
        }
        return jo;
    }
}
