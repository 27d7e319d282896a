/*
 * Represents one value of a chart series together with its indices, display names, raw names,
 * share of the category and percentage, and the glyph, label, style and tooltip used to show it.
 * As a Result it is what conditions test: evalWithCondition passes it to the condition, and
 * toResult answers column names with its indices, names or value. Label and tooltip text come from
 * the parameter arrays built here, with values and percentages formatted by the label settings or
 * by default patterns. Hyperlinks use the raw names instead. draw paints the glyph and then the
 * style. drawLabel skips null values, and clone copies the glyph and the label.
 */
package com.fr.chart.chartglyph;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.chart.Glyph;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.ChartConstants;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.Result;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.Condition;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Shape;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * 数据点: 数据系列中的一个值, 以及它的图形、标签和样式.
 */
public class DataPoint extends SpecialGlyph implements Result {

    private static final long serialVersionUID = -2563946735853155787L;

    private int seriesIndex;
    private int categoryIndex;
    private String seriesName;
    private String categoryName;
    /**
     * The raw name objects feed the unformatted label parameters and the hyperlink parameters; the
     * String names are used for display and for conditions.
     */
    private Object seriesOriginalName;
    private Object categoryOriginalName;

    private double value;
    /**
     * Tells a missing value apart from 0: drawLabel skips it, and toResult reports null for the
     * value.
     */
    private boolean valueIsNull = false;
    // 该点在本分类所有值中的占比, 用于${PERCENT}
    private double percentValue;

    // 绘制数据点的图形
    private Glyph drawImpl;
    // 数据点标签
    private TextGlyph dataLabel;
    // 数据点的样式, 只在布局后使用
    private transient ChartStyle dataPointStyle;
    private String tooltip;

    public DataPoint() {
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Object getSeriesOriginalName() {
        return seriesOriginalName;
    }

    public void setSeriesOriginalName(Object seriesOriginalName) {
        this.seriesOriginalName = seriesOriginalName;
    }

    public Object getCategoryOriginalName() {
        return categoryOriginalName;
    }

    public void setCategoryOriginalName(Object categoryOriginalName) {
        this.categoryOriginalName = categoryOriginalName;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * 按单位显示的值, 数据点本身没有单位.
     */
    public double getValueByUnit() {
        // No unit is applied here; the raw value is returned.
        return value;
    }

    public boolean isValueIsNull() {
        return valueIsNull;
    }

    public void setValueIsNull(boolean valueIsNull) {
        this.valueIsNull = valueIsNull;
    }

    public double getPercentValue() {
        return percentValue;
    }

    public void setPercentValue(double percentValue) {
        this.percentValue = percentValue;
    }

    public Glyph getDrawImpl() {
        return drawImpl;
    }

    public void setDrawImpl(Glyph drawImpl) {
        this.drawImpl = drawImpl;
    }

    public TextGlyph getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(TextGlyph dataLabel) {
        this.dataLabel = dataLabel;
    }

    public ChartStyle getDataPointStyle() {
        return dataPointStyle;
    }

    public void setDataPointStyle(ChartStyle dataPointStyle) {
        this.dataPointStyle = dataPointStyle;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * 画数据点: 样式不代替原图形时先画图形, 再画样式.
     */
    public void draw(Graphics g, int resolution) {
        ChartStyle style = getDataPointStyle();
        // The original glyph is skipped only when a style is present and says it replaces it.
        if ((style == null || !style.isAvoidOriginDraw()) && drawImpl != null) {
            drawImpl.draw(g, resolution);
        }
        if (style != null) {
            style.paintStyle(g);
        }
    }

    /**
     * 画标签, 空值不画.
     */
    public void drawLabel(Graphics g, int resolution) {
        if (!valueIsNull && dataLabel != null) {
            dataLabel.draw(g, resolution);
        }
    }

    public Shape getShape() {
        return drawImpl == null ? null : drawImpl.getShape();
    }

    public String getType() {
        return "DataPoint";
    }

    /**
     * 按悬浮提示的内容生成提示文字并记下.
     */
    public String createHotTooltip(AttrContents attrContents) {
        // With no contents or series label, the existing tooltip is left unchanged and an empty
        // string is returned.
        if (attrContents == null || attrContents.getSeriesLabel() == null) {
            return "";
        }
        DataPointLabelInfo info = new DataPointLabelInfo();
        info.setSeriesLabelContents(attrContents);
        String tip = info.createLabelText(this);
        setTooltip(tip);
        return tip;
    }

    /**
     * 标签模板${CATEGORY} ${SERIES} ${VALUE} ${PERCENT} ${BR}所用的参数.
     */
    public ParameterProvider[] getParameters4Labels(AttrContents attrContents) {
        // Formatted values: the value and percentage use the label formats, and the names are the
        // display strings.
        return new Parameter[]{
                new Parameter("Category", getCategoryName()),
                new Parameter("Series", getSeriesName()),
                new Parameter("BR", AttrContents.RelineSeparation),
                new Parameter("PERCENT", getPercentParaString(attrContents)),
                new Parameter("Value", getValueParaString(getValue(), attrContents))
        };
    }

    /**
     * 未格式化的标签参数.
     */
    public ParameterProvider[] getPureParameters4Labels(AttrContents attrContents) {
        // The same parameter names, but carrying the raw name objects and the unformatted numbers
        // as Double.
        return new Parameter[]{
                new Parameter("Category", getCategoryOriginalName()),
                new Parameter("Series", getSeriesOriginalName()),
                new Parameter("BR", AttrContents.RelineSeparation),
                new Parameter("PERCENT", new Double(percentValue)),
                new Parameter("Value", new Double(getValue()))
        };
    }

    /**
     * 超链所用的参数.
     */
    public NameSpace getParas4Hyperlink() {
        // Only category, series and value, with raw objects; there is no percentage.
        return ParameterMapNameSpace.create(new ParameterProvider[]{
                new Parameter("CATEGORY", getCategoryOriginalName()),
                new Parameter("SERIES", getSeriesOriginalName()),
                new Parameter("VALUE", new Double(getValue()))
        });
    }

    /**
     * 记下单个数据点的标签文字, 一般的数据点不需要.
     */
    public void setIndividualLabelText(String labelText, AttrContents attrContents) {
    }

    /**
     * 模板中是否含有参数, 不分大小写.
     */
    public boolean containsPara(String tpl, String para) {
        // A case-insensitive substring test. Example: a template "${value}" and para "${VALUE}"
        // give true.
        return tpl != null && para != null && tpl.toUpperCase().indexOf(para.toUpperCase()) >= 0;
    }

    /**
     * 按标签的格式显示值, 没有格式时去掉多余的小数.
     */
    public String getValueParaString(double v, AttrContents attrContents) {
        // The default pattern shows up to ten decimals and drops trailing zeros. Example: 3.50
        // gives "3.5" and 2.0 gives "2".
        Format format = attrContents == null ? null : attrContents.getFormat();
        if (format == null) {
            format = new DecimalFormat("#.##########");
        }
        return format.format(new Double(v));
    }

    /**
     * 按百分比格式显示占比.
     */
    public String getPercentParaString(AttrContents attrContents) {
        // The % pattern multiplies by 100 and keeps up to two decimals. Example: 0.125 gives
        // "12.5%".
        Format format = attrContents == null ? null : attrContents.getPercentFormat();
        if (format == null) {
            format = new DecimalFormat("#.##%");
        }
        return format.format(new Double(percentValue));
    }

    /**
     * 对数据点使用条件
     */
    public boolean evalWithCondition(Condition condition, Calculator calculator) {
        // A null condition never matches.
        return condition == null ? false : condition.eval(this, calculator);
    }

    /**
     * 根据条件的列名返回数据点对应的值: 系列序号(从1起)、系列名、分类名、值, 无匹配时返回null.
     */
    public Object toResult(CommonCondition condition) {
        String name = condition.getColumnName();
        // Indices are reported counting from 1. Example: seriesIndex 0 gives 1.
        if (ComparatorUtils.equals(name, ChartConstants.SERIES_INDEX) || ArrayUtils.contains(ChartConstants.SERIES_INDEX_KEYS, name)) {
            return new Integer(seriesIndex + 1);
        } else if (ComparatorUtils.equals(name, ChartConstants.SERIES_NAME) || ArrayUtils.contains(ChartConstants.SERIES_NAME_KEYS, name)
                || ComparatorUtils.equals(name, ChartConstants.PROJECT_ID) || ArrayUtils.contains(ChartConstants.PROJECT_ID_KEYS, name)) {
            return seriesName;
        } else if (ComparatorUtils.equals(name, ChartConstants.CATEGORY_INDEX) || ArrayUtils.contains(ChartConstants.CATEGORY_INDEX_KEYS, name)) {
            return new Integer(categoryIndex + 1);
        } else if (ComparatorUtils.equals(name, ChartConstants.CATEGORY_NAME) || ArrayUtils.contains(ChartConstants.CATEGORY_NAME_KEYS, name)) {
            return categoryName;
        } else if (ComparatorUtils.equals(name, ChartConstants.VALUE) || ArrayUtils.contains(ChartConstants.VALUE_KEYS, name)) {
            // A null value gives null rather than 0, so a condition on the value sees no number.
            return valueIsNull ? null : new Double(value);
        }
        return null;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DataPoint)) {
            return false;
        }
        DataPoint dp = (DataPoint) obj;
        // Only the indices, the value and its null flag, the display names and the glyph are
        // compared; the raw names, percentage, label, style and tooltip are not.
        return dp.seriesIndex == seriesIndex
                && dp.categoryIndex == categoryIndex
                && dp.value == value
                && dp.valueIsNull == valueIsNull
                && ComparatorUtils.equals(dp.seriesName, seriesName)
                && ComparatorUtils.equals(dp.categoryName, categoryName)
                && ComparatorUtils.equals(dp.drawImpl, drawImpl);
    }

    public Object clone() throws CloneNotSupportedException {
        // drawImpl and dataLabel are replaced by clones, so changes to the copy's glyph or label
        // don't reach the original; other fields are as super.clone leaves them.
        DataPoint dp = (DataPoint) super.clone();
        if (drawImpl != null) {
            dp.drawImpl = (Glyph) drawImpl.clone();
        }
        if (dataLabel != null) {
            dp.dataLabel = (TextGlyph) dataLabel.clone();
        }
        return dp;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        // The tooltip and label are written only when set; the raw names, percentage and style are
        // not written.
        JSONObject jo = super.toJSONObject(repo);
        jo.put("seriesIndex", seriesIndex);
        jo.put("categoryIndex", categoryIndex);
        jo.put("seriesName", seriesName);
        jo.put("categoryName", categoryName);
        jo.put("value", value);
        jo.put("valueIsNull", valueIsNull);
        if (tooltip != null) {
            jo.put("tooltip", tooltip);
        }
        if (dataLabel != null) {
            jo.put("dataLabel", dataLabel.toJSONObject(repo));
        }
        return jo;
    }
}
