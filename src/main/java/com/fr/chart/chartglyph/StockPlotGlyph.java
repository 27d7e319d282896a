/*
 * Builds and draws a candlestick (K-line) plot with an optional volume bar for each category.
 * layoutDataSeriesGlyph walks the first series. For each non-null DataPoint4Stock, dealEveryShape
 * turns its volume, open, high, low and close values into screen shapes and stores them back on
 * the point: a high-low line, a body or close mark, and a volume bar on the second axis. The close
 * positions then feed the trend line. The up/down style fields pick body, border and line colors.
 * An error image, when set, replaces series layout and is painted centered in the plot. The style
 * fields go to JSON either in full or only where they differ from plot defaults.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * 
 * 股票图形
 *
 */
public class StockPlotGlyph extends RectanglePlotGlyph {
    public final static String XML_TAG = "StockPlotGlyph";
    private static final long serialVersionUID = 3316033411141629460L;

    // k线图各序列对应的值
    private final static int VOLUME = 0; // 成交量
    /**
     * These indices address the array returned by getStockValues: volume at 0, then open, high,
     * low and close at 1 to 4.
     */
    private final static int OPEN = 1; // 开盘线
    private final static int HIGH = 2; // 最高线

    private final static int LOW = 3; // 最低线
    private final static int CLOSE = 4; // 收盘线
    /**
     * When non-null, layoutDataSeriesGlyph builds no shapes and draw paints this image centered in
     * the plot instead.
     */
    private Image errorImage;// 数据错误时需显示的图片
    private String errorToopTip;// 数据错误悬浮时显示的文字
    /**
     * The high-low style and color apply only to points with no open value; otherwise dealUpDown
     * colors the line with the up or down bar background.
     */
    private int highLowLineStyle = 1;// k线图最高最低线线型
    private Color highLowLineColor = Color.gray;// k线图最高最低线颜色

    private int upBarBorderLineStyle = 1;// 涨边框线型
    private Color upBarBorderLineBackground = Color.red;// 涨边框颜色
    private Color upBarBackground = Color.red;// 涨背景颜色

    private int downBarBorderLineStyle = 1;// 跌边框线型
    private Color downBarBorderLineBackground = Color.green;// 跌边框颜色
    private Color downBarBackground = Color.green;// 跌背景颜色

    /**
     * 设置数据错误时需要显示的图片
     * @param image
     */
    public void setErrorImage(Image image) {
        this.errorImage = image;
    }

    public Image getErrorImage() {
        return this.errorImage;
    }

    /**
     * 
     * 设置数据错误时悬浮所提示的文字
     *
     */
    public void setErrorToopTip(String error) {
        this.errorToopTip = error;
    }

    public String getErrorToopTip() {
        return this.errorToopTip;
    }

    /**
     * 设置涨边框线型
     */
    public void setUpBarBorderLineStyle(int lineStyle) {
        this.upBarBorderLineStyle = lineStyle;
    }

    /**
     * 设置涨边框颜色
     */
    public void setUpBarBorderLineBackground(Color color) {
        this.upBarBorderLineBackground = color;
    }

    /**
     * 设置涨边框内部填充色
     */
    public void setUpBarBackground(Color color) {
        this.upBarBackground = color;
    }

    /**
     * 设置跌边框线型
     */
    public void setDownBarBorderLineStyle(int lineStyle) {
        this.downBarBorderLineStyle = lineStyle;
    }

    /**
     * 设置跌边框颜色
     */
    public void setDownBarBorderLineBackground(Color color) {
        this.downBarBorderLineBackground = color;
    }

    /**
     * 设置跌边框内部填充色
     */
    public void setDownBarBackground(Color color) {
        this.downBarBackground = color;
    }

    /**
     * 布局坐标轴
     */
    public void layoutAxisGlyph(int currentIndex) {
        // Lays out the x axis, the y axis and the second (volume) axis together.
        layoutDoubleAxisGlyph(getxAxisGlyph(), getyAxisGlyph(), getSecondAxisGlyph(), currentIndex);
    }

    public void doLayout(DataSheetGlyph sheetGlyph) {
        // The data sheet starts at the x axis's absolute left edge, which is plot x plus the axis
        // offset inside the plot, and its columns use the axis unit length.
        sheetGlyph.setBeginX(getxAxisGlyph().getBounds().getX() + this.getBounds().getX());
        sheetGlyph.setUnitLength(getxAxisGlyph().getUnitLen());
        Rectangle2D rec = this.getBounds();
        // Width is reset so the plot ends where the x axis ends: with plot x 50, axis x 30 and
        // axis length 400, beginX is 80 and width becomes 80 + 400 - 50 = 430; x, y and height are
        // kept.
        rec.setRect(rec.getX(), rec.getY(), sheetGlyph.getBeginX() + getxAxisGlyph().getAxisLength() - rec.getX(),
                rec.getHeight());
        this.setBounds(rec);
        sheetGlyph.setCrossValue(getxAxisGlyph().getCrossValue());
        sheetGlyph.setArrowValue(getxAxisGlyph().getArrowValue());

    }

    /**
     * 
     * 显示坐标轴标签的表格
     *
     */
    public DataSheetGlyph createDataSheetGlyph(DataSheet ds, LegendItem[] items) {
        return createSheetGlyphAndNotShowAxisGlyph(ds, items);
    }

    /**
     * 布局数据序列
     */
    public void layoutDataSeriesGlyph(int currentIndex) {
        // With an error image set no data shapes are built, and draw shows the image instead.
        if (this.getErrorImage() != null) {
            return;
        }
        // Pixel position of the second axis's cross value, used as the bottom edge of volume bars;
        // 0 when there is no second axis.
        double y2Cross = getSecondAxisGlyph() != null ? getSecondAxisGlyph().getCrossValueInPlot() : 0;
        double width_one = getxAxisGlyph().getUnitLen();
        // 宽度取单位长度的一半左右,至少为1
        double width = Math.max(width_one - (int) ((width_one / 2)), 1);
        // Volume bars use the truncated width, so 4.6 becomes 4, while the body keeps the
        // fractional width.
        double bar_width = (int) width;
        DataSeries ds = getSeries(0);
        // The first pass counts non-null points so the trend-line arrays are sized exactly; the
        // second pass must skip the same points to keep j inside them.
        int count = 0;
        for (int i = 0; i < ds.getDataPointCount(); i++) {
            DataPoint dp = ds.getDataPoint(i);
            if (!dp.isValueIsNull()) {
                count++;
            }
        }
        double[] xPos = new double[count];
        double[] yPos = new double[count];
        double[] values = null;
        DataPoint4Stock dp = null;
        int j = 0;
        for (int i = 0, len = ds.getDataPointCount(); i < len; i++) {
            // Every point of the series must be a DataPoint4Stock, or this cast fails.
            dp = (DataPoint4Stock) ds.getDataPoint(i);
            if (dp.isValueIsNull()) {
                continue;
            }
            values = dp.getStockValues();
            double value = values[CLOSE];
            // Adding 0.5 to the tick index puts x at the middle of the category slot.
            float x = (float) getxAxisGlyph().getPoint2D(getxAxisGlyph().getTickIndex4Value(i) + 0.5).getX();// 高低线
            // The close price's pixel y, clamped into the plot height, is what the trend line
            // follows.
            float y = getValueInBounds((float) getyAxisGlyph().getPoint2D(value).getY());
            dealEveryShape(dp, i, width, y2Cross, bar_width);
            // xPos and yPos hold only non-null points, so once nulls occur their indices no longer
            // match data point indices.
            xPos[j] = x;
            yPos[j] = y;
            j++;
        }
        // 趋势线
        trendLineFitting(xPos, yPos, ds);
    }

    /**
     * The caller passes the full body width as shapeWidth. The branch depends on which of
     * volume and open are NaN: neither gives a volume bar plus candle; NaN volume gives only a
     * candle; NaN open gives a volume bar plus a close mark; both NaN give only the close mark.
     */
    private void dealEveryShape(DataPoint4Stock dp, int index, double shapeWidth, double y2Cross, double bar_width) {
        // A NaN volume or open chooses among the four branches below; high, low and close are
        // mapped in every case.
        double[] values = dp.getStockValues();
        double volume = values[VOLUME];
        double open = values[OPEN];
        double high = values[HIGH];
        double low = values[LOW];
        double close = values[CLOSE];
        // Computed the same way as in the caller, so the line, body and volume bar share the
        // category center.
        float x = (float) getxAxisGlyph().getPoint2D(getxAxisGlyph().getTickIndex4Value(index) + 0.5).getX();// 高低线
        float highY = getValueInBounds((float) getyAxisGlyph().getPoint2D(high).getY());
        float lowY = getValueInBounds((float) getyAxisGlyph().getPoint2D(low).getY());
        float openY = getValueInBounds((float) getyAxisGlyph().getPoint2D(open).getY());
        float closeY = getValueInBounds((float) getyAxisGlyph().getPoint2D(close).getY());
        // The vertical high-low line runs from the clamped high pixel to the clamped low pixel. It
        // is attached to the point before any branch runs, so each branch only styles it.
        FoldLine fl = new FoldLine();
        GeneralPath gp = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        gp.moveTo(x, highY);
        gp.lineTo(x, lowY);
        fl.setGeneralPath(gp);
        dp.setHighLowLine(fl);
        // 上下线
        ShapeGlyph pgPart = new ShapeGlyph();
        // The body glyph is registered on the point first; each branch then sets its shape.
        dp.setDrawImpl(pgPart);
        // 如果成交量和开盘线为空,在收盘处画线宽为1的图形
        if (Double.isNaN(volume) && Double.isNaN(open)) {
            // Close mark: a strip 1 pixel high at the close height, spanning x - shapeWidth to x.
            Rectangle2D.Double rec = new Rectangle2D.Double(x - shapeWidth, closeY, shapeWidth, 1);
            pgPart.setShape(rec);
            // Conditional styles and series colors decide this mark's look, while the high-low
            // line takes the configured high-low color and style.
            pgPart.dealCondition(getConditionCollection(), dp, createColors4Series());
            fl.getLineStyleInfo().getAttrLineColor().setSeriesColor(highLowLineColor);
            fl.getLineStyleInfo().getAttrLineStyle().setLineStyle(highLowLineStyle);
        } else if (Double.isNaN(volume)) {
            // 数据直接设置在DataPoint4Stock里面了
            dealUpDown(openY, closeY, x, fl, pgPart, shapeWidth, null);
        } else if (Double.isNaN(open)) {
            // The volume branches read the second axis directly, so they need one. The bar's top
            // is the volume's pixel y and it reaches down to the cross value's pixel y: volume at
            // y 120 and cross at y 300 give a bar 180 high, bar_width wide and centered on x.
            double volumeBegin = getSecondAxisGlyph().getPoint2D(volume).getY();
            double volumeHeight = getSecondAxisGlyph().getPoint2D(y2Cross).getY() - volumeBegin;
            ShapeGlyph sg = new ShapeGlyph();
            Rectangle2D rect = new Rectangle2D.Double(x - (bar_width / 2), volumeBegin, bar_width, volumeHeight);
            sg.setShape(rect);
            dp.setVolumeGlyph(sg);
            sg.dealCondition(getConditionCollection(), dp, createColors4Series());

            Rectangle2D.Double rec = new Rectangle2D.Double(x - shapeWidth, closeY, shapeWidth, 1);
            pgPart.setShape(rec);
            pgPart.dealCondition(getConditionCollection(), dp, createColors4Series());
            fl.getLineStyleInfo().getAttrLineColor().setSeriesColor(highLowLineColor);
            fl.getLineStyleInfo().getAttrLineStyle().setLineStyle(highLowLineStyle);
        } else {
            // 交易量
            double volumeBegin = getSecondAxisGlyph().getPoint2D(volume).getY();
            double volumeHeight = getSecondAxisGlyph().getPoint2D(y2Cross).getY() - volumeBegin;
            ShapeGlyph sg = new ShapeGlyph();
            Rectangle2D rect = new Rectangle2D.Double(x - (bar_width / 2), volumeBegin, bar_width, volumeHeight);
            sg.setShape(rect);
            dp.setVolumeGlyph(sg);
            // The volume bar goes to dealUpDown after dealCondition, so the up or down color is
            // the last background set on it.
            sg.dealCondition(getConditionCollection(), dp, createColors4Series());

            // 上下线
            dealUpDown(openY, closeY, x, fl, pgPart, shapeWidth, sg);
        }
    }

    /**
     * k线图有可能悬浮超出范围。
     * @param value
     * @return 没超过范围用原来的值，否则用最大值或者最小值
     */
    private float getValueInBounds(float value) {
        // Clamps a pixel y into [0, plot height]: with height 200, -15 becomes 0 and 230 becomes
        // 200, so values outside the axis range draw at the plot edge.
        if (value < 0) {
            value = 0;
        }
        if (value > getBounds().getHeight()) {
            value = (float) getBounds().getHeight();
        }
        return value;
    }

    @Override
    protected Rectangle2D getDataPointLabelBoundsWithPosition(Dimension2D dimension, Rectangle2D floatRect, int position) {
        // Centers the label inside floatRect, then moves it 3 pixels left.
        return new Rectangle2D.Double(floatRect.getX() + (floatRect.getWidth() - dimension.getWidth()) / 2 - 3,
                floatRect.getY() + (floatRect.getHeight() - dimension.getHeight()) / 2, dimension.getWidth(),
                dimension.getHeight());
    }

    private void dealUpDown(double openY, double closeY, double x, FoldLine fl, ShapeGlyph pgPart, double shapeWidth,
            ShapeGlyph sg) {
        // Screen y grows downward, so openY > closeY means close sits above open and the up colors
        // apply; with openY 120 and closeY 80 the body spans y 80 to 120, centered on x. Equal
        // values take the down branch with a zero-height body.
        if (openY > closeY) {
            Rectangle2D.Double rec = new Rectangle2D.Double(x - shapeWidth / 2, closeY, shapeWidth, openY
                    - closeY);
            pgPart.setBackground(ColorBackground.getInstance(upBarBackground));
            pgPart.setBorderColor(upBarBorderLineBackground);
            pgPart.setBorderStyle(upBarBorderLineStyle);
            pgPart.setShape(rec);
            // The high-low line takes the body fill color, not highLowLineColor.
            fl.getLineStyleInfo().getAttrLineColor().setSeriesColor(upBarBackground);
            // sg is null when the point has no volume bar.
            if (sg != null) {
                sg.setBackground(ColorBackground.getInstance(upBarBackground));
            }
        } else {
            Rectangle2D.Double rec = new Rectangle2D.Double(x - shapeWidth / 2, openY, shapeWidth, closeY
                    - openY);
            pgPart.setBackground(ColorBackground.getInstance(downBarBackground));
            pgPart.setBorderColor(downBarBorderLineBackground);
            pgPart.setBorderStyle(downBarBorderLineStyle);
            pgPart.setShape(rec);
            fl.getLineStyleInfo().getAttrLineColor().setSeriesColor(downBarBackground);
            if (sg != null) {
                sg.setBackground(ColorBackground.getInstance(downBarBackground));
            }
        }
    }

    /**
     * 画K线图
     */
    public void draw(Graphics graph, int currentIndex) {
        Graphics2D g2d = (Graphics2D) graph;
        // Moves to the plot origin so the image is centered in local coordinates, and moves back
        // before the superclass draws.
        g2d.translate(getBounds().getX(), getBounds().getY());
        if (errorImage != null) {
            // With bounds 400x300 and a 100x50 image, the image lands at (150, 125).
            int x = (int) (getBounds().getWidth() - errorImage.getWidth(null)) / 2;
            int y = (int) (getBounds().getHeight() - errorImage.getHeight(null)) / 2;
            g2d.drawImage(errorImage, x, y, null);
        }
        g2d.translate(-getBounds().getX(), -getBounds().getY());
        super.draw(g2d, currentIndex);
    }

    public boolean equals(Object ob) {
        // Only the type and the superclass state are compared; the stock style fields and error
        // image are not.
        return ob instanceof StockPlotGlyph && super.equals(ob);
    }

    public String getPlotGlyphType() {
        return XML_TAG;
    }

    public String getChartType() {
        return "Stock";
    }

    public boolean isSupportLegend() {
        return false;
    }

    public JSONObject toJSONObject(Repository rep) throws JSONException {
        // The error image is written through the repository when present. Null colors are left
        // out, while line styles and the tooltip are always put.
        JSONObject jo = super.toJSONObject(rep);
        if (errorImage != null) {
            ChartBaseUtils.image2JS(rep, jo, errorImage);
        }
        jo.put("errorToopTip", this.errorToopTip);
        jo.put("upBarBorderLineStyle", upBarBorderLineStyle);
        if (upBarBorderLineBackground != null) {
            jo.put("upBarBorderLineBackground", StableUtils.javaColorToCSSColor(upBarBorderLineBackground));
        }
        if (upBarBackground != null) {
            jo.put("upBarBackground", StableUtils.javaColorToCSSColor(upBarBackground));
        }
        jo.put("downBarBorderLineStyle", downBarBorderLineStyle);
        if (downBarBorderLineBackground != null) {
            jo.put("downBarBorderLineBackground", StableUtils.javaColorToCSSColor(downBarBorderLineBackground));
        }
        if (downBarBackground != null) {
            jo.put("downBarBackground", StableUtils.javaColorToCSSColor(downBarBackground));
        }
        jo.put("highLowLineStyle", highLowLineStyle);
        if (highLowLineColor != null) {
            jo.put("highLowLineColor", StableUtils.javaColorToCSSColor(highLowLineColor));
        }
        return jo;
    }

    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();
        // Each stock attribute is written only if it differs from its PLOT_DEFAULT entry, so the
        // JSON carries only changed settings.
        HashMap defaultMap = ChartDefaultConfig.PLOT_DEFAULT;
        if (!ComparatorUtils.equals(defaultMap.get("upBarBorderLineStyle"), upBarBorderLineStyle)) {
            jo.put("upBarBorderLineStyle", upBarBorderLineStyle);
        }
        if (!ComparatorUtils.equals(defaultMap.get("upBarBorderLineBackground"), upBarBorderLineBackground)) {
            jo.put("upBarBorderLineBackground", StableUtils.javaColorToCSSColor(upBarBorderLineBackground));
        }

        if (!ComparatorUtils.equals(defaultMap.get("upBarBackground"), upBarBackground)) {
            jo.put("upBarBackground", StableUtils.javaColorToCSSColor(upBarBackground));
        }

        if (!ComparatorUtils.equals(defaultMap.get("downBarBorderLineStyle"), downBarBorderLineStyle)) {
            jo.put("downBarBorderLineStyle", downBarBorderLineStyle);
        }

        if (!ComparatorUtils.equals(defaultMap.get("downBarBorderLineBackground"), downBarBorderLineBackground)) {
            jo.put("downBarBorderLineBackground", StableUtils.javaColorToCSSColor(downBarBorderLineBackground));
        }

        if (!ComparatorUtils.equals(defaultMap.get("downBarBackground"), downBarBackground)) {
            jo.put("downBarBackground", StableUtils.javaColorToCSSColor(downBarBackground));
        }

        if (!ComparatorUtils.equals(defaultMap.get("highLowLineStyle"), Integer.valueOf(highLowLineStyle))) {
            jo.put("highLowLineStyle", highLowLineStyle);
        }

        if (!ComparatorUtils.equals(defaultMap.get("highLowLineColor"), highLowLineColor)) {
            jo.put("highLowLineColor", StableUtils.javaColorToCSSColor(highLowLineColor));
        }

        return jo;
    }

    public JSONObject exportDataConfigObject() throws JSONException {
        // Flattens every series into two parallel arrays, category names and each point's stock
        // values, in series then point order; null points are included.
        JSONObject jo = new JSONObject();
        JSONArray categories = new JSONArray();
        JSONArray values = new JSONArray();
        jo.put("category", categories);
        jo.put("value", values);
        int seriesSize = getSeriesSize();
        for (int i = 0; i < seriesSize; i++) {
            DataSeries ds = getSeries(i);
            int dataPointCount = ds.getDataPointCount();
            for (int j = 0; j < dataPointCount; j++) {
                DataPoint4Stock dp = (DataPoint4Stock) ds.getDataPoint(j);
                categories.put(dp.getCategoryName());
                values.put(dp.getStockValues());
            }
        }
        return jo;
    }
}
