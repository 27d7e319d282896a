/*
 * Abstract base that holds the state every chart plot shares: conditions, plot style, background
 * and border, legend, data sheet, the null-break flag and tooltip contents. install4PlotGlyph
 * copies that state onto a PlotGlyph and turns NormalChartData into one DataSeries per series,
 * each holding one point per category. createDataSeries and createDataPoint are factory hooks that
 * subclasses override to change the series or point type. createLegendGlyph reads the glyph's
 * series, so it only makes sense after the data has been installed. XML reading and writing,
 * equals and clone all cover the same shared fields, which subclasses extend with their own.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.DataSheet;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.LegendGlyph;
import com.fr.chart.chartglyph.LegendItem;
import com.fr.chart.chartglyph.LineMarkerIcon;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.io.Serializable;

/**
 * 图表绘图区的属性: 条件属性, 图形效果, 背景边框, 图例, 数据表.
 * <p>
 * 子类的约定:
 * <ul>
 * <li>createPlotGlyph(cd): new 对应的PlotGlyph, install4PlotGlyph, 有坐标轴的再installAxisGlyph.</li>
 * <li>install4PlotGlyph: 先调super, 再设置自己的属性. 这里把plot的状态交给glyph, 并把NormalChartData
 * 转成数据系列和数据点(createDataSeries/createDataPoint可以换类型); 其它数据的图表自己生成数据点.</li>
 * <li>writeXML: 写自己的包装标签(如CategoryPlot), 然后super.writeXML(只写内容, 没有包装), 再写自己的属性标签.
 * 标签不能说明类型, 所以Chart记录plot的类名.</li>
 * <li>readXML: 每个子节点调用一次, 先调super.readXML.</li>
 * </ul>
 */
public abstract class Plot implements XMLable, Serializable {

    private static final long serialVersionUID = -1765452937637387815L;

    private static final String PLOT_ATTR = "PlotAttr";
    private static final String HOT_TOOLTIP = "HotTooltipStyle";

    // 条件属性集合
    private ConditionCollection conditionCollection = new ConditionCollection();
    // 图形效果: 1 模拟3D, 2 高光, 4 上下渐变, 5 透明
    private int plotStyle = 0;
    // 绘图区的背景, 边框
    private GeneralInfo generalInfo = new GeneralInfo();
    /**
     * When legend is null, createLegendGlyph returns null and writeXML omits it.
     */
    private Legend legend = new Legend();
    // 数据表, 为null时不显示
    private DataSheet dataSheet;
    /**
     * The value is passed to the glyph as is. A read falls back to true when the attribute is
     * missing, matching this initial value.
     */
    private boolean isNullValueBreak = true;
    // 数据点提示的内容, 为null时用缺省
    private AttrContents hotTooltipStyle;

    public Plot() {
    }

    public ConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    /**
     * @return 图形效果: 0 无, 1 模拟3D, 2 高光, 4 上下渐变, 5 透明
     */
    public int getPlotStyle() {
        return plotStyle;
    }

    public void setPlotStyle(int plotStyle) {
        this.plotStyle = plotStyle;
    }

    public Legend getLegend() {
        return legend;
    }

    public DataSheet getDataSheet() {
        return dataSheet;
    }

    public void setNullValueBreak(boolean isNullValueBreak) {
        this.isNullValueBreak = isNullValueBreak;
    }

    public void setHotTooltipStyle(AttrContents hotTooltipStyle) {
        this.hotTooltipStyle = hotTooltipStyle;
    }

    /**
     * 生成绘图区的glyph
     * @param chartData 图表数据
     * @return 绘图区的glyph
     */
    public abstract PlotGlyph createPlotGlyph(ChartData chartData);

    /**
     * @return 预览用的示例数据
     */
    public abstract ChartData defaultChartData();

    /**
     * @return 图表类型的ID, 即ChartTypeManager中的键
     */
    public abstract String getPlotID();

    /**
     * @return 图表所属的类型
     */
    public abstract ChartTypeValueCollection getPlotType();

    /**
     * 把plot的属性和图表数据装到glyph上
     * @param plotGlyph 绘图区glyph
     * @param chartData 图表数据
     */
    public void install4PlotGlyph(PlotGlyph plotGlyph, ChartData chartData) {
        // The shared state is copied first, so a subclass that calls super and then adds its own
        // settings works on a glyph that already holds it. Only NormalChartData is turned into
        // series here, and other data types are left to the subclass.
        plotGlyph.setGeneralInfo(generalInfo);
        plotGlyph.setConditionCollection(conditionCollection);
        plotGlyph.setPlotStyle(plotStyle);
        plotGlyph.setNullValueBreak(isNullValueBreak);
        plotGlyph.setHotTooltipStyle(hotTooltipStyle);
        if (chartData instanceof NormalChartData) {
            installDataSeries(plotGlyph, (NormalChartData) chartData);
        }
    }

    private void installDataSeries(PlotGlyph plotGlyph, NormalChartData data) {
        int seriesCount = data.getSeriesCount();
        int cateCount = data.getCategoryLabelCount();
        DataSeries[] seriesArray = new DataSeries[seriesCount];
        // All series are created first, so every point can take its series name from them.
        for (int i = 0; i < seriesCount; i++) {
            DataSeries series = createDataSeries(i);
            series.setSeriesName(toLabel(data.getSeriesPresentLabel(i)));
            seriesArray[i] = series;
        }
        for (int j = 0; j < cateCount; j++) {
            // 百分比是数据点在其分类中占所有系列绝对值之和的比例
            double sum = 0;
            // For example, a category with values 30, -10 and NaN gives a sum of 40. The points
            // then get percents 0.75, -0.25 and 0, because NaN counts as null.
            for (int i = 0; i < seriesCount; i++) {
                Number value = valueAt(data, i, j);
                sum += value == null ? 0 : Math.abs(value.doubleValue());
            }
            for (int i = 0; i < seriesCount; i++) {
                Number value = valueAt(data, i, j);
                DataPoint dataPoint = createDataPoint();
                dataPoint.setSeriesIndex(i);
                dataPoint.setCategoryIndex(j);
                dataPoint.setSeriesName(seriesArray[i].getSeriesName());
                dataPoint.setSeriesOriginalName(data.getSeriesOriginalLabel(i));
                dataPoint.setCategoryName(toLabel(data.getCategoryPresentLabel(j)));
                dataPoint.setCategoryOriginalName(data.getCategoryOriginalLabel(j));
                // Null and NaN values are stored as 0 with the null flag set, so drawing code can
                // tell them from a real 0. When a category sums to 0, every percent is 0 rather
                // than a division by zero.
                dataPoint.setValueIsNull(value == null);
                dataPoint.setValue(value == null ? 0 : value.doubleValue());
                dataPoint.setPercentValue(value == null || sum == 0 ? 0 : value.doubleValue() / sum);
                seriesArray[i].addDataPoint(dataPoint);
            }
        }
        // Series are added to the glyph only after all points are filled, in series index order.
        for (int i = 0; i < seriesCount; i++) {
            plotGlyph.addSeries(seriesArray[i]);
        }
        plotGlyph.setCategoryCount(cateCount);
    }

    private static Number valueAt(NormalChartData data, int series, int category) {
        Number value = data.getValueAt(series, category);
        // NaN is normalized to null, so callers see a single empty marker.
        return isNull(value) ? null : value;
    }

    // NaN也当作空值
    static boolean isNull(Number number) {
        return number == null || Double.isNaN(number.doubleValue());
    }

    static String toLabel(Object label) {
        // Null labels become the empty string, so series and category names are never null.
        return label == null ? StringUtils.EMPTY : label.toString();
    }

    /**
     * @return 所有非空数据点的值的最小和最大值, 没有时都为0
     */
    static double[] valueRange(PlotGlyph plotGlyph) {
        // For example, non-null values 5, -3 and 12 give {-3, 12}. With no non-null point, min
        // stays above max and {0, 0} is returned.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < plotGlyph.getSeriesSize(); i++) {
            DataSeries series = plotGlyph.getSeries(i);
            for (int j = 0; j < series.getDataPointCount(); j++) {
                DataPoint dataPoint = series.getDataPoint(j);
                if (!dataPoint.isValueIsNull()) {
                    min = Math.min(min, dataPoint.getValue());
                    max = Math.max(max, dataPoint.getValue());
                }
            }
        }
        return min > max ? new double[]{0, 0} : new double[]{min, max};
    }

    /**
     * 创建数据系列
     * @param seriesIndex 序列序号
     * @return 数据系列
     */
    protected DataSeries createDataSeries(int seriesIndex) {
        // Subclasses override this hook to return a different series type. The index is the series
        // position, and MapPlot passes 0 for its single series.
        return new DataSeries(seriesIndex);
    }

    /**
     * @return 一个新的数据点, 子类可以换成自己的类型
     */
    protected DataPoint createDataPoint() {
        return new DataPoint();
    }

    /**
     * 生成图例: 每个系列一项, 图标的样式来自系列的条件属性
     * @param plotGlyph 已装好数据的绘图区
     * @return 图例glyph, 没有图例时为null
     */
    public LegendGlyph createLegendGlyph(PlotGlyph plotGlyph) {
        // This returns null when there is no legend or the glyph does not support one. Otherwise
        // the series colors are computed once and reused for every item.
        if (legend == null || !plotGlyph.isSupportLegend()) {
            return null;
        }
        Color[] colors = plotGlyph.createColors4Series();
        int size = plotGlyph.getSeriesSize();
        LegendItem[] items = new LegendItem[size];
        for (int i = 0; i < size; i++) {
            DataSeries series = plotGlyph.getSeries(i);
            LineMarkerIcon icon = new LineMarkerIcon();
            // dealCondition is the hook used here. A subclass can override it, for example to call
            // dealColorCondition, which applies only the series color.
            dealCondition(icon, series, colors);
            items[i] = new LegendItem(series.getSeriesName(), icon);
        }
        // Items follow series order. The Legend adds position, visibility, font and background.
        return legend.createLegendGlyph(items);
    }

    /**
     * 图例图标使用系列的全部条件属性: 颜色, 透明, 线型和标记点
     */
    protected void dealCondition(LineMarkerIcon markerIcon, DataSeries currentDS, Color[] lastChooseColors) {
        // Style conditions are applied to the icon first. The marker type is applied only if the
        // series has an AttrMarkerType condition; otherwise the icon keeps its own marker.
        conditionCollection.changeStyleConditionWithInfo(markerIcon, currentDS, lastChooseColors);
        DataSeriesCondition marker = conditionCollection.getDataSeriesCondition(AttrMarkerType.class, currentDS, lastChooseColors);
        if (marker != null) {
            markerIcon.setMarkerType(((AttrMarkerType) marker).getMarkerType());
        }
    }

    /**
     * 图例图标只使用系列的颜色
     */
    protected void dealColorCondition(LineMarkerIcon markerIcon, DataSeries currentDS, Color[] lastChooseColors) {
        // With no AttrBackground condition for the series, the icon is left unchanged.
        DataSeriesCondition background = conditionCollection.getDataSeriesCondition(AttrBackground.class, currentDS, lastChooseColors);
        if (background != null) {
            markerIcon.changeStyleAttrBackground((AttrBackground) background);
        }
    }

    /**
     * @return 同一类型中的子类型编号
     */
    public int getDetailType() {
        // This is 0 by default. Subclasses with several subtypes return other values so match4GUI
        // can tell those subtypes apart.
        return 0;
    }

    /**
     * 界面上是否是同一种子类型
     */
    public boolean match4GUI(Plot plot) {
        // Plots match when they have the same class, plot ID and detail type. Unlike equals, this
        // ignores all stored state.
        return plot != null && plot.getClass() == getClass()
                && ComparatorUtils.equals(plot.getPlotID(), getPlotID())
                && plot.getDetailType() == getDetailType();
    }

    public boolean isSupport3D() {
        return false;
    }

    public boolean isSupportBorder() {
        return true;
    }

    public boolean isSupportTooltipSeriesType() {
        return false;
    }

    /**
     * 读取一个子节点(包装标签里的内容)
     */
    public void readXML(XMLableReader reader) {
        // This is called once per node inside the wrapper. Attribute callbacks are ignored, and
        // unknown tags are left for subclasses, which run their own checks after calling super.
        if (!reader.isChildNode()) {
            return;
        }
        String tagName = reader.getTagName();
        if (PLOT_ATTR.equals(tagName)) {
            // Missing attributes fall back to style 0 and null-break true.
            plotStyle = reader.getAttrAsInt("plotStyle", 0);
            isNullValueBreak = reader.getAttrAsBoolean("isNullValueBreak", true);
        } else if (GeneralInfo.XML_TAG.equals(tagName)) {
            // Each known child replaces the field with a newly read object rather than merging
            // into the existing one.
            generalInfo = (GeneralInfo) reader.readXMLObject(new GeneralInfo());
        } else if (ConditionCollection.XML_TAG.equals(tagName)) {
            conditionCollection = (ConditionCollection) reader.readXMLObject(new ConditionCollection());
        } else if (Legend.XML_TAG.equals(tagName)) {
            legend = (Legend) reader.readXMLObject(new Legend());
        } else if (DataSheet.XML_TAG.equals(tagName)) {
            dataSheet = (DataSheet) reader.readXMLObject(new DataSheet());
        } else if (HOT_TOOLTIP.equals(tagName)) {
            // The tooltip contents sit one level inside a HotTooltipStyle wrapper. Any child node
            // under it is read as AttrContents, and a later one replaces an earlier one.
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader r) {
                    if (r.isChildNode()) {
                        hotTooltipStyle = (AttrContents) r.readXMLObject(new AttrContents());
                    }
                }
            });
        }
    }

    /**
     * 写出共有的内容, 不带包装标签
     */
    public void writeXML(XMLPrintWriter writer) {
        // PlotAttr always comes first. The other children are written only when non-null, so a
        // null dataSheet or tooltip stays null after a write and read.
        writer.startTAG(PLOT_ATTR).attr("plotStyle", plotStyle).attr("isNullValueBreak", isNullValueBreak).end();
        if (generalInfo != null) {
            generalInfo.writeXML(writer);
        }
        if (conditionCollection != null) {
            conditionCollection.writeXML(writer);
        }
        if (legend != null) {
            legend.writeXML(writer);
        }
        if (dataSheet != null) {
            dataSheet.writeXML(writer);
        }
        if (hotTooltipStyle != null) {
            // The contents are written inside their own HotTooltipStyle wrapper to match the
            // nested read in readXML.
            writer.startTAG(HOT_TOOLTIP);
            hotTooltipStyle.writeXML(writer);
            writer.end();
        }
    }

    public boolean equals(Object obj) {
        // This uses instanceof, so subclasses add their own type and field checks, as LinePlot,
        // MapPlot and MeterPlot do.
        if (!(obj instanceof Plot)) {
            return false;
        }
        Plot plot = (Plot) obj;
        return plot.plotStyle == plotStyle
                && plot.isNullValueBreak == isNullValueBreak
                && ComparatorUtils.equals(plot.generalInfo, generalInfo)
                && ComparatorUtils.equals(plot.conditionCollection, conditionCollection)
                && ComparatorUtils.equals(plot.legend, legend)
                && ComparatorUtils.equals(plot.dataSheet, dataSheet)
                && ComparatorUtils.equals(plot.hotTooltipStyle, hotTooltipStyle);
    }

    /**
     * 可变的属性都复制一份
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies references only. Each non-null member is then cloned, so edits to the
        // copy's conditions, background, legend, data sheet or tooltip do not reach this plot.
        Plot plot = (Plot) super.clone();
        if (conditionCollection != null) {
            plot.conditionCollection = (ConditionCollection) conditionCollection.clone();
        }
        if (generalInfo != null) {
            plot.generalInfo = (GeneralInfo) generalInfo.clone();
        }
        if (legend != null) {
            plot.legend = (Legend) legend.clone();
        }
        if (dataSheet != null) {
            plot.dataSheet = (DataSheet) dataSheet.clone();
        }
        if (hotTooltipStyle != null) {
            plot.hotTooltipStyle = (AttrContents) hotTooltipStyle.clone();
        }
        return plot;
    }
}
