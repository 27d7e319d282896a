/*
 * Draws a grid table under the plot. It has a header row of category names and one row per series;
 * each series row shows the series icon and name in a left column and formatted values in cells.
 * Columns line up with the x-axis categories through beginX, unitLength and crossValue, which are
 * set from outside. doLayout stores the plot and hands this glyph to the plot's own layout, and
 * draw returns without drawing until a plot is stored. getPrefferedSize uses the same row height
 * and name widths that drawing uses.
 */
package com.fr.chart.chartglyph;

import com.fr.base.DoubleDimension2D;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Collections;
import java.util.Iterator;

/**
 * 绘图区下方的数据表: 首行是分类名, 其后每个系列一行, 左列是系列的图标和名称.
 * 各列与x轴的分类对齐: 从beginX开始, 每个分类unitLength宽.
 */
public class DataSheetGlyph extends RectangleGlyph {

    private static final long serialVersionUID = -3218271950802646385L;
    /**
     * Added above and below the text in each row, and on both sides of the name column.
     */
    private static final double PADDING = 3;
    private static final double ICON_GAP = 3;
    private static final Color LINE_COLOR = Color.gray;

    private DataSheet dataSheet;
    private LegendItem[] items;
    private double unitLength;
    private double beginX;
    /**
     * Subtracted from a tick index before scaling, so the category whose index equals crossValue
     * starts exactly at beginX.
     */
    private double crossValue;
    private double arrowValue;
    // 最近一次布置时的绘图区
    private transient PlotGlyph plotGlyph;

    public DataSheetGlyph() {
        this(new DataSheet(), new LegendItem[0]);
    }

    public DataSheetGlyph(DataSheet dataSheet, LegendItem[] items) {
        // Null arguments become an empty sheet and an empty item array, so the rest of the class
        // never null-checks these two fields.
        this.dataSheet = dataSheet == null ? new DataSheet() : dataSheet;
        this.items = items == null ? new LegendItem[0] : items;
    }

    public void setUnitLength(double unitLength) {
        this.unitLength = unitLength;
    }

    public void setBeginX(double beginX) {
        this.beginX = beginX;
    }

    public double getBeginX() {
        return beginX;
    }

    public void setCrossValue(double crossValue) {
        this.crossValue = crossValue;
    }

    public void setArrowValue(double arrowValue) {
        this.arrowValue = arrowValue;
    }

    private TextAttr getTextAttr() {
        // A null text style falls back to a default one, so measuring and drawing still work.
        return dataSheet.getTextAttr() == null ? new TextAttr() : dataSheet.getTextAttr();
    }

    private double getRowHeight(int resolution) {
        // Row height is the measured height of sample text that has both a tall letter and a
        // descender, plus padding top and bottom; for example, text 12 high gives a row 12 + 2*3 =
        // 18.
        return GlyphUtils.calculateTextDimensionWithNoRotation("Hg", getTextAttr(), resolution).getHeight() + 2 * PADDING;
    }

    /**
     * 首选大小: 宽度是系列名一列的宽度, 高度是分类行加上每个系列一行.
     */
    public Dimension2D getPrefferedSize(ChartGlyph chartGlyph, int resolution) {
        PlotGlyph plot = chartGlyph.getPlotGlyph();
        // One header row plus one row per series; without a plot the table is just the header row.
        int rows = (plot == null ? 0 : plot.getSeriesSize()) + 1;
        double width = 0;
        for (int i = 0; plot != null && i < plot.getSeriesSize(); i++) {
            width = Math.max(width, getNameWidth(plot.getSeries(i).getSeriesName(), i, resolution));
        }
        // Width is the widest series label (icon, gap and name) plus padding on both sides; for
        // example, a widest label of 40 gives 46.
        return new DoubleDimension2D(width + 2 * PADDING, rows * getRowHeight(resolution));
    }

    private double getNameWidth(String name, int index, int resolution) {
        double width = GlyphUtils.calculateTextDimensionWithNoRotation(name == null ? "" : name, getTextAttr(), resolution).getWidth();
        // Icons are matched to series by index; series past the end of the item array are measured
        // by their text only.
        if (index < items.length && items[index].getIcon() != null) {
            width += items[index].getIcon().getIconWidth() + ICON_GAP;
        }
        return width;
    }

    /**
     * 绘图区布置好后, 由它对齐数据表的各列.
     */
    public void doLayout(PlotGlyph plot) {
        // Kept for draw, which reads the plot's series, category count and x axis from it.
        this.plotGlyph = plot;
        if (plot != null) {
            plot.doLayout(this);
        }
    }

    // 分类所在列的左边
    private double getColumnX(int category) {
        double index = category;
        // On a rectangle plot that has an x axis, the category is first mapped to its tick index;
        // otherwise the category number is used as the index.
        if (plotGlyph instanceof RectanglePlotGlyph && ((RectanglePlotGlyph) plotGlyph).getxAxisGlyph() != null) {
            index = ((RectanglePlotGlyph) plotGlyph).getxAxisGlyph().getTickIndex4Value(category);
        }
        // For example, with beginX 50, unitLength 30 and crossValue 0, category 2 starts at 50 +
        // 2*30 = 110.
        return beginX + (index - crossValue) * unitLength;
    }

    public void draw(Graphics g, int resolution) {
        Rectangle2D bounds = getBounds();
        // Nothing is drawn before doLayout stores a plot, before bounds are set, or while the
        // sheet is hidden.
        if (plotGlyph == null || bounds == null || !dataSheet.isVisible()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        // Saved so the grey grid colour does not leak into later drawing; it is restored once the
        // lines are drawn.
        Paint oldPaint = g2d.getPaint();
        paint(g);
        TextAttr textAttr = getTextAttr();
        double rowHeight = getRowHeight(resolution);
        int seriesCount = plotGlyph.getSeriesSize();
        int categoryCount = plotGlyph.getCategoryCount();
        // Without a configured format, values show at most two decimals; for example, 3.14159
        // shows as 3.14.
        Format format = dataSheet.getFormat() == null ? new DecimalFormat("#.##") : dataSheet.getFormat();
        // The grid's right edge is the left edge of the column after the last category.
        double right = getColumnX(categoryCount);

        g2d.setPaint(LINE_COLOR);
        // seriesCount + 2 horizontal lines bound the header and every series row. The top line
        // starts at beginX because the header row has no name cell.
        for (int row = 0; row <= seriesCount + 1; row++) {
            double y = bounds.getY() + row * rowHeight;
            g2d.draw(new Line2D.Double(row == 0 ? beginX : bounds.getX(), y, right, y));
        }
        // The left border of the name column starts at the bottom of the header, leaving the
        // top-left corner open.
        g2d.draw(new Line2D.Double(bounds.getX(), bounds.getY() + rowHeight, bounds.getX(), bounds.getY() + (seriesCount + 1) * rowHeight));
        // categoryCount + 1 vertical lines: one before each column and one after the last.
        for (int j = 0; j <= categoryCount; j++) {
            double x = getColumnX(j);
            g2d.draw(new Line2D.Double(x, bounds.getY(), x, bounds.getY() + (seriesCount + 1) * rowHeight));
        }
        g2d.setPaint(oldPaint);

        for (int j = 0; j < categoryCount; j++) {
            // Header labels come from the points of the first series; with no series the header
            // cells stay empty.
            DataPoint first = seriesCount > 0 ? plotGlyph.getSeries(0).getDataPoint(j) : null;
            drawCell(g, first == null ? "" : first.getCategoryName(), getColumnX(j), bounds.getY(), textAttr, rowHeight, resolution);
        }
        for (int i = 0; i < seriesCount; i++) {
            DataSeries series = plotGlyph.getSeries(i);
            double y = bounds.getY() + (i + 1) * rowHeight;
            double x = bounds.getX() + PADDING;
            if (i < items.length && items[i].getIcon() != null) {
                LineMarkerIcon icon = items[i].getIcon();
                // The icon is centred vertically in the row, and the name starts after the icon
                // plus ICON_GAP.
                icon.paintIcon(null, g, (int) x, (int) (y + (rowHeight - icon.getIconHeight()) / 2));
                x += icon.getIconWidth() + ICON_GAP;
            }
            String name = series.getSeriesName() == null ? "" : series.getSeriesName();
            Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(name, textAttr, resolution);
            GlyphUtils.drawStrings(g, name, textAttr, new Rectangle2D.Double(x, y + (rowHeight - dim.getHeight()) / 2,
                    dim.getWidth(), dim.getHeight()), resolution);
            for (int j = 0; j < categoryCount; j++) {
                DataPoint dp = series.getDataPoint(j);
                // Null values show as empty cells. dp is used without a null check, so every
                // series needs a point for each category.
                String text = dp.isValueIsNull() ? "" : format.format(new Double(dp.getValue()));
                drawCell(g, text, getColumnX(j), y, textAttr, rowHeight, resolution);
            }
        }
    }

    // 在单元格中居中画文字
    private void drawCell(Graphics g, String text, double x, double y, TextAttr textAttr, double rowHeight, int resolution) {
        String s = text == null ? "" : text;
        Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(s, textAttr, resolution);
        // Text is centred in a cell unitLength wide; for example, with unitLength 60 and text 20
        // wide, the text starts 20 to the right of x.
        GlyphUtils.drawStrings(g, s, textAttr, new Rectangle2D.Double(x + (unitLength - dim.getWidth()) / 2,
                y + (rowHeight - dim.getHeight()) / 2, dim.getWidth(), dim.getHeight()), resolution);
    }

    public Iterator selectableChildren() {
        // Table cells cannot be selected individually.
        return Collections.EMPTY_LIST.iterator();
    }

    public boolean equals(Object obj) {
        // Equality checks the base glyph and the sheet settings only; layout values and legend
        // items are ignored.
        return obj instanceof DataSheetGlyph
                && super.equals(obj)
                && ComparatorUtils.equals(((DataSheetGlyph) obj).dataSheet, dataSheet);
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        // The layout numbers are written next to the base glyph's fields.
        jo.put("unitLength", unitLength);
        jo.put("beginX", beginX);
        jo.put("crossValue", crossValue);
        jo.put("arrowValue", arrowValue);
        return jo;
    }
}
