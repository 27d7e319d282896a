/*
 * Lays out and draws a range chart: one horizontal value-axis band per category, stacked down the
 * plot, with each data point drawn as a thin vertical bar across its category's band at its value.
 * rangeAxisGlyph is a template. layoutAxisGlyph clones it once per category into
 * rangeAxisGlyphList, and layoutDataSeriesGlyph, which must run afterwards, reads that list by
 * category index. draw paints the plot background, every band's grid, each axis, and then the
 * inherited series drawing.
 */
package com.fr.chart.chartglyph;

import com.fr.base.FRContext;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.core.IteratorChain;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RangePlotGlyph extends PlotGlyph {
    private static final long serialVersionUID = -3079867047500181470L;
    /**
     * Upper limit on each band's height.
     */
    private static final double AXISHEIGHT = 50;
    /**
     * Template cloned for every category; this field, not the per-category list, is what gets
     * compared, serialized and deep-cloned.
     */
    private RangeAxisGlyph rangeAxisGlyph = new RangeAxisGlyph();
    /**
     * Width of each data point's bar.
     */
    private double seriesWidth = 2.0;
    /**
     * Per-category axes built by layoutAxisGlyph, in category order.
     */
    private List rangeAxisGlyphList = new ArrayList();

    public RangePlotGlyph() {

    }

    public void layoutAxisGlyph(int resolution) {
        // Cleared first so a repeated layout replaces the previous axes instead of adding to them.
        rangeAxisGlyphList.clear();
        int categoryCount = getCategoryCount();
        for (int i = 0; i < categoryCount; i++) {
            double plotHeight = this.getBounds().getHeight();
            double plotWidth = this.getBounds().getWidth();

            // Band height is plotHeight/(2*categoryCount), capped at AXISHEIGHT, and band centres
            // sit at (i+1)*plotHeight/(categoryCount+1). Example: height 600 with 3 categories
            // gives 100, capped to 50, and band 0 centred at 150 with its top at 125.
            double axisHeight = ((plotHeight / (2 * categoryCount) > AXISHEIGHT) ? AXISHEIGHT : (plotHeight / (2 * categoryCount)));
            Rectangle2D.Double axisBounds = new Rectangle2D.Double(0, (i + 1) * plotHeight / (1 + categoryCount) - axisHeight / 2, plotWidth, axisHeight);

            RangeAxisGlyph rag = new RangeAxisGlyph();
            // If cloning fails, the error is logged and a default axis is used in its place.
            try {
                rag = (RangeAxisGlyph) rangeAxisGlyph.clone();
            } catch (CloneNotSupportedException e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
            rag.dealPlotBoundsWithAxisLabel(axisBounds, resolution);
            // The whole plot bounds go to the axis so its grid lines can span the full plot
            // height.
            rag.setPlotZeroBounds(this.getBounds());
            rag.init(axisBounds, plotHeight);
            rag.calculateAxisLengthUnit();
            rangeAxisGlyphList.add(rag);
        }
    }

    /**
     * Needs layoutAxisGlyph to have filled the list for the current category count, and each
     * series to hold at least that many points; a null value gets no bar and no label.
     */
    public void layoutDataSeriesGlyph(int resolution) {
        int categoryCount = getCategoryCount();
        for (int i = 0; i < categoryCount; i++) {
            for (int j = 0; j < getSeriesSize(); j++) {
                DataSeries ds = getSeries(j);
                DataPoint dp = ds.getDataPoint(i);
                if (!dp.isValueIsNull()) {
                    RangeAxisGlyph rag = (RangeAxisGlyph) rangeAxisGlyphList.get(i);
                    Point2D pt = rag.getPoint2D(dp.getValue());
                    double height = rag.getBounds().getHeight();
                    double y = rag.getBounds().getY();
                    // The bar is seriesWidth wide, centred on the value's x, and as tall as the
                    // band. Example: with band y 125, height 50 and pt y at the origin's 25, the
                    // bar runs from 125 to 175.
                    Rectangle2D.Double rect = new Rectangle2D.Double(pt.getX() - seriesWidth / 2, y + pt.getY() - height / 2,
                            seriesWidth, height);
                    ShapeGlyph sg = new ShapeGlyph(rect);
                    sg.dealCondition(getConditionCollection(), dp, this.createColors4Series());
                    dp.setDrawImpl(sg);

                    dealDataPointLabel(dp, resolution);
                }
            }
        }
        dealLabelBoundsInOrder();
    }

    /**
     * Labels are centred horizontally with a gap of 2. Position 1 puts them above the bar, 3
     * below, and any other value to the right, centred vertically. Example: bar (100, 125, 2, 50)
     * and text 30 by 12 at position 1 give x 86 and y 111.
     */
    protected Rectangle2D getDataPointLabelBoundsWithPosition(Dimension2D textDimension, Rectangle2D textBounds, int position) {
        double x = textBounds.getX() + (textBounds.getWidth() - textDimension.getWidth()) / 2;
        double y = 0, preW = 2;
        switch (position) {
            case 1:
                y = textBounds.getY() - textDimension.getHeight() - preW;
                break;
            case 3:
                y = textBounds.getY() + textBounds.getHeight() + preW;
                break;
            default:
                x = textBounds.getX() + textBounds.getWidth() + preW;
                y = textBounds.getY() + (textBounds.getHeight() - textDimension.getHeight()) / 2;
                break;
        }
        return new Rectangle2D.Double(x, y, textDimension.getWidth(), textDimension.getHeight());
    }

    public void setRangeAxisGlyph(RangeAxisGlyph rangeAxisGlyph) {
        this.rangeAxisGlyph = rangeAxisGlyph;
    }

    public RangeAxisGlyph getRangeAxisGlyph() {
        return this.rangeAxisGlyph;
    }

    public void setSeriesWidth(double seriesWidth) {
        this.seriesWidth = seriesWidth;
    }

    public Iterator selectableChildren() {
        List children = new ArrayList();
        if (rangeAxisGlyphList != null && !rangeAxisGlyphList.isEmpty()) {
            children.addAll(rangeAxisGlyphList);
        }
        // Inherited children come first, then the per-category axes.
        return new IteratorChain(new Iterator[]{super.selectableChildren(), children.iterator()});
    }

    public void draw(Graphics g, int resolution) {
        // Uses the inherited drawInfo, then, relative to the plot corner, draws every band's grid
        // before any axis.
        super.drawInfo(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(getBounds().getX(), getBounds().getY());
        drawAxisGird(g);

        if (rangeAxisGlyphList != null && !rangeAxisGlyphList.isEmpty()) {
            for (int i = 0; i < rangeAxisGlyphList.size(); i++) {
                RangeAxisGlyph ag = (RangeAxisGlyph) rangeAxisGlyphList.get(i);
                ag.draw(g2d, resolution);
            }
        }

        g2d.translate(-this.getBounds().getX(), -this.getBounds().getY());
        super.draw(g2d, resolution);
    }

    private void drawAxisGird(Graphics g) {
        if (rangeAxisGlyphList != null && !rangeAxisGlyphList.isEmpty()) {
            for (int i = 0; i < rangeAxisGlyphList.size(); i++) {
                RangeAxisGlyph ag = (RangeAxisGlyph) rangeAxisGlyphList.get(i);
                ag.drawAxisGrid(g);
            }
        }
    }

    /**
     * Compares width and the template axis only; the per-category list is not compared.
     */
    public boolean equals(Object o) {
        return o instanceof RangePlotGlyph
                && super.equals(o)
                && ((RangePlotGlyph) o).seriesWidth == this.seriesWidth
                && ComparatorUtils.equals(((RangePlotGlyph) o).rangeAxisGlyph, this.rangeAxisGlyph);
    }

    public Object clone() throws CloneNotSupportedException {
        RangePlotGlyph rangePlotGlyph = (RangePlotGlyph) super.clone();
        if (this.rangeAxisGlyph != null) {
            rangePlotGlyph.rangeAxisGlyph=(RangeAxisGlyph) this.rangeAxisGlyph.clone();
        }
        // The clone gets its own list, holding the same per-category axis objects.
        rangePlotGlyph.rangeAxisGlyphList = new ArrayList(this.rangeAxisGlyphList);

        return rangePlotGlyph;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        if (rangeAxisGlyph != null) {
            jo.put("rangeAxisGlyph", rangeAxisGlyph.toJSONObject(repo));
        }
        jo.put("seriesWidth", seriesWidth);
        return jo;
    }

    @Override
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();

        // seriesWidth is written only when it differs from PLOT_DEFAULT; the template axis's
        // changed attributes are added whenever it exists.
        if (!ComparatorUtils.equals(ChartDefaultConfig.PLOT_DEFAULT.get("seriesWidth"), seriesWidth)) {
            jo.put("seriesWidth", seriesWidth);
        }

        if (rangeAxisGlyph != null) {
            jo.put("rangeAxisGlyph", rangeAxisGlyph.changedAttrToJSONObject());
        }

        return jo;
    }

    public String getPlotGlyphType() {
        return "RangePlotGlyph";
    }

    @Override
    public String getChartType() {
        return "Range";
    }
}
