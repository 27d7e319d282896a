/*
 * PiePlotGlyph lays out one pie per category. Each pie is a set of wedges whose extents are the
 * series' absolute-value shares, starting at the top and running counterclockwise. Layout goes
 * category by category. initLabelData builds the labels and sizes the radius to leave room for
 * outside labels. The wedges are then created, and dealWithCategoryLabels puts inside labels in
 * their wedge and pushes the rest outside, sliding them along the circle until they clear labels
 * placed earlier. outsidePoints and placedLabels carry state between these steps and the lead-line
 * drawing. draw paints wedges, then borders in two passes, then labels, all in plot-relative
 * coordinates.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.stable.StringUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 二维饼图, 也是三维饼图的基类.
 * 每个分类一个饼, 各分类平分绘图区的宽度; 每个系列是饼中的一块, 大小按值的绝对值占比.
 * 标签在块内, 或在饼外并有引导线; 饼外的标签相互重叠时沿角度移开.
 * 角度按Arc2D的习惯: 单位度, 0在右, 逆时针增加.
 */
public class PiePlotGlyph extends PlotGlyph {

    private static final long serialVersionUID = 3094772563581064380L;

    /**
     * 标签位置: 块内. 其它位置都放在饼外, 带引导线.
     */
    public static final int LABEL_INSIDE = 5;

    private static final double ROUND = 360;
    // 第一块从正上方开始
    private static final double START_ANGLE = 90;
    // 饼与绘图区边缘的留白比例
    private static final double MARGIN_PERCENT = 0.9;
    // 块内标签离圆心的距离, 按半径的比例
    private static final double INSIDE_LABEL_PERCENT = 0.6;
    // 饼外标签在水平方向占的半径倍数(引导线1.2倍加水平尾段)
    private static final double OUTSIDE_WIDTH_TIMES = 1.35;
    private static final double OUTSIDE_HEIGHT_TIMES = 1.1;
    // 标签太大时饼的最小半径, 按可用半径的比例
    private static final double MIN_RADIUS_PERCENT = 0.3;
    // 饼外标签的引导线终点在1.2倍半径处, 再水平延伸半径的1/10
    private static final double BIG_RADIUS_TIMES = 1.2;
    private static final double TAIL_PERCENT = 0.1;

    /**
     * 饼的半径, 在initLabelData中按绘图区和标签大小算出.
     */
    protected double radius;

    // 标签在饼外的数据点, 它们画引导线
    private Set outsidePoints = Collections.newSetFromMap(new IdentityHashMap());
    /**
     * Bounds of every outside label placed so far. It is reset when category 0 is laid out, so
     * later pies avoid the labels of earlier ones.
     */
    private GeneralPath placedLabels = new GeneralPath();

    public PiePlotGlyph() {
    }

    public String getPlotGlyphType() {
        return "PiePlotGlyph";
    }

    public String getChartType() {
        return "Pie";
    }

    /**
     * 饼图没有坐标轴
     */
    public void layoutAxisGlyph(int resolution) {
    }

    /**
     * 布局: 每个分类一个饼
     */
    public void layoutDataSeriesGlyph(int resolution) {
        // Categories must go in ascending order from 0, because laying out category 0 resets
        // placedLabels.
        for (int i = 0; i < this.getCategoryCount(); i++) {
            this.deal4EachCategory(i, resolution);
        }
        dealLabelBoundsInOrder();
    }

    /**
     * 饼图的标签已在每个分类中布置并避开重叠, 这里不再按通用的方式移动.
     */
    public void dealLabelBoundsInOrder() {
    }

    /**
     * 一个分类的饼: 每个非空的数据点一块扇形.
     */
    protected void deal4EachCategory(int categoryIndex, int resolution) {
        // The radius must be known before the wedges are built.
        this.initLabelData(categoryIndex, resolution);

        Point2D center = getCenterPoint(0, categoryIndex);
        for (int i = 0; i < this.getSeriesSize(); i++) {
            DataPoint4Pie dp = (DataPoint4Pie) getSeries(i).getDataPoint(categoryIndex);
            if (dp.isValueIsNull()) {
                continue;
            }
            // Example: values 30 and -10 give a total of 40 and shares 0.75 and 0.25. Series 0
            // spans 270 degrees starting at 90, and series 1 spans 90 degrees starting at 360.
            Arc2D arc = new Arc2D.Double(center.getX() - radius, center.getY() - radius, radius * 2, radius * 2,
                    getSeriesStartAngle(categoryIndex, i), getPercent(i, categoryIndex) * ROUND, Arc2D.PIE);
            ShapeGlyph glyph = new ShapeGlyph(arc);
            glyph.dealCondition(getConditionCollection(), dp, createColors4Series());
            dp.setDrawImpl(glyph);
        }
        // Runs after the draw impls are set, since inside labels are placed from each point's
        // wedge shape.
        dealWithCategoryLabels(categoryIndex, resolution);
    }

    /**
     * 生成一个分类中各数据点的标签, 并按标签的大小算出饼的半径.
     */
    protected void initLabelData(int categoryIndex, int resolution) {
        double maxWidth = 0;
        double maxHeight = 0;
        for (int i = 0; i < this.getSeriesSize(); i++) {
            DataPoint4Pie dp = (DataPoint4Pie) getSeries(i).getDataPoint(categoryIndex);
            // Clears the flag left by an earlier layout before it is worked out again.
            outsidePoints.remove(dp);
            if (getHotTooltipStyle() != null) {
                dp.createHotTooltip(getHotTooltipStyle());
            }
            // Null points, and all points when there is no condition collection, get no new label
            // here and do not shrink the radius.
            if (dp.isValueIsNull() || getConditionCollection() == null) {
                continue;
            }
            DataPointLabelInfo info = new DataPointLabelInfo();
            getConditionCollection().changeStyleConditionWithInfo(info, dp, createColors4Series());
            if (StringUtils.isEmpty(info.getSeriesLabel())) {
                continue;
            }
            String text = info.createLabelText(dp);
            if (StringUtils.isEmpty(text)) {
                continue;
            }
            dp.setDataLabel(new TextGlyph(text, info.getTextAttr() == null ? new TextAttr() : info.getTextAttr()));
            // Only outside labels count toward the space reserved around the pie.
            if (info.getPosition() != LABEL_INSIDE) {
                outsidePoints.add(dp);
                Dimension2D dim = getLabelDim(dp, resolution);
                maxWidth = Math.max(maxWidth, dim.getWidth());
                maxHeight = Math.max(maxHeight, dim.getHeight());
            }
        }
        // 饼外的标签要留出位置: 水平方向是引导线和标签宽度, 竖直方向是标签高度
        double halfWidth = getBounds().getWidth() / Math.max(getCategoryCount(), 1) / 2;
        double halfHeight = getBounds().getHeight() / 2;
        double full = Math.min(halfWidth, halfHeight) * MARGIN_PERCENT;
        if (maxWidth > 0) {
            // Example: 2 categories on 400 by 300 give halfWidth 100, halfHeight 150 and full 90.
            // An outside label of 40 by 20 gives r = min(60 / 1.35, 130 / 1.1), about 44.4, which
            // becomes the radius. A label 90 wide would give 7.4, so the floor of 0.3 * 90 = 27 is
            // used instead.
            double r = Math.min((halfWidth - maxWidth) / OUTSIDE_WIDTH_TIMES, (halfHeight - maxHeight) / OUTSIDE_HEIGHT_TIMES);
            full = Math.min(full, Math.max(r, full * MIN_RADIUS_PERCENT));
        }
        // A negative size is clamped to zero.
        this.radius = Math.max(full, 0);
    }

    /**
     * 布置一个分类的标签: 块内的放在块中间, 放不下的和饼外的沿各自角度放在饼外, 重叠时移开并画引导线.
     */
    protected void dealWithCategoryLabels(int categoryIndex, int resolution) {
        List outside = new ArrayList();
        for (int i = 0; i < this.getSeriesSize(); i++) {
            DataPoint4Pie dp = (DataPoint4Pie) getSeries(i).getDataPoint(categoryIndex);
            // Old lead lines are cleared, and only placed outside labels get new ones.
            dp.setLeadLine(null);
            if (dp.isValueIsNull() || dp.getDataLabel() == null) {
                continue;
            }
            dp.setShowLabel(true);
            if (!outsidePoints.contains(dp)) {
                dealInsideLabelBounds(dp, resolution);
                // Shape.contains(Rectangle2D) needs the whole label inside the wedge. A label that
                // overflows is added to outsidePoints and so gets a lead line.
                if (isNotNeedMoveChangeLabelRadius(dp.getShape(), dp.getDataLabel().getBounds())) {
                    continue;
                }
                outsidePoints.add(dp);
            }
            // With the example above, series 1 gives 360 + 45 = 405, which reduces to 45.
            double halfAngle = getHalfAngle(getSeriesStartAngle(categoryIndex, i), i, categoryIndex) % ROUND;
            outside.add(new PointAndAngle(dp, halfAngle));
        }
        // 大的块先放, 小块的标签让开
        for (int i = 1; i < outside.size(); i++) {
            // Insertion sort, descending by share. Equal shares keep series order.
            for (int j = i; j > 0 && isSmallerThan((PointAndAngle) outside.get(j - 1), (PointAndAngle) outside.get(j)); j--) {
                Collections.swap(outside, j - 1, j);
            }
        }
        // 已放好的标签, 从第一个分类起累积, 各个饼的标签相互避开
        if (categoryIndex == 0) {
            placedLabels = new GeneralPath();
        }
        for (int i = 0; i < outside.size(); i++) {
            PointAndAngle pa = (PointAndAngle) outside.get(i);
            // 右半边在[-90, 90], 左半边在[90, 270], 标签先向远离水平中线的方向移动, 放不下再反过来
            boolean left = pa.centerAngle >= 90 && pa.centerAngle <= 270;
            if (!left && pa.centerAngle > 270) {
                // An angle such as 330 becomes -30, so the right half is one continuous range
                // [-90, 90] to step through.
                pa.centerAngle -= ROUND;
            }
            double start = left ? 90 : -90;
            // Example: a left label at 225 first moves toward 270, and a right label at 30 first
            // moves toward 90.
            boolean add = left ? pa.centerAngle >= 180 : pa.centerAngle >= 0;
            boolean done = false;
            for (int tries = 0; tries < 2 && !done; tries++) {
                // adjustLabelBoundsY appends the label even when it fails, so this snapshot is
                // restored before the second try.
                GeneralPath before = (GeneralPath) placedLabels.clone();
                Rectangle2D rec = new Rectangle2D.Double();
                // Each try restarts from the wedge's own angle, not from where a failed try
                // stopped.
                calculateLabelBoundsWithAngle(pa.centerAngle, pa, resolution, rec);
                pa.dataPoint4Pie.getDataLabel().setBounds(rec);
                done = adjustLabelBoundsY(placedLabels, pa, resolution, start, start + 180, tries == 0 ? add : !add);
                if (!done) {
                    placedLabels = before;
                }
            }
            if (!done) {
                // 两个方向都移出半边的标签不显示
                pa.dataPoint4Pie.setShowLabel(false);
                pa.dataPoint4Pie.setLeadLine(null);
            }
        }
    }

    /**
     * 标签沿角度每次移动1度, 直到不与已放好的标签重叠; 移出[start, end]时返回false, 否则重画引导线.
     */
    protected boolean adjustLabelBoundsY(GeneralPath gp, PointAndAngle pointAndAngle,
                                         int current, double start, double end, boolean add) {
        Rectangle2D rec = pointAndAngle.dataPoint4Pie.getDataLabel().getBounds();
        double centerAngle = pointAndAngle.centerAngle;
        // Moves one degree per step. The loop ends when the label clears the path or the angle
        // leaves [start, end].
        while (gp.intersects(rec) && centerAngle >= start && centerAngle <= end) {
            centerAngle += add ? 1 : -1;
            this.calculateLabelBoundsWithAngle(centerAngle, pointAndAngle, current, rec);
        }
        pointAndAngle.dataPoint4Pie.getDataLabel().setBounds(rec);
        // Appended whether or not the search succeeded. The caller undoes this on failure.
        gp.append(rec, false);

        if (centerAngle < start || centerAngle > end) {
            return false;
        }
        // The line starts at the wedge's own angle and ends at the shifted angle, so a moved label
        // gets a bent line.
        if (isGuideLineShow(pointAndAngle.dataPoint4Pie) && pointAndAngle.dataPoint4Pie.isShowLabel()) {
            dealLine(getCenterPoint(pointAndAngle.dataPoint4Pie.getSeriesIndex(), pointAndAngle.dataPoint4Pie.getCategoryIndex()),
                    pointAndAngle, centerAngle);
        }
        return true;
    }

    /**
     * 饼外标签的位置: 在引导线终点外侧, 竖直居中.
     *
     * @return 饼的圆心
     */
    protected Point2D calculateLabelBoundsWithAngle(double centerAngle, PointAndAngle pointAndAngle,
                                                    int current, Rectangle2D rec) {
        DataPoint4Pie dp = pointAndAngle.dataPoint4Pie;
        Point2D center = getCenterPoint(dp.getSeriesIndex(), dp.getCategoryIndex());
        Dimension2D dim = this.getLabelDim(dp, current);
        // Example: a radius of 50 puts the line end 60 from the center, and the label starts 0.1 *
        // 50 + 2 = 7 beyond it horizontally.
        Point2D end = pointAtRadius(center, radius * BIG_RADIUS_TIMES, centerAngle);
        double extra = radius * TAIL_PERCENT + 2;
        // The side comes from the wedge's original angle, so a label shifted past 90 or 270 stays
        // on its starting side.
        if (isLeft(pointAndAngle.centerAngle)) {
            rec.setRect(end.getX() - extra - dim.getWidth(), end.getY() - dim.getHeight() / 2, dim.getWidth(), dim.getHeight());
        } else {
            rec.setRect(end.getX() + extra, end.getY() - dim.getHeight() / 2, dim.getWidth(), dim.getHeight());
        }
        return center;
    }

    /**
     * 引导线: 从块的边缘中点到标签旁
     *
     * @param center        饼的圆心
     * @param pointAndAngle 数据点和角度
     */
    protected void dealWidthLine(Point2D center, PointAndAngle pointAndAngle) {
        dealLine(center, pointAndAngle, pointAndAngle.centerAngle);
    }

    private void dealLine(Point2D center, PointAndAngle pointAndAngle, double endAngle) {
        // Three-point polyline: from the wedge edge at the radius, to an elbow at 1.2 radius, then
        // a horizontal tail of 0.1 radius pointing away from the pie.
        Point2D start = pointAtRadius(center, radius, pointAndAngle.centerAngle);
        Point2D end = pointAtRadius(center, radius * BIG_RADIUS_TIMES, endAngle);
        GeneralPath gp = new GeneralPath();
        gp.moveTo((float) start.getX(), (float) start.getY());
        gp.lineTo((float) end.getX(), (float) end.getY());
        double tail = isLeft(pointAndAngle.centerAngle) ? -radius * TAIL_PERCENT : radius * TAIL_PERCENT;
        gp.lineTo((float) (end.getX() + tail), (float) end.getY());
        pointAndAngle.dataPoint4Pie.setLeadLine(gp);
    }

    private static boolean isLeft(double angle) {
        // Normalizes negative and large angles: -30 gives 330 (right) and 450 gives 90 (left).
        // Both 90 and 270 count as left.
        double a = (angle % ROUND + ROUND) % ROUND;
        return a >= 90 && a <= 270;
    }

    private static Point2D pointAtRadius(Point2D center, double r, double angle) {
        double rad = Math.toRadians(angle);
        // y is subtracted because screen y grows downward while angles grow counterclockwise.
        // Angle 90 gives the point straight above the center.
        return new Point2D.Double(center.getX() + r * Math.cos(rad), center.getY() - r * Math.sin(rad));
    }

    /**
     * 按块的上边缘(顶面)画一个数据点的引导线
     *
     * @param arc   块的扇形
     * @param dp    数据点
     * @param angle 块中间的角度
     */
    protected void dealLeadLine(Arc2D arc, DataPoint4Pie dp, double angle) {
        if (isGuideLineShow(dp) && dp.isShowLabel()) {
            dealWidthLine(new Point2D.Double(arc.getCenterX(), arc.getCenterY()), new PointAndAngle(dp, angle));
        }
    }

    /**
     * 标签在饼外时画引导线
     */
    protected boolean isGuideLineShow(DataPoint4Pie dp) {
        return outsidePoints.contains(dp);
    }

    /**
     * 块内的标签放在块中间角度的0.6倍半径处.
     */
    protected void dealInsideLabelBounds(DataPoint dp, int index) {
        // The cast relies on the point's shape being the Arc2D set in deal4EachCategory.
        Arc2D arc = (Arc2D) dp.getShape();
        Dimension2D dim = getLabelDim(dp, index);
        // Example: a wedge of 270 degrees starting at 90 has its middle at 225, so the label
        // centers 0.6 radius toward the lower left.
        Point2D p = pointAtRadius(new Point2D.Double(arc.getCenterX(), arc.getCenterY()), radius * INSIDE_LABEL_PERCENT,
                arc.getAngleStart() + arc.getAngleExtent() / 2);
        dp.getDataLabel().setBounds(new Rectangle2D.Double(p.getX() - dim.getWidth() / 2, p.getY() - dim.getHeight() / 2,
                dim.getWidth(), dim.getHeight()));
    }

    /**
     * 块内的标签是否放得下, 放不下的移到饼外.
     */
    protected boolean isNotNeedMoveChangeLabelRadius(Shape pos, Rectangle2D rec) {
        return pos != null && pos.contains(rec);
    }

    /**
     * 比较两块的大小
     *
     * @return arclevel1小于arclevel2时返回true
     */
    protected boolean isSmallerThan(PointAndAngle arclevel1, PointAndAngle arclevel2) {
        return getPercent(arclevel1.dataPoint4Pie.getSeriesIndex(), arclevel1.dataPoint4Pie.getCategoryIndex())
                < getPercent(arclevel2.dataPoint4Pie.getSeriesIndex(), arclevel2.dataPoint4Pie.getCategoryIndex());
    }

    /**
     * 标签文字的大小
     */
    protected Dimension2D getLabelDim(DataPoint dp, int resolution) {
        TextGlyph label = dp.getDataLabel();
        return GlyphUtils.calculateTextDimensionWithRotation(label.getText(), label.getTextAttr(), resolution);
    }

    /**
     * 分类的饼的圆心, 在绘图区内的坐标; 同一分类的各系列相同.
     */
    protected Point2D getCenterPoint(int seriesIndex, int categoryIndex) {
        double left = getBounds().getWidth() / getCategoryCount();
        // seriesIndex is unused, so all wedges of a category share one center. With 2 categories
        // on a width of 400, the centers are at x = 100 and x = 300.
        return new Point2D.Double(left * categoryIndex + left / 2, getBounds().getHeight() / 2);
    }

    /**
     * 系列在分类的饼中开始的角度: 从正上方起, 逆时针依次排列.
     */
    protected double getSeriesStartAngle(int categoryIndex, int seriesIndex) {
        double angle = START_ANGLE;
        for (int i = 0; i < seriesIndex; i++) {
            // Null points have a share of 0, so they take up no angle.
            angle += getPercent(i, categoryIndex) * ROUND;
        }
        return angle;
    }

    /**
     * 块中间的角度
     */
    protected double getHalfAngle(double start, int seriesIndex, int categoryIndex) {
        return start + getPercent(seriesIndex, categoryIndex) * ROUND / 2;
    }

    /**
     * 分类中所有系列值的绝对值之和, 空值不算.
     */
    protected double getTotalValue(int categoryIndex) {
        double total = 0;
        for (int i = 0; i < getSeriesSize(); i++) {
            DataPoint dp = getSeries(i).getDataPoint(categoryIndex);
            if (!dp.isValueIsNull()) {
                total += Math.abs(dp.getValue());
            }
        }
        return total;
    }

    /**
     * 系列i在分类j中的占比, 按绝对值; 总和不大于0时为0.
     */
    protected double getPercent(int i, int j) {
        // The total is recomputed on every call.
        double total = getTotalValue(j);
        DataPoint dp = getSeries(i).getDataPoint(j);
        // Negative values count by magnitude, so the total is 0 only when every value is null or
        // zero.
        if (total <= 0 || dp.isValueIsNull()) {
            return 0.0;
        }
        return Math.abs(dp.getValue()) / total;
    }

    /**
     * 画背景, 扇形, 边框和标签. 缺省的边框先画, 设置过的边框后画, 不被相邻块盖住.
     */
    public void draw(Graphics gc, int index) {
        drawInfo(gc);
        Graphics2D g2d = (Graphics2D) gc;
        // Shapes are plot-relative, so the origin moves to the plot's corner here and moves back
        // at the end.
        g2d.translate(this.getBounds().getX(), this.getBounds().getY());

        drawShape4Series(gc, index);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < getSeriesSize(); i++) {
                DataSeries series = getSeries(i);
                for (int j = 0; j < series.getDataPointCount(); j++) {
                    DataPoint4Pie dp = (DataPoint4Pie) series.getDataPoint(j);
                    // Pass 0 draws the default borders, and pass 1 draws the customized ones over
                    // them.
                    if (dp.isBorderDefault() == (pass == 0)) {
                        dp.drawOnlyBorder(gc, index);
                    }
                }
            }
        }
        for (int i = 0; i < getSeriesSize(); i++) {
            // Labels are drawn last, above the wedges and borders.
            getSeries(i).drawLabel(gc, index);
        }

        g2d.translate(-this.getBounds().getX(), -this.getBounds().getY());
    }

    /**
     * 画所有的扇形(不带边框)
     */
    public void drawShape4Series(Graphics g, int index) {
        for (int i = 0; i < getSeriesSize(); i++) {
            getSeries(i).draw(g, index);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        PiePlotGlyph glyph = (PiePlotGlyph) super.clone();
        // A fresh identity set, so laying out the clone again does not change the original's
        // outside points.
        glyph.outsidePoints = Collections.newSetFromMap(new IdentityHashMap());
        glyph.outsidePoints.addAll(outsidePoints);
        return glyph;
    }
}
