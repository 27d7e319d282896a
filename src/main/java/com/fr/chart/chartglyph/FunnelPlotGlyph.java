/*
 * Lays out a funnel chart one category at a time. layoutLevels turns the category's non-null
 * points into stacked trapezoids sorted by absolute value and starts a lead line at each level's
 * right edge. Labels are then measured and placed for every point that has a shape, and overlaps
 * are resolved. dealLabelText then splits each label into series and value parts and ends the lead
 * line at the label's left edge. The order matters: the line's end is only known once the labels
 * have reached their final positions.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.GlyphUtils;

import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 漏斗图: 每个分类占绘图区的等宽一栏, 左边是漏斗, 右边是各层的标签.
 * 各层按值的绝对值从大到小自上而下, 层的上边宽度按值占最大值的比例, 下边与下一层的上边同宽.
 */
public class FunnelPlotGlyph extends PlotGlyph {

    private static final long serialVersionUID = -1907526113426329418L;

    // 漏斗占一栏宽度的比例, 其余放标签
    private static final double FUNNEL_PERCENT = 0.6;
    private static final double MARGIN = 5;
    // 相邻两层的间隔
    private static final double LEVEL_GAP = 2;
    // 漏斗右边到标签的距离, 即引导线的水平长度
    private static final double LABEL_GAP = 10;
    private static final double HALF = 2;

    public FunnelPlotGlyph() {
    }

    public String getPlotGlyphType() {
        return "FunnelPlotGlyph";
    }

    public String getChartType() {
        return "Funnel";
    }

    /**
     * 漏斗图没有坐标轴
     */
    public void layoutAxisGlyph(int resolution) {
    }

    /**
     * 先布置各层和标签, 标签避开重叠后再分成系列和值两段文字, 画引导线.
     */
    public void layoutDataSeriesGlyph(int resolution) {
        for (int j = 0; j < getCategoryCount(); j++) {
            layoutLevels(j);
        }
        for (int i = 0; i < getSeriesSize(); i++) {
            for (int j = 0; j < getCategoryCount(); j++) {
                DataPoint dp = getSeries(i).getDataPoint(j);
                // Points left without a shape, such as null values, get no label here.
                if (dp.getDrawImpl() != null) {
                    dealDataPointLabel(dp, resolution);
                }
            }
        }
        dealLabelBoundsInOrder();
        for (int i = 0; i < getSeriesSize(); i++) {
            for (int j = 0; j < getCategoryCount(); j++) {
                // The cast requires every point in a funnel series to be a DataPoint4Funnel.
                dealLabelText((DataPoint4Funnel) getSeries(i).getDataPoint(j), resolution);
            }
        }
    }

    private void layoutLevels(int categoryIndex) {
        List levels = new ArrayList();
        for (int i = 0; i < getSeriesSize(); i++) {
            DataPoint dp = getSeries(i).getDataPoint(categoryIndex);
            // Clearing first means a point that became null since the last layout loses its old
            // shape, so the later stages skip it.
            dp.setDrawImpl(null);
            if (!dp.isValueIsNull()) {
                levels.add(dp);
            }
        }
        if (levels.isEmpty()) {
            return;
        }
        // Levels are sorted by largest magnitude first, so the top level is the widest. Ties keep
        // series order because Collections.sort is stable.
        Collections.sort(levels, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Double.compare(Math.abs(((DataPoint) o2).getValue()), Math.abs(((DataPoint) o1).getValue()));
            }
        });
        int n = levels.size();
        double max = Math.abs(((DataPoint) levels.get(0)).getValue());
        // For example, a slot 200 wide gives a funnel 200*0.6 - 5 = 115 wide, centred 5 + 57.5
        // into its slot.
        double funnelWidth = getSlotWidth() * FUNNEL_PERCENT - MARGIN;
        double centerX = getSlotWidth() * categoryIndex + MARGIN + funnelWidth / HALF;
        // For example, a plot height of 200 with 4 levels gives (200 - 10 - 6) / 4 = 46 per level.
        double levelHeight = (getBounds().getHeight() - MARGIN * HALF - LEVEL_GAP * (n - 1)) / n;
        for (int k = 0; k < n; k++) {
            DataPoint dp = (DataPoint) levels.get(k);
            double top = levelWidth(dp, max, funnelWidth) / HALF;
            // The bottom edge narrows to the top width of the next level. The last level's bottom
            // equals its top, so it is drawn as a rectangle.
            double bottom = k + 1 < n ? levelWidth((DataPoint) levels.get(k + 1), max, funnelWidth) / HALF : top;
            // Levels are stacked from MARGIN below the top, each followed by LEVEL_GAP.
            double y = MARGIN + k * (levelHeight + LEVEL_GAP);
            GeneralPath gp = new GeneralPath();
            gp.moveTo((float) (centerX - top), (float) y);
            gp.lineTo((float) (centerX + top), (float) y);
            gp.lineTo((float) (centerX + bottom), (float) (y + levelHeight));
            gp.lineTo((float) (centerX - bottom), (float) (y + levelHeight));
            gp.closePath();
            ShapeGlyph glyph = new ShapeGlyph(gp);
            glyph.dealCondition(getConditionCollection(), dp, createColors4Series());
            dp.setDrawImpl(glyph);
            // 引导线从梯形右边的中点开始, 终点在标签布置好后加上
            GeneralPath line = new GeneralPath();
            // The line starts at the midpoint of the right slanted edge: halfway between the top
            // and bottom right corners, at mid-height.
            line.moveTo((float) (centerX + (top + bottom) / HALF), (float) (y + levelHeight / HALF));
            ((DataPoint4Funnel) dp).setLeadLine(line);
        }
    }

    private static double levelWidth(DataPoint dp, double max, double funnelWidth) {
        // Returns zero when the largest magnitude is zero, so there is no division by zero. For
        // example, a value of -30 with max 60 gets half the funnel width.
        return max > 0 ? funnelWidth * Math.abs(dp.getValue()) / max : 0;
    }

    private double getSlotWidth() {
        return getBounds().getWidth() / getCategoryCount();
    }

    /**
     * 标签框从漏斗右边起到一栏的右边, 与层的中线对齐; 值文字靠框的右边.
     */
    protected Rectangle2D getDataPointLabelBoundsWithPosition(Dimension2D dim, Rectangle2D shapeBounds, DataPoint dp, int position) {
        double slot = getSlotWidth();
        // For example, with a slot of 200 and category 1, the label starts at 200 + 120 + 10 = 330
        // and is at most 400 - 5 - 330 = 65 wide, never negative.
        double x = slot * dp.getCategoryIndex() + slot * FUNNEL_PERCENT + LABEL_GAP;
        double width = Math.max(slot * (dp.getCategoryIndex() + 1) - MARGIN - x, 0);
        // The label is centred vertically on the level's shape; the requested position is not
        // used.
        return new Rectangle2D.Double(x, shapeBounds.getCenterY() - dim.getHeight() / HALF, width, dim.getHeight());
    }

    /**
     * 按值文字的宽度分开系列和值, 引导线从层的右边中点连到标签框左边.
     */
    private void dealLabelText(DataPoint4Funnel dp, int resolution) {
        TextGlyph label = dp.getDataLabel();
        // Points without a shape or a placed label lose their lead line, so no line is left with
        // only a start point.
        if (dp.getDrawImpl() == null || label == null || label.getBounds() == null) {
            dp.setLeadLine(null);
            return;
        }
        // Element 1 is the value text; its width is stored on the point before initLabel runs.
        String value = dp.getSeriesValueString()[1];
        dp.setValueWidth(GlyphUtils.calculateTextDimensionWithNoRotation(value, label.getTextAttr(), resolution).getWidth());
        dp.initLabel(resolution);
        Rectangle2D bounds = label.getBounds();
        // The line is finished only now because the label box may have moved while overlaps were
        // resolved.
        dp.getLeadLine().lineTo((float) bounds.getX(), (float) bounds.getCenterY());
    }
}
