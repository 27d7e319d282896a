/*
 * Maps data values to pixel positions along one side of the plot and draws the axis line, ticks,
 * labels, grid and title there. Layout runs first: getAxisOccupySize measures how much room the
 * axis needs across its direction and records the first and last label sizes, then layoutInPlot
 * sets bounds, origin, lengths and unitLength. getPoint2D and the grid, tick and label helpers all
 * read that origin and unitLength, so calling them before layout uses default or earlier values.
 * Subclasses supply the value transform in axisValue, log behaviour, tick sampling, label texts
 * and the web axis type and name.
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

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 坐标轴. 位置 1 上, 2 左, 3 下, 4 右.
 * <p>
 * 坐标轴的bounds在绘图区内的坐标中, 沿轴方向从绘图区的0开始, 所以getPoint2D给出的沿轴坐标就是绘图区内的坐标;
 * getPointInBounds再加上bounds的偏移. 原点是轴线的起点(反向时在另一端).
 */
public abstract class AxisGlyph extends RectangleGlyph {

    private static final long serialVersionUID = 2497470584813155853L;

    // 主刻度线长度, 副刻度线长度, 标签与刻度线的间隔
    protected static final int MAIN_TICK_LENGTH = 5;
    protected static final int SEC_TICK_LENGTH = 3;
    protected static final double LABEL_GAP = 2;

    /**
     * Only 1, 2 and 4 are explicit cases in the switches, so any other value lays out, draws and
     * labels as a bottom axis; isHorizontal likewise treats every value except 2 and 4 as
     * horizontal.
     */
    private int position = 3;
    private boolean isArrowShow = false;
    private boolean isAxisReversed = false;
    /**
     * A style of 0 hides the axis line and every tick mark, and getAxisOccupySize then reserves no
     * tick length.
     */
    private int lineStyle = 1;
    private Color lineColor = Color.gray;
    /**
     * Main tick mode as read by getTickLine: 1 inside, 2 outside, 3 crossing, anything else none;
     * only 2 and 3 push labels outward and reserve tick length.
     */
    private int tickMarkType = 2;
    private int secTickMarkType = 0;
    /**
     * Grid lines are drawn only when this is non-zero and mainGridColor is set.
     */
    private int mainGridStyle = 0;
    private Color mainGridColor = null;
    private int labelNumber = 0;
    private boolean drawBetweenTick = false;
    private TextGlyph title;
    private TextAttr textAttr = new TextAttr();

    /**
     * When null, getTickLabel falls back to a plain decimal pattern.
     */
    protected Format format;
    protected boolean isShowAxisLabel = true;

    protected double axisLength;
    /**
     * Pixels per unit of axisValue, set by calculateAxisLengthUnit during layout; every
     * value-to-pixel conversion multiplies by it.
     */
    protected double unitLength = 1;
    /**
     * Includes the layout offset, so grid lines from an axis set back from the plot still cross
     * the whole plot.
     */
    protected double axisGridLength;
    protected double minValue = 0;
    protected double maxValue = 0;
    protected boolean isCustomMinValue = false;
    protected boolean isCustomMaxValue = false;
    protected boolean isCustomMainUnit = false;
    protected boolean isCustomSecUnit = false;
    /**
     * Kept as a BigDecimal; getMainUnit converts it to double for tick arithmetic and the JSON
     * output.
     */
    protected BigDecimal mainUnit = new BigDecimal("1");
    /**
     * Step between secondary ticks in raw values; drawTicks ignores it on log axes.
     */
    private double secUnit = 0.2;

    /**
     * First and last label sizes, filled by getMaxLabelWidthAndInitStartEndLabelDim and null when
     * labels are hidden or there are none.
     */
    protected Dimension2D startLabelDim;
    protected Dimension2D endLabelDim;
    /**
     * Start of the axis line in the axis's own bounds coordinates; layoutInPlot moves it to the
     * far end when the axis is reversed.
     */
    protected Point2D originPoint = new Point2D.Double();
    protected Rectangle2D plotZeroBounds;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 上下的轴是水平的.
     */
    protected boolean isHorizontal() {
        return position != 2 && position != 4;
    }

    public boolean isArrowShow() {
        return isArrowShow;
    }

    public void setArrowShow(boolean arrowShow) {
        this.isArrowShow = arrowShow;
    }

    public boolean hasAxisReversed() {
        return isAxisReversed;
    }

    public void setAxisReversed(boolean axisReversed) {
        this.isAxisReversed = axisReversed;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public int getTickMarkType() {
        return tickMarkType;
    }

    public void setTickMarkType(int tickMarkType) {
        this.tickMarkType = tickMarkType;
    }

    public int getSecTickMarkType() {
        return secTickMarkType;
    }

    public void setSecTickMarkType(int secTickMarkType) {
        this.secTickMarkType = secTickMarkType;
    }

    public int getMainGridStyle() {
        return mainGridStyle;
    }

    public void setMainGridStyle(int mainGridStyle) {
        this.mainGridStyle = mainGridStyle;
    }

    public Color getMainGridColor() {
        return mainGridColor;
    }

    public void setMainGridColor(Color mainGridColor) {
        this.mainGridColor = mainGridColor;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }

    public boolean isShowAxisLabel() {
        return isShowAxisLabel;
    }

    public void setShowAxisLabel(boolean showAxisLabel) {
        this.isShowAxisLabel = showAxisLabel;
    }

    /**
     * 标签间隔的个数, 0表示自动(重叠的标签不画).
     */
    public int getLabelNumber() {
        return labelNumber;
    }

    public void setLabelNumber(int labelNumber) {
        this.labelNumber = labelNumber;
    }

    /**
     * 每隔几个刻度取一个刻度.
     */
    public int getTickSamplingTime() {
        // The base class keeps every main tick; getTickValues multiplies mainUnit by this, so a
        // subclass returning 3 spaces ticks three units apart.
        return 1;
    }

    /**
     * 计算标签大小时所用的刻度间隔.
     */
    public int getTickNumber4CalDim() {
        return getTickSamplingTime();
    }

    public TextGlyph getTitle() {
        return title;
    }

    /**
     * 坐标轴标题, 可以为空.
     */
    public void setTitle(TextGlyph title) {
        this.title = title;
    }

    public void setDrawBetweenTick(boolean drawBetweenTick) {
        this.drawBetweenTick = drawBetweenTick;
    }

    public boolean isDrawBetweenTick() {
        return drawBetweenTick;
    }

    public double getUnitLen() {
        return unitLength;
    }

    public double getAxisLength() {
        return axisLength;
    }

    public void setAxisLength(double axisLength) {
        this.axisLength = axisLength;
    }

    /**
     * 网格线的长度, 即绘图区在垂直于轴方向上的大小.
     */
    public void setAxisGridLength(double axisGridLength) {
        this.axisGridLength = axisGridLength;
    }

    public Point2D getOrigin() {
        return originPoint;
    }

    public void setOrigin(Point2D origin) {
        this.originPoint = origin;
    }

    public void setPlotZeroBounds(Rectangle2D plotZeroBounds) {
        this.plotZeroBounds = plotZeroBounds;
    }

    public boolean isCustomMinValue() {
        return isCustomMinValue;
    }

    public void setCustomMinValue(boolean customMinValue) {
        this.isCustomMinValue = customMinValue;
    }

    public boolean isCustomMaxValue() {
        return isCustomMaxValue;
    }

    public void setCustomMaxValue(boolean customMaxValue) {
        this.isCustomMaxValue = customMaxValue;
    }

    public boolean isCustomMainUnit() {
        return isCustomMainUnit;
    }

    public void setCustomMainUnit(boolean customMainUnit) {
        this.isCustomMainUnit = customMainUnit;
    }

    public boolean isCustomSecUnit() {
        return isCustomSecUnit;
    }

    public void setCustomSecUnit(boolean customSecUnit) {
        this.isCustomSecUnit = customSecUnit;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMainUnit() {
        return mainUnit.doubleValue();
    }

    public BigDecimal getBigDecimalMainUnit() {
        return mainUnit;
    }

    public void setMainUnit(BigDecimal mainUnit) {
        this.mainUnit = mainUnit;
    }

    public double getSecUnit() {
        return secUnit;
    }

    public void setSecUnit(double secUnit) {
        this.secUnit = secUnit;
    }

    public boolean isPercentage() {
        return false;
    }

    public boolean isLog() {
        return false;
    }

    public void setLog(boolean isLog) {
    }

    public String getShowUnit() {
        return null;
    }

    /**
     * 用数据的范围设置最小最大值, 自定义的值不变.
     */
    public void initMinMaxValue(double minValue, double maxValue) {
        // The custom flags protect user-set bounds, so a data range only overwrites bounds left
        // automatic.
        if (!isCustomMinValue) {
            this.minValue = minValue;
        }
        if (!isCustomMaxValue) {
            this.maxValue = maxValue;
        }
    }

    /**
     * 轴起点的值.
     */
    public double getCrossValue() {
        return getMinValue();
    }

    /**
     * 轴终点(箭头处)的值.
     */
    public double getArrowValue() {
        return getMaxValue();
    }

    /**
     * 柱子开始的值: 范围包含0时是0, 否则是离0近的一端.
     */
    public double getCrossValueInPlot() {
        // Examples: a range of -10 to 50 gives 0, 20 to 50 gives 20, and -50 to -10 gives -10.
        return Math.min(Math.max(0, getCrossValue()), getArrowValue());
    }

    /**
     * 分类在轴上的刻度序号.
     */
    public int getTickIndex4Value(int category) {
        return category;
    }

    /**
     * 值在轴上的刻度, 对数轴取对数.
     */
    protected double axisValue(double value) {
        return value;
    }

    /**
     * 按轴长和值的范围算出单位长度.
     */
    protected void calculateAxisLengthUnit() {
        double span = axisValue(getArrowValue()) - axisValue(getCrossValue());
        // With axisLength 400 and values 0 to 100, unitLength is 4 pixels per unit; a zero,
        // inverted or NaN span falls back to the whole axis length, so one unit spans the axis.
        unitLength = span > 0 ? axisLength / span : axisLength;
    }

    /**
     * 值在轴的bounds内的点.
     */
    public Point2D getPoint2D(double value) {
        // Example: horizontal axis, origin x 0, unitLength 4, cross value 0, so value 25 lands at
        // x 100. Vertical axes subtract because screen y grows downward, and reversal negates the
        // length while layoutInPlot moves the origin to the opposite end, keeping points inside
        // the axis.
        double len = unitLength * (axisValue(value) - axisValue(getCrossValue()));
        if (hasAxisReversed()) {
            len = -len;
        }
        if (isHorizontal()) {
            return new Point2D.Double(originPoint.getX() + len, originPoint.getY());
        }
        return new Point2D.Double(originPoint.getX(), originPoint.getY() - len);
    }

    /**
     * 值在绘图区内的点.
     */
    public Point2D getPointInBounds(double value) {
        // A left axis of size 30 has origin x 30 and bounds x -30, so its points land at plot x 0,
        // the plot's left edge.
        Point2D pt = getPoint2D(value);
        Rectangle2D bounds = getBounds();
        return new Point2D.Double(pt.getX() + bounds.getX(), pt.getY() + bounds.getY());
    }

    /**
     * 两个值之间的像素长度.
     */
    public double get2ValueLength(double value1, double value2) {
        // Absolute, so the result ignores reversal and the order of the two values; on a log axis
        // it measures the transformed distance.
        return Math.abs(axisValue(value2) - axisValue(value1)) * unitLength;
    }

    /**
     * 主刻度的值, 从起点到终点.
     */
    protected List getTickValues() {
        List list = new ArrayList();
        // Sampling widens the step, e.g. mainUnit 10 with sampling 2 puts ticks 20 apart.
        double unit = getMainUnit() * getTickSamplingTime();
        double start = getCrossValue();
        double end = getArrowValue();
        // A zero, negative or NaN step, or an inverted range, yields no ticks instead of entering
        // the loop.
        if (!(unit > 0) || end < start) {
            return list;
        }
        for (int i = 0; ; i++) {
            // Each value is computed from the index instead of by repeated addition, so rounding
            // error does not build up; log axes multiply the start by mainUnit to the power i,
            // using mainUnit as the base.
            double v = isLog() ? start * Math.pow(getMainUnit(), i) : start + i * unit;
            // The 1E-6 slack keeps an end value that rounding pushes slightly past the maximum,
            // the index check stops after 1001 values, and a non-positive value ends a log axis.
            if (v > end + Math.abs(unit) * 1E-6 || i > 1000 || (isLog() && !(v > 0))) {
                break;
            }
            list.add(new Double(v));
        }
        return list;
    }

    /**
     * 主刻度处的标签文字.
     */
    protected String getTickLabel(double value) {
        if (format != null) {
            return format.format(new Double(value));
        }
        // Without a format, values print with up to ten decimals and no trailing zeros, so 20.0
        // prints as 20 and 0.30000000000000004 as 0.3.
        return new DecimalFormat("#.##########").format(value);
    }

    /**
     * 轴上各标签的文字, 缺省是主刻度处的标签.
     */
    protected List getLabelTexts() {
        List labels = new ArrayList();
        List ticks = getTickValues();
        for (int i = 0; i < ticks.size(); i++) {
            labels.add(getTickLabel(((Double) ticks.get(i)).doubleValue()));
        }
        return labels;
    }

    /**
     * 标签需要的、垂直于轴方向的最大尺寸, 并记下首尾标签的大小.
     */
    protected double getMaxLabelWidthAndInitStartEndLabelDim(int resolution) {
        // Both sizes are reset first, so the early return for hidden labels leaves none from an
        // earlier layout.
        startLabelDim = null;
        endLabelDim = null;
        if (!isShowAxisLabel) {
            return 0;
        }
        double max = 0;
        List labels = getLabelTexts();
        for (int i = 0; i < labels.size(); i++) {
            String label = (String) labels.get(i);
            Dimension2D dim = getAxisLabelDim(label, resolution);
            if (i == 0) {
                // startLabelDim keeps the first label's size while endLabelDim ends with the last;
                // with one label both hold the same size.
                startLabelDim = dim;
            }
            endLabelDim = dim;
            max = Math.max(max, getAxisLabelWidth(label, resolution));
        }
        return max;
    }

    public Dimension2D getAxisLabelDim(String label, int resolution) {
        return GlyphUtils.calculateTextDimensionWithRotation(label, getLabelTextAttr(), resolution);
    }

    /**
     * 标签垂直于轴方向的尺寸: 水平轴是高度, 竖直轴是宽度.
     */
    public double getAxisLabelWidth(String label, int resolution) {
        Dimension2D dim = getAxisLabelDim(label, resolution);
        return isHorizontal() ? dim.getHeight() : dim.getWidth();
    }

    protected TextAttr getLabelTextAttr() {
        // setTextAttr accepts null, so a fresh default attribute stands in for sizing and drawing.
        return textAttr == null ? new TextAttr() : textAttr;
    }

    /**
     * 轴在布置时要占的、垂直于轴方向的大小: 刻度线、标签和标题.
     */
    public double getAxisOccupySize(int resolution) {
        // Example: a bottom axis with outside ticks, 12-pixel labels and no title needs 5 + 2 + 12
        // + 2 = 21 pixels.
        double size = 0;
        if (getLineStyle() != 0 && (tickMarkType == 2 || tickMarkType == 3)) {
            size += MAIN_TICK_LENGTH;
        }
        double labelSize = getMaxLabelWidthAndInitStartEndLabelDim(resolution);
        if (labelSize > 0) {
            size += LABEL_GAP + labelSize;
        }
        if (title != null && title.getText() != null && title.getText().length() > 0) {
            Dimension2D dim = title.preferredDimension(resolution);
            size += LABEL_GAP + (isHorizontal() ? dim.getHeight() : dim.getWidth());
        }
        // The trailing gap is always added, so even an axis with no line, labels or title reserves
        // 2 pixels.
        return size + LABEL_GAP;
    }

    /**
     * 把轴放在绘图区的一侧: bounds在绘图区内的坐标中, offset是同侧前面的轴已占的大小.
     */
    public void layoutInPlot(double plotWidth, double plotHeight, double size, double offset) {
        // Coordinates are relative to the plot's top-left corner. A left axis of size 30, offset 0
        // and plot height 300 gets bounds (-30, 0, 30, 300) and origin (30, 300), the bottom of
        // its right edge touching the plot; a reversed one starts at the top.
        switch (position) {
            case 1:
                setBounds(new Rectangle2D.Double(0, -offset - size, plotWidth, size));
                setOrigin(new Point2D.Double(hasAxisReversed() ? plotWidth : 0, size));
                break;
            case 2:
                setBounds(new Rectangle2D.Double(-offset - size, 0, size, plotHeight));
                setOrigin(new Point2D.Double(size, hasAxisReversed() ? 0 : plotHeight));
                break;
            case 4:
                setBounds(new Rectangle2D.Double(plotWidth + offset, 0, size, plotHeight));
                setOrigin(new Point2D.Double(0, hasAxisReversed() ? 0 : plotHeight));
                break;
            default:
                // Bottom axes sit below the plot, with the origin on the top edge of their bounds,
                // next to the plot.
                setBounds(new Rectangle2D.Double(0, plotHeight + offset, plotWidth, size));
                setOrigin(new Point2D.Double(hasAxisReversed() ? plotWidth : 0, 0));
                break;
        }
        setAxisLength(isHorizontal() ? plotWidth : plotHeight);
        setAxisGridLength(isHorizontal() ? plotHeight : plotWidth);
        // 轴线与绘图区的边相接: 不在紧贴绘图区的位置时, 网格线也要多画offset
        axisGridLength += offset;
        // Must follow setAxisLength, since unitLength is derived from the new length.
        calculateAxisLengthUnit();
    }

    /**
     * 画网格线, 坐标在轴的bounds内.
     */
    public void drawAxisGrid(Graphics g) {
        if (mainGridStyle == 0 || mainGridColor == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        // Paint and stroke are saved here and restored after the loop, so the caller's Graphics
        // comes back unchanged.
        Paint paint = g2d.getPaint();
        Stroke stroke = g2d.getStroke();
        g2d.setPaint(mainGridColor);
        g2d.setStroke(GraphHelper.getStroke(mainGridStyle));
        List ticks = getGridValues();
        for (int i = 0; i < ticks.size(); i++) {
            Line2D[] lines = getGridLine(((Double) ticks.get(i)).doubleValue());
            for (int j = 0; j < lines.length; j++) {
                g2d.draw(lines[j]);
            }
        }
        g2d.setPaint(paint);
        g2d.setStroke(stroke);
    }

    /**
     * 网格线所在的值, 缺省是主刻度.
     */
    protected List getGridValues() {
        return getTickValues();
    }

    /**
     * 值处穿过绘图区的网格线, 坐标在轴的bounds内.
     */
    public Line2D[] getGridLine(double value) {
        Point2D pt = getPoint2D(value);
        double len = axisGridLength;
        Line2D line;
        // Each line starts on the axis and runs toward the plot: down from a top axis, right from
        // a left axis, left from a right axis and up from a bottom axis.
        switch (position) {
            case 1:
                line = new Line2D.Double(pt.getX(), pt.getY(), pt.getX(), pt.getY() + len);
                break;
            case 2:
                line = new Line2D.Double(pt.getX(), pt.getY(), pt.getX() + len, pt.getY());
                break;
            case 4:
                line = new Line2D.Double(pt.getX(), pt.getY(), pt.getX() - len, pt.getY());
                break;
            default:
                line = new Line2D.Double(pt.getX(), pt.getY(), pt.getX(), pt.getY() - len);
                break;
        }
        return new Line2D[]{line};
    }

    /**
     * 画坐标轴: 坐标在绘图区内, 平移到轴的bounds后画轴线、刻度、标签和标题.
     */
    public void draw(Graphics g, int resolution) {
        Rectangle2D bounds = getBounds();
        if (!isVisible() || bounds == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        // getPoint2D gives points in bounds coordinates, so shifting the Graphics by the bounds
        // origin places them in the plot; the reverse shift afterwards hands the Graphics back as
        // received.
        g2d.translate(bounds.getX(), bounds.getY());
        drawAxisLine(g2d, resolution);
        drawTitle(g2d, resolution);
        g2d.translate(-bounds.getX(), -bounds.getY());
    }

    /**
     * 画轴线和箭头, 再画刻度和标签.
     */
    protected void drawAxisLine(Graphics g, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        Paint paint = g2d.getPaint();
        Stroke stroke = g2d.getStroke();
        if (lineStyle != 0 && lineColor != null) {
            g2d.setPaint(lineColor);
            g2d.setStroke(GraphHelper.getStroke(lineStyle));
            // The line runs from the cross value to the arrow value, so reversal flips it through
            // getPoint2D without extra handling.
            Point2D start = getPoint2D(getCrossValue());
            Point2D end = getPoint2D(getArrowValue());
            g2d.draw(new Line2D.Double(start, end));
            drawArrow(g2d, start, end);
        }
        g2d.setPaint(paint);
        g2d.setStroke(stroke);
        // Ticks and labels run after paint and stroke are restored; drawTickLine sets its own
        // colour for each tick.
        drawTicks(g, resolution);
    }

    /**
     * 画刻度线和标签.
     */
    protected void drawTicks(Graphics g, int resolution) {
        // Tick lines always use a 1-pixel stroke; lineStyle only decides whether they appear.
        BasicStroke bs = new BasicStroke(1);
        List ticks = getTickValues();
        for (int i = 0; i < ticks.size(); i++) {
            drawTickLine(g, getTickLine(((Double) ticks.get(i)).doubleValue(), MAIN_TICK_LENGTH, tickMarkType), bs);
        }
        if (secTickMarkType != 0 && secUnit > 0 && !isLog()) {
            // Secondary ticks step by secUnit from the cross value through the arrow value by
            // repeated addition, independent of main tick sampling.
            for (double v = getCrossValue(); v <= getArrowValue(); v += secUnit) {
                drawTickLine(g, getTickLine(v, SEC_TICK_LENGTH, secTickMarkType), bs);
            }
        }
        drawLabels(g, resolution);
    }

    /**
     * 画主刻度处的标签.
     */
    protected void drawLabels(Graphics g, int resolution) {
        // Collects the rectangles of labels already drawn so later labels can test for overlap.
        GeneralPath drawn = new GeneralPath();
        List ticks = getTickValues();
        for (int i = 0; i < ticks.size(); i++) {
            double v = ((Double) ticks.get(i)).doubleValue();
            // A width of 0 places each label exactly at its tick value.
            drawLabel(g, v, 0, getTickLabel(v), drawn, resolution);
        }
    }

    /**
     * 在值start + width处画标签. 自动间隔时与已画的标签重叠则不画.
     */
    protected void drawLabel(Graphics g, double start, double width, String label, GeneralPath drawn, int resolution) {
        if (!isShowAxisLabel()) {
            return;
        }
        Rectangle2D rect = getLabelBounds(start, width, label, resolution);
        // With automatic spacing and labels 30 pixels wide on ticks 20 pixels apart, the second
        // label overlaps the first and is skipped while the third clears it, so every other label
        // shows; a non-zero labelNumber draws them all.
        if (getLabelNumber() == 0 && drawn.intersects(rect)) {
            return;
        }
        // Only labels actually drawn join the path, so a skipped label never blocks later ones.
        drawn.append(rect, false);
        GlyphUtils.drawStrings(g, label, getLabelTextAttr(), rect, resolution);
    }

    /**
     * 在值position + startX处画标签.
     */
    public void drawLabel(Graphics g, double position, double startX, String label, int resolution) {
        // Unlike the overload above, this one draws the label without any overlap check.
        if (!isShowAxisLabel()) {
            return;
        }
        GlyphUtils.drawStrings(g, label, getLabelTextAttr(), getLabelBounds(position, startX, label, resolution), resolution);
    }

    /**
     * 值position + startX处标签的范围: 在轴线外侧, 刻度线之外.
     */
    public Rectangle2D getLabelBounds(double position, double startX, String label, int resolution) {
        Dimension2D dim = getAxisLabelDim(label, resolution);
        Point2D pt = getPoint2D(position + startX);
        // Labels move out by the gap plus the main tick length when ticks point outward; e.g. a 40
        // by 12 label at point (100, 0) on a bottom axis with outside ticks gets rect (80, 7, 40,
        // 12).
        double gap = LABEL_GAP + ((tickMarkType == 2 || tickMarkType == 3) ? MAIN_TICK_LENGTH : 0);
        double w = dim.getWidth();
        double h = dim.getHeight();
        // The parameter named position is a value on the axis; the side code is read through
        // this.position.
        switch (this.position) {
            case 1:
                return new Rectangle2D.Double(pt.getX() - w / 2, pt.getY() - gap - h, w, h);
            case 2:
                return new Rectangle2D.Double(pt.getX() - gap - w, pt.getY() - h / 2, w, h);
            case 4:
                return new Rectangle2D.Double(pt.getX() + gap, pt.getY() - h / 2, w, h);
            default:
                return new Rectangle2D.Double(pt.getX() - w / 2, pt.getY() + gap, w, h);
        }
    }

    /**
     * 值处的刻度线: 1 在内侧, 2 在外侧, 3 交叉, 其他没有.
     */
    public Line2D getTickLine(double value, int length, int markType) {
        if (markType != 1 && markType != 2 && markType != 3) {
            return null;
        }
        Point2D pt = getPoint2D(value);
        // 向外的方向
        double dx = position == 2 ? -1 : (position == 4 ? 1 : 0);
        double dy = position == 1 ? -1 : (position == 3 ? 1 : 0);
        // Outward length is 0 for inside ticks and inward length is 0 for outside ticks; a
        // crossing tick of length 5 at (100, 0) on a bottom axis runs from (100, -5) to (100, 5).
        double out = markType == 1 ? 0 : length;
        double in = markType == 2 ? 0 : length;
        return new Line2D.Double(pt.getX() - dx * in, pt.getY() - dy * in, pt.getX() + dx * out, pt.getY() + dy * out);
    }

    public void drawTickLine(Graphics g, Line2D line, BasicStroke stroke) {
        // getTickLine returns null for tick mode none; style 0 or a null line colour hides ticks
        // along with the axis line.
        if (line == null || lineStyle == 0 || lineColor == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Paint paint = g2d.getPaint();
        Stroke old = g2d.getStroke();
        g2d.setPaint(lineColor);
        g2d.setStroke(stroke);
        g2d.draw(line);
        g2d.setPaint(paint);
        g2d.setStroke(old);
    }

    /**
     * 显示箭头时, 在end处画指向轴方向的箭头.
     */
    public void drawArrow(Graphics2D g2d, Point2D start, Point2D end) {
        // The zero-length check also keeps the division below from dividing by zero.
        if (!isArrowShow || start.distance(end) <= 0) {
            return;
        }
        double len = start.distance(end);
        double ux = (end.getX() - start.getX()) / len;
        double uy = (end.getY() - start.getY()) / len;
        // The tip sits ARROW_WIDTH beyond the end along the unit direction; the two base corners
        // sit ARROW_HEIGHT to each side of the end, perpendicular to the axis.
        double tipX = end.getX() + ux * ChartGlyphLayout.ARROW_WIDTH;
        double tipY = end.getY() + uy * ChartGlyphLayout.ARROW_WIDTH;
        double h = ChartGlyphLayout.ARROW_HEIGHT;
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo((float) tipX, (float) tipY);
        arrow.lineTo((float) (end.getX() - uy * h), (float) (end.getY() + ux * h));
        arrow.lineTo((float) (end.getX() + uy * h), (float) (end.getY() - ux * h));
        arrow.closePath();
        // This short line carries the axis shaft on into the arrowhead.
        g2d.draw(new Line2D.Double(end.getX(), end.getY(), tipX, tipY));
        g2d.fill(arrow);
    }

    /**
     * 画轴标题: 在标签外侧, 居中.
     */
    protected void drawTitle(Graphics g, int resolution) {
        if (title == null || title.getText() == null || title.getText().length() == 0) {
            return;
        }
        Rectangle2D bounds = getBounds();
        Dimension2D dim = title.preferredDimension(resolution);
        double w = dim.getWidth();
        double h = dim.getHeight();
        Rectangle2D rect;
        switch (position) {
            case 1:
                // Coordinates are inside the axis bounds after the translation in draw; the title
                // sits on the edge farthest from the plot, centred along the axis.
                rect = new Rectangle2D.Double((bounds.getWidth() - w) / 2, 0, w, h);
                break;
            case 2:
                rect = new Rectangle2D.Double(0, (bounds.getHeight() - h) / 2, w, h);
                break;
            case 4:
                rect = new Rectangle2D.Double(bounds.getWidth() - w, (bounds.getHeight() - h) / 2, w, h);
                break;
            default:
                rect = new Rectangle2D.Double((bounds.getWidth() - w) / 2, bounds.getHeight() - h, w, h);
                break;
        }
        title.setBounds(rect);
        title.drawAxisTitle(g, resolution);
    }

    public Iterator selectableChildren() {
        // Axes expose no selectable sub-glyphs.
        return Collections.EMPTY_LIST.iterator();
    }

    /**
     * web端的坐标轴类型.
     */
    public abstract String getJSAxisType();

    /**
     * 坐标轴名称.
     */
    public abstract String getAxisName();

    public boolean equals(Object obj) {
        if (!(obj instanceof AxisGlyph) || !super.equals(obj)) {
            return false;
        }
        AxisGlyph axis = (AxisGlyph) obj;
        // Only configured settings are compared; layout results such as axisLength, unitLength,
        // axisGridLength, originPoint and label sizes are not, so two axes set up alike compare
        // equal whatever their layout.
        return axis.position == position
                && axis.isArrowShow == isArrowShow
                && axis.isAxisReversed == isAxisReversed
                && axis.lineStyle == lineStyle
                && ComparatorUtils.equals(axis.lineColor, lineColor)
                && axis.tickMarkType == tickMarkType
                && axis.secTickMarkType == secTickMarkType
                && axis.mainGridStyle == mainGridStyle
                && ComparatorUtils.equals(axis.mainGridColor, mainGridColor)
                && axis.labelNumber == labelNumber
                && axis.isShowAxisLabel == isShowAxisLabel
                && axis.drawBetweenTick == drawBetweenTick
                && axis.minValue == minValue
                && axis.maxValue == maxValue
                && axis.isCustomMinValue == isCustomMinValue
                && axis.isCustomMaxValue == isCustomMaxValue
                && axis.isCustomMainUnit == isCustomMainUnit
                && axis.isCustomSecUnit == isCustomSecUnit
                && ComparatorUtils.equals(axis.mainUnit, mainUnit)
                && axis.secUnit == secUnit
                && ComparatorUtils.equals(axis.format, format)
                && ComparatorUtils.equals(axis.textAttr, textAttr)
                && ComparatorUtils.equals(axis.title, title);
    }

    public Object clone() throws CloneNotSupportedException {
        // Each non-null originPoint, textAttr, title and format is replaced by its own copy, so
        // edits to those objects on the clone do not reach the original.
        AxisGlyph axis = (AxisGlyph) super.clone();
        if (originPoint != null) {
            axis.originPoint = (Point2D) originPoint.clone();
        }
        if (textAttr != null) {
            axis.textAttr = (TextAttr) textAttr.clone();
        }
        if (title != null) {
            axis.title = (TextGlyph) title.clone();
        }
        if (format != null) {
            axis.format = (Format) format.clone();
        }
        return axis;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        // Colours are written as CSS strings and omitted when null; mainUnit goes out as a double.
        jo.put("axisType", getJSAxisType());
        jo.put("axisName", getAxisName());
        jo.put("position", position);
        jo.put("isArrowShow", isArrowShow);
        jo.put("isAxisReversed", isAxisReversed);
        jo.put("lineStyle", lineStyle);
        if (lineColor != null) {
            jo.put("lineColor", StableUtils.javaColorToCSSColor(lineColor));
        }
        jo.put("tickMarkType", tickMarkType);
        jo.put("secTickMarkType", secTickMarkType);
        jo.put("mainGridStyle", mainGridStyle);
        if (mainGridColor != null) {
            jo.put("mainGridColor", StableUtils.javaColorToCSSColor(mainGridColor));
        }
        jo.put("isShowAxisLabel", isShowAxisLabel);
        jo.put("labelNumber", labelNumber);
        jo.put("minValue", minValue);
        jo.put("maxValue", maxValue);
        jo.put("mainUnit", getMainUnit());
        jo.put("secUnit", secUnit);
        jo.put("drawBetweenTick", drawBetweenTick);
        if (textAttr != null) {
            jo.put("textAttr", textAttr.toJSONObject());
        }
        if (title != null) {
            jo.put("title", title.toJSONObject(repo));
        }
        return jo;
    }

    public JSONObject changedAttrToJSONObject() throws JSONException {
        // Position, range and unit are always written; the flags and grid style appear only when
        // they differ from their defaults.
        JSONObject jo = super.changedAttrToJSONObject();
        jo.put("position", position);
        jo.put("minValue", minValue);
        jo.put("maxValue", maxValue);
        jo.put("mainUnit", getMainUnit());
        if (isAxisReversed) {
            jo.put("isAxisReversed", true);
        }
        if (!isShowAxisLabel) {
            jo.put("isShowAxisLabel", false);
        }
        if (mainGridStyle != 0) {
            jo.put("mainGridStyle", mainGridStyle);
        }
        if (title != null) {
            jo.put("title", title.changedAttrToJSONObject());
        }
        return jo;
    }
}
