/*
 * Manages a plot with an x axis, a y axis and an optional second value axis. layoutDoubleAxisGlyph
 * shrinks the plot bounds by the space each axis and its overhanging end labels need, then places
 * each axis inside the new bounds, stacking axes that share a side. Each series picks the y axis
 * or the second axis from its conditions, and that choice also decides which series are summed for
 * percentage values. Drawing runs background and grids first, then the series through the parent,
 * then the axes, all translated into the plot; cloning, equality and JSON export extend the
 * parent's versions with the three axes.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrAxisPosition;
import com.fr.chart.base.AttrBarSeries;
import com.fr.chart.base.ChartAxisPosition;
import com.fr.chart.base.DataSeriesCondition;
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

/**
 * 直角坐标系的绘图区: x轴、y轴和第二数值轴. 布置坐标轴时绘图区缩小为轴线围成的区域, 坐标轴的标签在绘图区之外.
 */
public abstract class RectanglePlotGlyph extends PlotGlyph {

    private static final long serialVersionUID = -2813740609002612389L;

    private AxisGlyph xAxisGlyph;
    private AxisGlyph yAxisGlyph;
    private AxisGlyph secondAxisGlyph;

    public AxisGlyph getxAxisGlyph() {
        return xAxisGlyph;
    }

    public void setxAxisGlyph(AxisGlyph xAxisGlyph) {
        this.xAxisGlyph = xAxisGlyph;
    }

    public AxisGlyph getyAxisGlyph() {
        return yAxisGlyph;
    }

    public void setyAxisGlyph(AxisGlyph yAxisGlyph) {
        this.yAxisGlyph = yAxisGlyph;
    }

    /**
     * 第二数值轴, 可以为空.
     */
    public AxisGlyph getSecondAxisGlyph() {
        return secondAxisGlyph;
    }

    public void setSecondAxisGlyph(AxisGlyph secondAxisGlyph) {
        this.secondAxisGlyph = secondAxisGlyph;
    }

    /**
     * 是否堆积, 分类绘图区才有.
     */
    public boolean isStacked() {
        return false;
    }

    /**
     * 系列所用的数值轴: 条件中设在右侧的系列用第二数值轴.
     */
    public AxisGlyph getSeriesAxisGlyph(int seriesIndex) {
        // Without a second axis, without conditions, or with an index past the last series, the y
        // axis is used.
        if (secondAxisGlyph == null || getConditionCollection() == null || seriesIndex >= getSeriesSize()) {
            return yAxisGlyph;
        }
        DataSeries series = getSeries(seriesIndex);
        ChartAxisPosition position = null;
        // An axis-position condition takes precedence over the axis position in a bar-series
        // condition.
        DataSeriesCondition condition = getSeriesCondition(series, AttrAxisPosition.class);
        if (condition != null) {
            position = ((AttrAxisPosition) condition).getAxisPosition();
        } else if ((condition = getSeriesCondition(series, AttrBarSeries.class)) != null) {
            position = ((AttrBarSeries) condition).getAxisPosition();
        }
        // Anything other than AXIS_RIGHT, including no condition at all, gives the y axis.
        return position == ChartAxisPosition.AXIS_RIGHT ? secondAxisGlyph : yAxisGlyph;
    }

    private DataSeriesCondition getSeriesCondition(DataSeries series, Class attrClass) {
        DataSeriesCondition condition = getConditionCollection().getAttrByResult(series).getExisted(attrClass);
        // The series-matched condition comes first, with the default condition as fallback.
        return condition != null ? condition : getConditionCollection().getDefaultAttr().getExisted(attrClass);
    }

    /**
     * 数据点的值, 百分比轴时是它在分类中的占比.
     */
    public double getDataPointPercentValue(int seriesIndex, int categoryIndex) {
        DataPoint dp = getSeries(seriesIndex).getDataPoint(categoryIndex);
        // A null value counts as 0.
        if (dp.isValueIsNull()) {
            return 0;
        }
        AxisGlyph axis = getSeriesAxisGlyph(seriesIndex);
        if (axis == null || !axis.isPercentage()) {
            return dp.getValue();
        }
        // Sums the absolute values of all non-null points in this category on the same axis.
        // Values 20, -30 and 50 give a total of 100, so the -30 point returns -0.3; a zero total
        // returns 0 instead of dividing by it.
        double total = 0;
        for (int i = 0; i < getSeriesSize(); i++) {
            DataPoint other = getSeries(i).getDataPoint(categoryIndex);
            if (!other.isValueIsNull() && getSeriesAxisGlyph(i) == axis) {
                total += Math.abs(other.getValue());
            }
        }
        return total == 0 ? 0 : dp.getValue() / total;
    }

    /**
     * 布置x轴、y轴和第二轴.
     */
    public void layoutAxisGlyph(int resolution) {
        layoutDoubleAxisGlyph(xAxisGlyph, yAxisGlyph, secondAxisGlyph, resolution);
    }

    public void layoutDoubleAxisGlyph(AxisGlyph xAxis, AxisGlyph yAxis, AxisGlyph secondAxis, int resolution) {
        layoutDoubleAxisGlyph(xAxis, yAxis, secondAxis, false, resolution);
    }

    /**
     * 四周按各轴所占的大小缩小绘图区, 再把轴放到绘图区的各边.
     * 数值轴首尾的标签各有一半超出轴线, 也要留出. 3D时再给纵深留出右上的空间.
     *
     * @param is3D 是否为3D的纵深留空间
     */
    public void layoutDoubleAxisGlyph(AxisGlyph xAxis, AxisGlyph yAxis, AxisGlyph secondAxis, boolean is3D, int resolution) {
        // Missing axes are null entries and are skipped in both passes.
        AxisGlyph[] axes = new AxisGlyph[]{xAxis, yAxis, secondAxis};
        double[] sizes = new double[axes.length];
        // 上、左、下、右各边已占的大小
        double[] side = new double[5];
        // Indexed by axis position, like side; only slots 1 to 4 are read below.
        double[] overhang = new double[5];
        for (int i = 0; i < axes.length; i++) {
            AxisGlyph axis = axes[i];
            if (axis == null) {
                continue;
            }
            sizes[i] = axis.getAxisOccupySize(resolution);
            int pos = axis.getPosition();
            side[pos] += sizes[i];
            // Category axes are left out of the overhang step.
            if (!(axis instanceof CategoryAxisGlyph)) {
                dealLabelOverhang(axis, overhang);
            }
        }
        Point2D offset3D = is3D ? get3DOffset() : new Point2D.Double();
        // Each side keeps the larger of its axis sizes and its label overhang, and 3D adds the
        // depth offset to the top and right. With width 400, a left axis of 40 with a 15 overhang,
        // and no right axis but an end label 30 wide: left is 40, right is 15 and the plot width
        // is 345.
        double top = Math.max(side[1], overhang[1]) + offset3D.getY();
        double left = Math.max(side[2], overhang[2]);
        double bottom = Math.max(side[3], overhang[3]);
        double right = Math.max(side[4], overhang[4]) + offset3D.getX();
        Rectangle2D bounds = getBounds();
        // Width and height never drop below 1 pixel, even when the axes need more room than the
        // bounds have.
        Rectangle2D.Double plotBounds = new Rectangle2D.Double(bounds.getX() + left, bounds.getY() + top,
                Math.max(bounds.getWidth() - left - right, 1), Math.max(bounds.getHeight() - top - bottom, 1));
        setBounds(plotBounds);

        double[] used = new double[5];
        for (int i = 0; i < axes.length; i++) {
            AxisGlyph axis = axes[i];
            if (axis == null) {
                continue;
            }
            int pos = axis.getPosition();
            // used[pos] is the room already taken on that side, so a second axis on the same side
            // is placed beyond the first.
            axis.layoutInPlot(plotBounds.getWidth(), plotBounds.getHeight(), sizes[i], used[pos]);
            used[pos] += sizes[i];
        }
    }

    // 数值轴首尾标签超出轴线的一半
    private void dealLabelOverhang(AxisGlyph axis, double[] overhang) {
        Dimension2D start = axis.startLabelDim;
        Dimension2D end = axis.endLabelDim;
        // Without measured end labels, nothing is added.
        if (start == null || end == null) {
            return;
        }
        // For vertical axes (positions 2 and 4), half the taller end label sticks out above and
        // below. For the others, half of each end label sticks out left and right, with the two
        // ends swapped when the axis is reversed.
        if (axis.getPosition() == 2 || axis.getPosition() == 4) {
            double half = Math.max(start.getHeight(), end.getHeight()) / 2;
            overhang[1] = Math.max(overhang[1], half);
            overhang[3] = Math.max(overhang[3], half);
        } else {
            overhang[2] = Math.max(overhang[2], (axis.hasAxisReversed() ? end : start).getWidth() / 2);
            overhang[4] = Math.max(overhang[4], (axis.hasAxisReversed() ? start : end).getWidth() / 2);
        }
    }

    /**
     * 3D纵深在平面上的偏移, 缺省没有.
     */
    protected Point2D get3DOffset() {
        return new Point2D.Double();
    }

    /**
     * 绘图区左侧y轴已占的宽度.
     */
    public double getPreLeft4DataSheet(int resolution) {
        double width = 0;
        AxisGlyph[] axes = new AxisGlyph[]{xAxisGlyph, yAxisGlyph, secondAxisGlyph};
        for (int i = 0; i < axes.length; i++) {
            // Only axes placed on the left (position 2) count, summed if there are several.
            if (axes[i] != null && axes[i].getPosition() == 2) {
                width += axes[i].getAxisOccupySize(resolution);
            }
        }
        return width;
    }

    /**
     * 数据表与x轴对齐.
     */
    public void doLayout(DataSheetGlyph sheetGlyph) {
        if (xAxisGlyph == null || xAxisGlyph.getBounds() == null) {
            super.doLayout(sheetGlyph);
            return;
        }
        // Axis bounds are relative to the plot, so the plot's x is added; the sheet also takes the
        // x axis unit length, cross value and arrow value.
        sheetGlyph.setBeginX(xAxisGlyph.getBounds().getX() + getBounds().getX());
        sheetGlyph.setUnitLength(xAxisGlyph.getUnitLen());
        sheetGlyph.setCrossValue(xAxisGlyph.getCrossValue());
        sheetGlyph.setArrowValue(xAxisGlyph.getArrowValue());
    }

    /**
     * 创建数据表, 它代替x轴的标签.
     */
    public DataSheetGlyph createSheetGlyphAndNotShowAxisGlyph(DataSheet dataSheet, LegendItem[] items) {
        if (xAxisGlyph != null) {
            // Hides the x-axis labels because the data sheet shows them instead.
            xAxisGlyph.setShowAxisLabel(false);
        }
        return new DataSheetGlyph(dataSheet, items);
    }

    /**
     * 背景之后画网格线, 坐标在各轴的bounds内.
     */
    public void drawInfo(Graphics g) {
        super.drawInfo(g);
        Graphics2D g2d = (Graphics2D) g;
        AxisGlyph[] axes = new AxisGlyph[]{xAxisGlyph, yAxisGlyph, secondAxisGlyph};
        for (int i = 0; i < axes.length; i++) {
            if (axes[i] == null || axes[i].getBounds() == null) {
                continue;
            }
            // Axis bounds are relative to the plot, so both offsets are applied before the grid is
            // drawn and undone afterwards.
            double x = getBounds().getX() + axes[i].getBounds().getX();
            double y = getBounds().getY() + axes[i].getBounds().getY();
            g2d.translate(x, y);
            axes[i].drawAxisGrid(g2d);
            g2d.translate(-x, -y);
        }
    }

    /**
     * 先画背景和网格线, 再画数据系列, 最后画坐标轴.
     */
    public void draw(Graphics g, int resolution) {
        // The parent's draw does not paint the background, so calling drawInfo here keeps
        // background and grids below the series; the axes come last, on top.
        drawInfo(g);
        super.draw(g, resolution);
        drawAxisGlyphs(g, resolution);
    }

    protected void drawAxisGlyphs(Graphics g, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        // Axes draw in plot coordinates, as the series do.
        g2d.translate(getBounds().getX(), getBounds().getY());
        AxisGlyph[] axes = new AxisGlyph[]{xAxisGlyph, yAxisGlyph, secondAxisGlyph};
        for (int i = 0; i < axes.length; i++) {
            if (axes[i] != null) {
                axes[i].draw(g2d, resolution);
            }
        }
        g2d.translate(-getBounds().getX(), -getBounds().getY());
    }

    public Iterator selectableChildren() {
        List axes = new ArrayList();
        AxisGlyph[] all = new AxisGlyph[]{xAxisGlyph, yAxisGlyph, secondAxisGlyph};
        for (int i = 0; i < all.length; i++) {
            if (all[i] != null) {
                axes.add(all[i]);
            }
        }
        // Series come first, then the non-null axes.
        return new IteratorChain(new Iterator[]{super.selectableChildren(), axes.iterator()});
    }

    public boolean equals(Object obj) {
        return obj instanceof RectanglePlotGlyph
                && super.equals(obj)
                && ComparatorUtils.equals(((RectanglePlotGlyph) obj).xAxisGlyph, xAxisGlyph)
                && ComparatorUtils.equals(((RectanglePlotGlyph) obj).yAxisGlyph, yAxisGlyph)
                && ComparatorUtils.equals(((RectanglePlotGlyph) obj).secondAxisGlyph, secondAxisGlyph);
    }

    public Object clone() throws CloneNotSupportedException {
        // Each non-null axis is replaced by its own clone, so changes to the copy's axes do not
        // reach the original's.
        RectanglePlotGlyph glyph = (RectanglePlotGlyph) super.clone();
        if (xAxisGlyph != null) {
            glyph.xAxisGlyph = (AxisGlyph) xAxisGlyph.clone();
        }
        if (yAxisGlyph != null) {
            glyph.yAxisGlyph = (AxisGlyph) yAxisGlyph.clone();
        }
        if (secondAxisGlyph != null) {
            glyph.secondAxisGlyph = (AxisGlyph) secondAxisGlyph.clone();
        }
        return glyph;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        if (xAxisGlyph != null) {
            jo.put("xAxis", xAxisGlyph.toJSONObject(repo));
        }
        if (yAxisGlyph != null) {
            jo.put("yAxis", yAxisGlyph.toJSONObject(repo));
        }
        if (secondAxisGlyph != null) {
            jo.put("secondAxis", secondAxisGlyph.toJSONObject(repo));
        }
        return jo;
    }

    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();
        // Writes each axis's changed-attribute object under the same keys that toJSONObject uses.
        if (xAxisGlyph != null) {
            jo.put("xAxis", xAxisGlyph.changedAttrToJSONObject());
        }
        if (yAxisGlyph != null) {
            jo.put("yAxis", yAxisGlyph.changedAttrToJSONObject());
        }
        if (secondAxisGlyph != null) {
            jo.put("secondAxis", secondAxisGlyph.changedAttrToJSONObject());
        }
        return jo;
    }
}
