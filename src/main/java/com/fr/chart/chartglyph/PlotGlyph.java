/*
 * Holds a chart's data series and lays them out, draws them and exports them inside a plot
 * rectangle, with drawing shifted to that rectangle's origin. Subclasses lay out axes and series
 * shapes through the abstract layout methods. dealDataPointLabel then builds each point's label
 * from the condition collection and queues it in labelList. dealLabelBoundsInOrder must run after
 * all labels are queued: it pushes overlapping labels upward and empties the queue. draw paints
 * series, chart styles and trend lines under the subclass clip, then paints labels after that clip
 * is restored, and the same state is exported to JSON for the web chart.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrTrendLine;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.data.condition.Result;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 绘图区: 数据系列、条件属性、图形效果和标签的布置.
 * 数据系列的图形都在绘图区内的坐标中布置, 绘制时平移到绘图区的位置.
 */
public abstract class PlotGlyph extends RectangleGlyph {

    private static final long serialVersionUID = 5323497203860215263L;

    /**
     * 缺省的系列配色, 超出时循环使用.
     */
    private static final Color[] DEFAULT_COLORS = {
            new Color(0x4F81BD), new Color(0xC0504D), new Color(0x9BBB59), new Color(0x8064A2),
            new Color(0x4BACC6), new Color(0xF79646), new Color(0x2C4D75), new Color(0x772C2A),
            new Color(0x5F7530), new Color(0x4D3B62)
    };
    // 标签与图形的间隔
    private static final double LABEL_GAP = 2;

    /**
     * Holds DataSeries objects in drawing and export order; the index here is the series index
     * used by getSeries and by the series colour array.
     */
    private List seriesList = new ArrayList();
    /**
     * Number of categories; it sizes the per-category colour array and is exported with the plot.
     */
    private int categoryCount = 0;
    private ConditionCollection conditionCollection = new ConditionCollection();
    /**
     * 图形效果: 1 立体, 2 高光, 4 上下渐变, 5 透明.
     */
    protected int plotStyle = 0;
    private boolean isNullValueBreak = false;
    private Background wholeChartBackground;
    /**
     * When set, every data point passed to dealDataPointLabel gets a hot tooltip built from this
     * style, including points whose value is null.
     */
    private AttrContents hotTooltipStyle;

    // 布置好的标签, 在dealLabelBoundsInOrder中统一调整
    private List labelList = new ArrayList();

    public PlotGlyph() {
    }

    public void addSeries(DataSeries series) {
        seriesList.add(series);
    }

    public int getSeriesSize() {
        return seriesList.size();
    }

    public DataSeries getSeries(int index) {
        return (DataSeries) seriesList.get(index);
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setConditionCollection(ConditionCollection conditionCollection) {
        this.conditionCollection = conditionCollection;
    }

    public ConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    public void setPlotStyle(int plotStyle) {
        this.plotStyle = plotStyle;
    }

    public int getPlotStyle() {
        return plotStyle;
    }

    public void setNullValueBreak(boolean isNullValueBreak) {
        this.isNullValueBreak = isNullValueBreak;
    }

    public boolean isNullValueBreak() {
        return isNullValueBreak;
    }

    /**
     * 整个图表的背景, 绘图区没有背景时使用.
     */
    public void setWholeChartBackground(Background background) {
        this.wholeChartBackground = background;
    }

    public Background getWholeChartBackground() {
        return wholeChartBackground;
    }

    public void setHotTooltipStyle(AttrContents hotTooltipStyle) {
        this.hotTooltipStyle = hotTooltipStyle;
    }

    public AttrContents getHotTooltipStyle() {
        return hotTooltipStyle;
    }

    /**
     * 图形类型名称.
     */
    public abstract String getPlotGlyphType();

    /**
     * web端的图表类型.
     */
    public abstract String getChartType();

    public boolean is3DPlotGlyph() {
        return false;
    }

    public boolean isSupportLegend() {
        return true;
    }

    /**
     * 布置坐标轴, 可能缩小绘图区.
     */
    public abstract void layoutAxisGlyph(int resolution);

    /**
     * 布置数据系列的图形.
     */
    public abstract void layoutDataSeriesGlyph(int resolution);

    /**
     * 为坐标轴右侧预留的空间.
     */
    public double getPreGap4AxisRightUnit() {
        return 0;
    }

    /**
     * 为坐标轴顶部预留的空间.
     */
    public double getPreGap4AxisTopUnit() {
        return 0;
    }

    /**
     * 绘图区左侧已有的、可给数据表系列名使用的宽度.
     */
    public double getPreLeft4DataSheet(int resolution) {
        return 0;
    }

    /**
     * 系列的颜色, 每个系列一种.
     */
    public Color[] createColors4Series() {
        return createColors(getSeriesSize());
    }

    /**
     * 分类的颜色, 只有一个系列时每个分类一种.
     */
    public Color[] createColors4Cate() {
        return createColors(getCategoryCount());
    }

    /**
     * Always returns at least one colour, since a count of 0 or less still yields a one-element
     * array. Colours repeat every ten entries, so 12 series get the ten defaults followed by the
     * first and second again.
     */
    private Color[] createColors(int count) {
        Color[] colors = new Color[Math.max(count, 1)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = DEFAULT_COLORS[i % DEFAULT_COLORS.length];
        }
        return colors;
    }

    /**
     * 与结果匹配的条件或缺省条件中是否有这种属性.
     */
    public boolean isExistAttrByResult(Result result, Class attrClass) {
        // A null collection means no conditions, so the result is false; otherwise the attribute
        // counts if it exists in either the condition matched for the result or the default
        // condition.
        ConditionCollection cc = getConditionCollection();
        return cc != null && (cc.getAttrByResult(result).getExisted(attrClass) != null
                || cc.getDefaultAttr().getExisted(attrClass) != null);
    }

    /**
     * 按条件中的标签内容生成数据点的标签, 并放在图形旁.
     */
    public void dealDataPointLabel(DataPoint dataPoint, int resolution) {
        // The tooltip is attached before any of the early returns, so points with null values or
        // no shape still get one.
        if (hotTooltipStyle != null) {
            dataPoint.createHotTooltip(hotTooltipStyle);
        }
        Shape shape = dataPoint.getShape();
        // No label is made for null values or for points without a shape, since the label is
        // placed relative to the shape's bounds.
        if (getConditionCollection() == null || dataPoint.isValueIsNull() || shape == null) {
            return;
        }
        DataPointLabelInfo info = new DataPointLabelInfo();
        // Fills info with the label settings that apply to this point, passing the series colours
        // along.
        getConditionCollection().changeStyleConditionWithInfo(info, dataPoint, createColors4Series());
        if (StringUtils.isEmpty(info.getSeriesLabel())) {
            return;
        }
        String text = info.createLabelText(dataPoint);
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // Falls back to a default TextAttr so that measuring and drawing always have an attribute
        // object.
        TextAttr textAttr = info.getTextAttr() == null ? new TextAttr() : info.getTextAttr();
        Dimension2D dim = GlyphUtils.calculateTextDimensionWithRotation(text, textAttr, resolution);
        // The bounds are in the same coordinates as the shape, which means inside the plot area.
        Rectangle2D labelBounds = getDataPointLabelBoundsWithPosition(dim, shape.getBounds2D(), dataPoint, info.getPosition());
        TextGlyph label = new TextGlyph(text, textAttr);
        label.setBounds(labelBounds);
        dataPoint.setDataLabel(label);
        // Queued for dealLabelBoundsInOrder, which resolves overlaps across all points later.
        labelList.add(label);
    }

    /**
     * 标签位置, 可按数据点区分, 缺省按位置处理.
     */
    protected Rectangle2D getDataPointLabelBoundsWithPosition(Dimension2D dim, Rectangle2D shapeBounds, DataPoint dataPoint, int position) {
        // Per-point hook for subclasses; the default ignores the point and decides by position
        // only.
        return getDataPointLabelBoundsWithPosition(dim, shapeBounds, position);
    }

    /**
     * 标签位置: 1 上, 2 左, 3 下, 4 右, 其他居中.
     */
    protected Rectangle2D getDataPointLabelBoundsWithPosition(Dimension2D dim, Rectangle2D shapeBounds, int position) {
        // Position 1 also goes to the point-style method, where it falls into the default branch
        // and lands above the shape.
        if (position == 1 || position == 2 || position == 3 || position == 4) {
            return getDataPointLabelBoundsWithPosition4Line(dim, shapeBounds, position);
        }
        // Centres the label on the shape; a shape centred at (25, 40) with a 12x8 label gives (19,
        // 36, 12, 8).
        return new Rectangle2D.Double(shapeBounds.getCenterX() - dim.getWidth() / 2,
                shapeBounds.getCenterY() - dim.getHeight() / 2, dim.getWidth(), dim.getHeight());
    }

    /**
     * 点状图形的标签位置: 1 上, 2 左, 3 下, 4 右, 其他在上方.
     */
    protected Rectangle2D getDataPointLabelBoundsWithPosition4Line(Dimension2D dim, Rectangle2D shapeBounds, int position) {
        // Each side keeps LABEL_GAP pixels between shape and label. For position 4 with shape (10,
        // 20, 30, 40) and a 12x8 label: x = 40 + 2 = 42 and y = 40 - 4 = 36.
        double w = dim.getWidth();
        double h = dim.getHeight();
        switch (position) {
            case 2:
                return new Rectangle2D.Double(shapeBounds.getX() - w - LABEL_GAP, shapeBounds.getCenterY() - h / 2, w, h);
            case 3:
                return new Rectangle2D.Double(shapeBounds.getCenterX() - w / 2, shapeBounds.getMaxY() + LABEL_GAP, w, h);
            case 4:
                return new Rectangle2D.Double(shapeBounds.getMaxX() + LABEL_GAP, shapeBounds.getCenterY() - h / 2, w, h);
            default:
                return new Rectangle2D.Double(shapeBounds.getCenterX() - w / 2, shapeBounds.getY() - h - LABEL_GAP, w, h);
        }
    }

    /**
     * 所有标签布置后, 重叠的标签依次上移到前面标签的上方.
     */
    public void dealLabelBoundsInOrder() {
        // placed holds the final rectangles of the labels already handled, in queue order.
        List placed = new ArrayList();
        for (int i = 0; i < labelList.size(); i++) {
            TextGlyph label = (TextGlyph) labelList.get(i);
            Rectangle2D rect = label.getBounds();
            // Scans earlier labels from the newest backwards. On a hit, the label moves to 1 pixel
            // above that label, and j is reset to placed.size() so that, after the loop's
            // decrement, the scan restarts from the newest label. A hit means the label's y
            // exceeds other.y minus its height, so every move lowers y and labels only move up: a
            // label at y = 50 with height 10 hitting one at y = 45 moves to 45 - 10 - 1 = 34.
            for (int j = placed.size() - 1; j >= 0; j--) {
                Rectangle2D other = (Rectangle2D) placed.get(j);
                if (rect.intersects(other)) {
                    rect.setRect(rect.getX(), other.getY() - rect.getHeight() - 1, rect.getWidth(), rect.getHeight());
                    j = placed.size();
                }
            }
            label.setBounds(rect);
            placed.add(rect);
        }
        // Clearing means each queued label is adjusted once, and the next layout pass starts with
        // an empty queue.
        labelList.clear();
    }

    /**
     * 按系列的趋势线条件拟合并生成趋势线, 坐标是绘图区内的像素.
     */
    public void trendLineFitting(double[] xValues, double[] yValues, DataSeries series) {
        // Cleared first so that a series which no longer has a trend-line condition ends up with
        // none.
        series.clearTrendLineGlyph();
        ConditionCollection cc = getConditionCollection();
        // Fitting needs at least two x values; with a null condition collection no line is made.
        if (cc == null || xValues.length < 2) {
            return;
        }
        // The series-specific condition wins, and the default condition is the fallback.
        DataSeriesCondition condition = cc.getAttrByResult(series).getExisted(AttrTrendLine.class);
        if (condition == null) {
            condition = cc.getDefaultAttr().getExisted(AttrTrendLine.class);
        }
        if (condition == null) {
            return;
        }
        Rectangle2D bounds = getBounds();
        TrendLineGlyph trendLine = new TrendLineGlyph((AttrTrendLine) condition);
        // Fitted in a rectangle at (0, 0) the size of the plot, matching the translated
        // coordinates that draw uses.
        trendLine.fitting(xValues, yValues, new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight()));
        series.addTrendLineGlyph(trendLine);
    }

    /**
     * 由子类重设剪切区域.
     */
    protected void resetClip(Graphics2D g2d) {
    }

    /**
     * 画绘图区的背景和边框.
     */
    public void drawInfo(Graphics g) {
        paint(g);
    }

    /**
     * 画数据系列、图表样式、趋势线和标签, 坐标平移到绘图区.
     */
    public void draw(Graphics g, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        Rectangle2D bounds = getBounds();
        Shape oldClip = g2d.getClip();
        // The clip is reset before translating, so subclasses set it in the caller's coordinates.
        resetClip(g2d);
        g2d.translate(bounds.getX(), bounds.getY());
        for (int i = 0; i < getSeriesSize(); i++) {
            getSeries(i).draw(g2d, resolution);
            getSeries(i).drawChartStyle(g2d);
        }
        // Trend lines get their own loop so that every one is drawn over all series shapes.
        for (int i = 0; i < getSeriesSize(); i++) {
            getSeries(i).drawTrendLine(g2d, resolution);
        }
        g2d.translate(-bounds.getX(), -bounds.getY());
        // Restoring the clip before the labels lets labels extend beyond the clipped plot area.
        g2d.setClip(oldClip);

        // Labels go last, so they sit on top of shapes and trend lines.
        g2d.translate(bounds.getX(), bounds.getY());
        for (int i = 0; i < getSeriesSize(); i++) {
            getSeries(i).drawLabel(g2d, resolution);
        }
        g2d.translate(-bounds.getX(), -bounds.getY());
    }

    /**
     * 数据表根据绘图区重新布置.
     */
    public void doLayout(DataSheetGlyph sheetGlyph) {
        // By default the data sheet starts at the plot's left edge.
        sheetGlyph.setBeginX(getBounds().getX());
    }

    /**
     * 创建数据表.
     */
    public DataSheetGlyph createDataSheetGlyph(DataSheet dataSheet, LegendItem[] items) {
        return new DataSheetGlyph(dataSheet, items);
    }

    public Iterator selectableChildren() {
        // Iterates over a copy of the list, so adding series during iteration does not disturb it;
        // the series objects themselves are shared.
        return new ArrayList(seriesList).iterator();
    }

    /**
     * web端系列的配置, 子类加上各自不是缺省值的属性.
     */
    public JSONObject exportSeriesConfig() throws JSONException {
        return new JSONObject();
    }

    /**
     * web端的数据是否是数组.
     */
    public boolean isArrayTypeData() {
        return false;
    }

    public JSONArray exportDataConfigArray() throws JSONException {
        return new JSONArray();
    }

    /**
     * web端的数据: 分类名和各系列的值.
     */
    public JSONObject exportDataConfigObject() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray categories = new JSONArray();
        JSONArray series = new JSONArray();
        for (int i = 0; i < getSeriesSize(); i++) {
            DataSeries ds = getSeries(i);
            JSONObject sj = new JSONObject();
            JSONArray values = new JSONArray();
            for (int j = 0; j < ds.getDataPointCount(); j++) {
                DataPoint dp = ds.getDataPoint(j);
                // Category names are read only from the first series; the other series' values are
                // matched to them by position.
                if (i == 0) {
                    categories.put(dp.getCategoryName());
                }
                // Points with a null value are exported as null rather than their stored value.
                values.put(dp.isValueIsNull() ? null : new Double(dp.getValue()));
            }
            sj.put("seriesName", ds.getSeriesName());
            sj.put("value", values);
            series.put(sj);
        }
        jo.put("category", categories);
        jo.put("series", series);
        return jo;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("plotGlyphType", getPlotGlyphType());
        jo.put("chartType", getChartType());
        jo.put("plotStyle", plotStyle);
        jo.put("isNullValueBreak", isNullValueBreak);
        jo.put("categoryCount", categoryCount);
        JSONArray series = new JSONArray();
        for (int i = 0; i < getSeriesSize(); i++) {
            series.put(getSeries(i).toJSONObject(repo));
        }
        jo.put("series", series);
        return jo;
    }

    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();
        // Only a plot style other than 0 is written.
        if (plotStyle != 0) {
            jo.put("plotStyle", plotStyle);
        }
        return jo;
    }

    public boolean equals(Object obj) {
        // labelList, the whole-chart background and the tooltip style are not compared, so two
        // plots that differ only in these are equal.
        return obj instanceof PlotGlyph
                && super.equals(obj)
                && ((PlotGlyph) obj).categoryCount == categoryCount
                && ((PlotGlyph) obj).plotStyle == plotStyle
                && ((PlotGlyph) obj).isNullValueBreak == isNullValueBreak
                && ComparatorUtils.equals(((PlotGlyph) obj).seriesList, seriesList)
                && ComparatorUtils.equals(((PlotGlyph) obj).conditionCollection, conditionCollection);
    }

    public Object clone() throws CloneNotSupportedException {
        PlotGlyph glyph = (PlotGlyph) super.clone();
        // The copy gets its own series list holding the same DataSeries objects, plus an empty
        // label queue so labels pending on the original are not shared.
        glyph.seriesList = new ArrayList(seriesList);
        glyph.labelList = new ArrayList();
        return glyph;
    }
}
