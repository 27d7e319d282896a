/*
 * Places the parts of a chart inside the chart's bounds: the title, the legend, a heat-map colour
 * control bar on some maps, the data sheet, and the plot area with its axes. doLayout runs a fixed
 * sequence in which one remaining rectangle is narrowed in place by each step: the change-chart
 * strip, the border, the padding, the title, the legend, then a data sheet strip cut from the
 * bottom; the plot takes whatever is left. The padding step writes WIDTH_GAP and HEIGHT_GAP into
 * static fields that the title and legend steps then read. Those gaps are therefore shared by
 * every layout in the process and hold the values of the most recent call. Before the real legend
 * is placed, a trial legend and axis layout on a copy of the rectangle sets the data sheet's
 * per-category unit length.
 */
package com.fr.chart.chartglyph;

import com.fr.base.DoubleDimension2D;
import com.fr.base.GraphHelper;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.base.ChartEnumDefinitions;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.stable.StringUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * 图表图形布局
 *
 */
public class ChartGlyphLayout {
    /**
     * 图表的缺省宽度
     */
    private static final double DEFAULT_WIDTH = 507;
    /**
     * 图表缺省高度
     */
    private static final double DEFAULT_HEIGHT = 340;
    /**
     * 图表的缺省间隔
     * 是一个常规的间隔，如果当前volume宽高小于缺省宽高
     * 则在当前的缺省间隔基础上减小间隔，如果volume宽高大于缺省宽高
     * 则在当前的缺省间隔的基础上增大间隔
     */
    private static final double DEFAULT_GAP = 8;
    /**
     * 缺省间隔的最小值
     */
    private static final double MIN_GAP = 4;
    /**
     * 缺省间隔的最大值
     */
    private static final double MAX_GAP = 16;
    /**
     * 图表一个像素间隔
     * 每增长100个像素则缺省间隔就加1个像素
     * 每减少100个像素则缺省间隔就减1个像素
     */
    private static final double INCRE_ONE_PIX = 100;
    /**
     * 图表宽度间隔
     */
    private static double WIDTH_GAP = 8;
    /**
     * 图表高度间隔
     */
    private static double HEIGHT_GAP = 8;
    /**
     * 图表更多按钮高度
     */
    private static double CHART_CHANGE_HEIGHT = 20;
    /**
     * 坐标轴箭头的大小
     */
    public static double ARROW_WIDTH = 10;
    /**
     * Height kept free above the plot when the y axis shows an arrow; ARROW_WIDTH is taken off the
     * plot's width when the x axis shows one.
     */
    public static double ARROW_HEIGHT = 5;
    /**
     * 判断地图控件是否有足够空间时额外预留的间隔
     */
    private static int TEST_GAP = 30;
    /**
     * 地图控件和图例之间的间隔
     */
    private static int COMBINE_GAP = 22;
    /**
     * 创建颜色按钮时的字体高度
     */
    private static int FONT_HEIGHT = 12;
    /**
     * 字与颜色条的距离
     */
    private static int SHORT_WIDTH_GAP = 5;
    /**
     * Vertical gap added into the height of a control bar placed above or below the map.
     */
    private static int SHORT_HEIGHT_GAP = 10;


    /**
     * 布置CHART里面的各个图形GLYPH的位置
     *
     * @param chartGlyph 需要布置的图形
     * @param dpi dpi
     */
    public static void doLayout(ChartGlyph chartGlyph, int dpi) {
        // Without a chart or its bounds there is nothing to place, so no glyph is touched.
        if (chartGlyph == null || chartGlyph.getBounds() == null) {
            return;
        }

        // totleChartRect is handed to the legend as the whole chart area, while restChartRect is
        // the rectangle that each following step narrows in place.
        Rectangle2D totleChartRect = chartGlyph.getBounds();
        Rectangle2D restChartRect = chartGlyph.getBounds();

        // The steps must keep this order because each one cuts from what the previous step left.
        // The change-chart strip comes first, so it sits outside the border and the padding.
        preMoreChangeChart(chartGlyph, restChartRect);

        preGap4ChartBorder(chartGlyph, restChartRect);

        preGap4ChartInPadding(restChartRect);

        //titleGlyph的位置布置
        titleGlyphDoLayout(restChartRect, chartGlyph.getTitleGlyph(), dpi);

        // This works on a copy of the remaining rectangle, so restChartRect is unchanged when the
        // real legend layout below starts.
        calculatorDataSheetCateUnitLength(totleChartRect, restChartRect, chartGlyph, dpi);


        //图例的位置布置
        legendDoLayoutWithLeftBounds(totleChartRect, restChartRect, chartGlyph, dpi);

        //数据表位置的初步确定
        makeSureDataSheetBounds(restChartRect, chartGlyph, dpi);

        //绘图区的位置布置
        plotDoLayout(restChartRect, chartGlyph, dpi);

        //数据表的重新布局
        dataSheetDoLayoutWithPlotGlyph(chartGlyph);
    }

    /**
     * 在剩余区域的底部为数据表预留位置，并从剩余区域中切除该部分
     *
     * @param restBounds 图表剩余的内区域，即余下图形所能占用的边界大小
     */
    public static void makeSureDataSheetBounds(Rectangle2D restBounds, ChartGlyph chartGlyph, int dpi) {
        DataSheetGlyph dataSheetGlyph = chartGlyph.getDataSheetGlyph();
        if (dataSheetGlyph == null) {
            return;
        }

        //数据表的首选高度
        double height = dataSheetGlyph.getPrefferedSize(chartGlyph, dpi).getHeight();
        //dataSheet的在restbounds中的区域
        Rectangle2D.Double dataBounds = new Rectangle2D.Double(restBounds.getX(), restBounds.getY() + restBounds.getHeight() - height, restBounds.getWidth(), height);

        //切除dataSheet的区域占用的部分
        restBounds.setRect(restBounds.getX(), restBounds.getY(), restBounds.getWidth(), restBounds.getHeight() - height);
        // Example: with the remaining area at y=50 and height 300, and a sheet height of 60, the
        // sheet is placed at y=290 and the remaining height becomes 240.
        dataSheetGlyph.setBounds(dataBounds);
    }

    /**
     * 为更多图表按钮留下位置
     *
     * @param chartGlyph chartGlyph
     * @param bounds     bounds
     */
    private static void preMoreChangeChart(ChartGlyph chartGlyph, Rectangle2D bounds) {
        if (chartGlyph.isUseChangeChart()) {
            // Moves the top edge down by 20 and shrinks the height by the same 20, leaving the
            // width unchanged.
            bounds.setFrame(bounds.getX(), bounds.getY() + CHART_CHANGE_HEIGHT,
                    bounds.getWidth(), bounds.getHeight() - CHART_CHANGE_HEIGHT);
        }
    }


    /**
     * 为图表边框留下略微空间
     *
     * @param chartGlyph 图形装饰器
     * @param bounds     bounds的大小and宽度
     */
    public static void preGap4ChartBorder(ChartGlyph chartGlyph, Rectangle2D bounds) {
        // Takes the border's line size off all four sides. For example, a 1-pixel border on a
        // 500×300 area gives x+1, y+1 and 498×298.
        double borderSize = GraphHelper.getLineStyleSize(chartGlyph.getBorderStyle());
        bounds.setFrame(bounds.getX() + borderSize,
                bounds.getY() + borderSize,
                bounds.getWidth() - 2 * borderSize,
                bounds.getHeight() - 2 * borderSize);
    }

    /**
     * 图表内部里面预留出比较适用的空间
     *
     * @param bounds bounds的大小and宽度
     */
    public static void preGap4ChartInPadding(Rectangle2D bounds) {
        //动态计算间隔
        WIDTH_GAP = Math.min(MAX_GAP, Math.max(MIN_GAP,
                DEFAULT_GAP + (bounds.getWidth() - DEFAULT_WIDTH) / INCRE_ONE_PIX));
        // Each gap grows by 1 for every 100 pixels above the default size and is clamped to 4..16.
        // Example: width 707 gives 8+2=10, width 207 gives 5, and width 1507 gives 18, clamped to
        // 16. Height 340 gives exactly 8.
        HEIGHT_GAP = Math.min(MAX_GAP, Math.max(MIN_GAP,
                DEFAULT_GAP + (bounds.getHeight() - DEFAULT_HEIGHT) / INCRE_ONE_PIX));
        // 图表内部需要留点距离，那样边界就美化多了
        bounds.setFrame(bounds.getX() + WIDTH_GAP,
                bounds.getY() + HEIGHT_GAP,
                bounds.getWidth() - 2 * WIDTH_GAP,
                bounds.getHeight() - 2 * HEIGHT_GAP);
    }

    /**
     * 布置图表标题的位置
     *
     * @param bounds     bounds的大小和位置
     * @param titleGlyph 图表标题装饰器
     * @param dpi        dpi
     */
    public static void titleGlyphDoLayout(Rectangle2D bounds,
                                          TitleGlyph titleGlyph, int dpi) {
        // A missing title, empty title text or hidden title leaves the bounds as they are.
        if (titleGlyph == null || StringUtils.isEmpty(titleGlyph.getText()) || !titleGlyph.isVisible()) {
            return;
        }

        // Passes the padding gaps just computed, so this step must run after
        // preGap4ChartInPadding.
        titleGlyph.layoutTitleAndRefreshChartBounds(bounds, WIDTH_GAP, HEIGHT_GAP, dpi);
    }

    /**
     * 布置图例的位置
     *
     * @param chartBounds 图表的总大小
     * @param remainsBounds 图表剩余大小
     * @param chartGlyph  chartGlyph
     * @param dpi         dpi
     */
    public static void legendDoLayoutWithLeftBounds(Rectangle2D chartBounds, Rectangle2D remainsBounds, ChartGlyph chartGlyph, int dpi) {
        LegendGlyph legendGlyph = chartGlyph.getLegendGlyph();
        if (legendGlyph == null || !legendGlyph.isVisible()) {
            return;
        }

        // A map plot is recognised by its type string; only then does the control-bar path run.
        if (chartGlyph.getPlotGlyph() != null && ComparatorUtils.equals(chartGlyph.getPlotGlyph().getPlotGlyphType(), "MapPlotGlyph")) {
            mapLegendDoLayoutWithLeftBounds(chartBounds, remainsBounds, chartGlyph, dpi, legendGlyph);
        } else {
            //非地图直接绘制图例
            legendGlyph.layoutLegendAndRefreshChartBounds(chartBounds, remainsBounds, WIDTH_GAP, HEIGHT_GAP, dpi);
        }
    }

    // 位置取值：1上、2左、3下、4右、8右上
    private static void mapLegendDoLayoutWithLeftBounds(Rectangle2D chartBounds, Rectangle2D remainsBounds, ChartGlyph chartGlyph, int dpi, LegendGlyph legendGlyph) {
        // The cast relies on the type-string check made by the caller.
        MapPlotGlyph mapPlotGlyph = (MapPlotGlyph) chartGlyph.getPlotGlyph();
        boolean isMapType = mapPlotGlyph.getMapType() != ChartEnumDefinitions.MapType.Map_Normal;
        boolean isHeatMap = mapPlotGlyph.isHeatMap();
        // The control bar is built only for SVG maps whose map type is the normal one or which are
        // heat maps. All other maps get an ordinary legend.
        if (mapPlotGlyph.isSvgMap() && (!isMapType || isHeatMap)) {
            int position = legendGlyph.getPosition();
            //有svg地图或者图表类型为热力类型
            MapHotAreaColor hotColor = mapPlotGlyph.getAreaColors();
            //设置文字属性
            TextAttr chartTextAttr = new TextAttr();
            if (legendGlyph.getFont() != null) {
                chartTextAttr.setFRFont(legendGlyph.getFont());
            } else {
                // When the legend has no font of its own, a fixed 9-point black plain font is used
                // for measuring and drawing the bar labels.
                chartTextAttr.setFRFont(FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 9f, Color.black));
            }
            //计算颜色条的宽高
            Dimension2D controlBarDimension = getControlBarDimension(position, hotColor, remainsBounds, chartTextAttr, dpi);

            boolean haveRoomForCreate = false;
            Rectangle2D.Double legendBounds = null;
            // Only positions 1 (top) and 3 (bottom) count as horizontal. Every other value,
            // including 8 (top right), is handled as a side position.
            if (position != 1 && position != 3) {
                //在左右两侧，控件和图例上下排列
                double height = controlBarDimension.getHeight() + 2 * HEIGHT_GAP + TEST_GAP;
                haveRoomForCreate = height < remainsBounds.getHeight();
                legendBounds = new Rectangle2D.Double(
                        remainsBounds.getX(),
                        remainsBounds.getY(),
                        remainsBounds.getWidth(),
                        remainsBounds.getHeight() - height);
            } else {
                //在上下两侧，控件和图例左右排列
                double width = controlBarDimension.getWidth() + 2 * WIDTH_GAP + TEST_GAP;
                // Same test along the width for top and bottom positions, with the legend sized
                // against the width left after the bar.
                haveRoomForCreate = width < remainsBounds.getWidth();
                legendBounds = new Rectangle2D.Double(
                        remainsBounds.getX(),
                        remainsBounds.getY(),
                        remainsBounds.getWidth() - width,
                        remainsBounds.getHeight());
            }

            // The start point covers the bar and the legend together; the bar takes that point,
            // and the legend is placed next to it, COMBINE_GAP away.
            if (haveRoomForCreate) {
                //在仅仅控件空间存在时
                //得到当前行的宽高
                Dimension2D prefferedSize = legendGlyph.prefferedLegendSizeWithChartBounds(legendBounds, dpi);
                //控件和图例的整体左x坐标
                double startX = getLegendStartX(position, controlBarDimension, prefferedSize, remainsBounds);
                //控件和图例的整体y坐标
                double startY = getLegendStartY(position, controlBarDimension, prefferedSize, remainsBounds);
                //得到控件的位置
                Rectangle2D controlBarOutBounds = new Rectangle2D.Double(startX, startY, controlBarDimension.getWidth(), controlBarDimension.getHeight());
                if (position != 1 && position != 3) {
                    //在左右两侧，图例放在控件下方
                    legendBounds = new Rectangle2D.Double(controlBarOutBounds.getX(), controlBarOutBounds.getY() + controlBarDimension.getHeight() + COMBINE_GAP, prefferedSize.getWidth(), prefferedSize.getHeight());
                } else {
                    //在上下两侧，图例放在控件右边
                    legendBounds = new Rectangle2D.Double(controlBarOutBounds.getX() + controlBarDimension.getWidth() + COMBINE_GAP, controlBarOutBounds.getY(), prefferedSize.getWidth(), prefferedSize.getHeight());
                }
                //对图例重新设定位置
                legendGlyph.changeLegendBounds(legendBounds, dpi);
                //让控件的位置与图例的位置对齐
                makeBoundsInCenter(controlBarOutBounds, legendBounds, position);
                //右上按右侧处理
                int pos = position == 8 ? 4 : position;
                //创建
                HeatMapControlBar controlBar = new HeatMapControlBar(controlBarOutBounds, pos, hotColor, dpi, chartTextAttr);
                chartGlyph.setMapControlBar(controlBar);
                //剩余空间和控件区域重新设定
                refreshChartBoundsWithControlBar(pos, remainsBounds, controlBarOutBounds, legendBounds);
            } else {
                // 空间不够时去掉控件直接显示图例
                legendGlyph.layoutLegendAndRefreshChartBounds(chartBounds, remainsBounds, WIDTH_GAP, HEIGHT_GAP, dpi);
            }
        } else {
            //其他情况直接布置图例
            legendGlyph.layoutLegendAndRefreshChartBounds(chartBounds, remainsBounds, WIDTH_GAP, HEIGHT_GAP, dpi);
        }
    }

    /**
     * For top and bottom positions, the shorter rectangle is moved so that its vertical centre
     * matches the taller one. For example, with A at y=10 and height 50 and B at height 30, B
     * moves to y=20. Side positions do the same with x and width.
     */
    private static void makeBoundsInCenter(Rectangle2D boundA, Rectangle2D boundB, int position) {
        if (position == 1 || position == 3) {
            //在上下两侧
            double sizeA = boundA.getHeight();
            double sizeB = boundB.getHeight();
            if (sizeA > sizeB) {
                boundB.setRect(boundB.getX(), boundA.getY() + (sizeA - sizeB) / 2, boundB.getWidth(), boundB.getHeight());
            } else {
                boundA.setRect(boundA.getX(), boundB.getY() + (sizeB - sizeA) / 2, boundA.getWidth(), boundA.getHeight());
            }
        } else {
            //在左右两侧
            double sizeA = boundA.getWidth();
            double sizeB = boundB.getWidth();
            if (sizeA > sizeB) {
                boundB.setRect(boundA.getX() + (sizeA - sizeB) / 2, boundB.getY(), boundB.getWidth(), boundB.getHeight());
            } else {
                boundA.setRect(boundB.getX() + (sizeB - sizeA) / 2, boundA.getY(), boundA.getWidth(), boundA.getHeight());
            }
        }
    }

    /**
     * legendBoundsOut is the remaining chart area. Only the side layout reads it, to cap the bar
     * width.
     */
    private static Dimension2D getControlBarDimension(int position, MapHotAreaColor hotColor,
                                                      Rectangle2D legendBoundsOut, TextAttr chartTextAttr, int dpi) {
        if (position == 1 || position == 3) {
            //在上下两侧
            return getControlBarDimensionTopAndBottom(hotColor, legendBoundsOut, chartTextAttr, dpi);
        } else {
            //在左右两侧
            return getControlBarDimensionLeftAndRight(hotColor, legendBoundsOut, chartTextAttr, dpi);
        }
    }

    /**
     * Width is half the sum of the two end-label widths, plus 26 per colour band, plus 1 between
     * bands. For example, labels 20 and 10 wide with 5 bands give 15+130+4=149. Height is two text
     * heights plus 10 plus 13, so a text height of 12 gives 47.
     */
    private static Dimension2D getControlBarDimensionTopAndBottom(MapHotAreaColor hotColor, Rectangle2D legendBoundsOut, TextAttr chartTextAttr, int dpi) {
        //控件左侧的长度
        double leftTextWidth;
        //控件右侧的长度
        double rightTextWidth;
        //每个区间的宽度
        double columnWidth = 26;
        //1像素(算标记)
        double onePix = 1;
        //控件高点
        double controlBarTopY = 13;
        int areaNumber = hotColor.getAreaNumber();
        // The label at index 0 and the minimum label at the last index are the two texts measured
        // for the ends of the bar.
        String max = hotColor.getMaxLabelWithIndex(0);
        String min = hotColor.getMinLabelWithIndex(areaNumber - 1);

        // 这里需要传dpi给GlyphUtils.calculateTextDimensionWithNoRotation
        Dimension2D maxTextDimension = GlyphUtils.calculateTextDimensionWithNoRotation(String.valueOf(max), chartTextAttr, dpi);
        leftTextWidth = maxTextDimension.getWidth();
        rightTextWidth = GlyphUtils.calculateTextDimensionWithNoRotation(String.valueOf(min), chartTextAttr, dpi).getWidth();
        double controlBarTopHeight = maxTextDimension.getHeight();
        //总宽度等于左右字符串宽度的一半加上各区间的宽度和1像素的间隔
        double controlBarWidth = (leftTextWidth + rightTextWidth) / 2 + columnWidth * areaNumber + onePix * (areaNumber - 1);
        double controlBarHeight = controlBarTopHeight * 2 + SHORT_HEIGHT_GAP + controlBarTopY;
        return new DoubleDimension2D(controlBarWidth, controlBarHeight);
    }

    /**
     * Height is 26 per band, plus 1 between bands, plus FONT_HEIGHT; 5 bands give 130+4+12=146.
     * Width is the widest label plus 5 plus 13, capped at 28% of the remaining width. For example,
     * a widest label of 40 gives 58, but a remaining width of 150 caps it at 42.
     */
    private static Dimension2D getControlBarDimensionLeftAndRight(MapHotAreaColor hotColor, Rectangle2D legendBoundsOut, TextAttr chartTextAttr, int dpi) {
        //控件左侧长度
        double controlBarLeftX;
        //控件顶点高出一截
        double controlBarTopY = 13;
        //每个区间的高度
        double rowHeight = 26;
        //1像素（算标记）
        double onePix = 1;
        int areaNumber = hotColor.getAreaNumber();
        //控件高度确定
        double controlBarHeight = rowHeight * areaNumber + onePix * (areaNumber - 1) + FONT_HEIGHT;
        String[] labels = hotColor.getNumberLabels();
        double maxLabelWidth = 0;
        // Every band label is measured, so the bar is wide enough for the longest one.
        for (int i = 0; i < labels.length; i++) {
            Dimension2D labelDimension = GlyphUtils.calculateTextDimensionWithNoRotation(String.valueOf(labels[i]), chartTextAttr, dpi);
            maxLabelWidth = Math.max(labelDimension.getWidth(), maxLabelWidth);
        }
        controlBarLeftX = maxLabelWidth + SHORT_WIDTH_GAP + controlBarTopY;
        controlBarLeftX = Math.min(0.28 * legendBoundsOut.getWidth(), controlBarLeftX);
        return new DoubleDimension2D(controlBarLeftX, controlBarHeight);
    }

    /**
     * For top and bottom, bar, gap and legend are centred as one row. For example, x=0, width 500,
     * bar 149 and legend 200 give (500-149-200-22)/2=64.5. Left is flush left; right and top right
     * are right-aligned by the wider of the two.
     */
    private static double getLegendStartX(int position, Dimension2D controlBarDimension, Dimension2D legendPrefferedSize, Rectangle2D legendBoundsOut) {
        if (position == 1 || position == 3) {
            //在上下两侧
            return legendBoundsOut.getX() + (legendBoundsOut.getWidth() - controlBarDimension.getWidth() - legendPrefferedSize.getWidth() - COMBINE_GAP) / 2;
        } else if (position == 2) {
            //在左侧
            return legendBoundsOut.getX();
        }
        //在右侧
        return legendBoundsOut.getX() + legendBoundsOut.getWidth() - Math.max(controlBarDimension.getWidth(), legendPrefferedSize.getWidth());
    }

    /**
     * For left and right, bar, gap and legend are centred as one column. Top and top right are
     * flush with the top edge; bottom is aligned to the bottom edge by the taller of the two.
     */
    private static double getLegendStartY(int position, Dimension2D controlBarDimension, Dimension2D legendPrefferedSize, Rectangle2D legendBoundsOut) {
        if (position == 2 || position == 4) {
            //在左右侧，控件和图例一起上下居中
            return legendBoundsOut.getY() + (legendBoundsOut.getHeight() - controlBarDimension.getHeight() - legendPrefferedSize.getHeight() - COMBINE_GAP) / 2;
        } else if (position == 8 || position == 1) {
            //在上方
            return legendBoundsOut.getY();
        }
        //在下方
        return legendBoundsOut.getY() + legendBoundsOut.getHeight() - Math.max(controlBarDimension.getHeight(), legendPrefferedSize.getHeight());
    }

    /**
     * 刷新一下ChartBounds
     *
     * @param position 位置
     * @param chartRect chartRect
     * @param controlBarBounds 控制条区域
     * @param legendBounds 图例区域
     */
    private static void refreshChartBoundsWithControlBar(int position, Rectangle2D chartRect, Rectangle2D controlBarBounds, Rectangle2D legendBounds) {
        if (position == 1 || position == 3) {
            //在上下两侧
            refreshChartBoundsWithControlBarTopAndBottom(position, chartRect, controlBarBounds, legendBounds);
        } else {
            //在左右两侧
            refreshChartBoundsWithControlBarLeftAndRight(position, chartRect, controlBarBounds, legendBounds);
        }
    }

    /**
     * Removes the taller of the bar and the legend from the height. Only a top position also moves
     * y down by that amount; for bottom, the height alone shrinks.
     */
    private static void refreshChartBoundsWithControlBarTopAndBottom(int position, Rectangle2D chartRect, Rectangle2D controlBarBounds, Rectangle2D legendBounds) {
        double hSize = Math.max(controlBarBounds.getHeight(), legendBounds.getHeight());
        double vY = position == 1 ? hSize : 0;
        chartRect.setRect(chartRect.getX(), chartRect.getY() + vY, chartRect.getWidth(), chartRect.getHeight() - hSize);
    }

    /**
     * Removes the wider of the two from the width. Only a left position also moves x right.
     */
    private static void refreshChartBoundsWithControlBarLeftAndRight(int position, Rectangle2D chartRect, Rectangle2D controlBarBounds, Rectangle2D legendBounds) {
        double hSize = Math.max(controlBarBounds.getWidth(), legendBounds.getWidth());
        double hX = position == 2 ? hSize : 0;
        chartRect.setRect(chartRect.getX() + hX, chartRect.getY(), chartRect.getWidth() - hSize, chartRect.getHeight());
    }

    /**
     * Runs the legend and axis layout on a copy purely to measure the axes, then stores the width
     * one category gets in the data sheet. Nothing happens without a data sheet.
     */
    private static void calculatorDataSheetCateUnitLength(Rectangle2D totleChartRect, Rectangle2D restChartRect, ChartGlyph chartGlyph, int dpi) {
        if (chartGlyph.getDataSheetGlyph() == null) {
            return;
        }

        PlotGlyph plotGlyph = chartGlyph.getPlotGlyph();
        Rectangle2D.Double restRectCopy = new Rectangle2D.Double(restChartRect.getX(), restChartRect.getY(), restChartRect.getWidth(), restChartRect.getHeight());
        legendDoLayoutWithLeftBounds(totleChartRect, restRectCopy, chartGlyph, dpi);
        justAxisDoLayout(restRectCopy, chartGlyph, dpi);
        DataSheetGlyph dataSheet = chartGlyph.getDataSheetGlyph();
        Rectangle2D dataRect = dataSheet.getBounds();
        if (plotGlyph != null && dataSheet != null) {
            //判断数据表单元格的宽度
            int CateUnitLength = 0;
            if (plotGlyph instanceof CategoryPlotGlyph && plotGlyph.getCategoryCount() > 0) {
                int position = ((CategoryPlotGlyph) plotGlyph).getxAxisGlyph().getPosition();
                //如果轴的位置是上、下则用轴的长度除以cateNum，
                if (position == 1 || position == 3) {
                    Rectangle2D rec = ((CategoryPlotGlyph) plotGlyph).getxAxisGlyph().getBounds();
                    // The width is truncated to an int before integer division; an axis 400 wide
                    // with 6 categories gives 66.
                    CateUnitLength = (int) rec.getWidth() / (plotGlyph.getCategoryCount());
                    //如果是左、右则要结合y轴的长度来计算(最好加个间隔)
                } else {
                    // With the category axis at the left or right, the span runs from the y axis's
                    // x plus the plot's x to the right edge of the data sheet's current bounds.
                    int x = (int) ((CategoryPlotGlyph) plotGlyph).getyAxisGlyph().getBounds().getX() + (int) plotGlyph.getBounds().getX();
                    CateUnitLength = (int) (dataRect.getX() + dataRect.getWidth() - x) / plotGlyph.getCategoryCount();
                }
            } else if (plotGlyph instanceof StockPlotGlyph) {
                // Plot types other than category and stock, and a category plot with no categories,
                // leave the unit length at 0.
                CateUnitLength = (int) ((StockPlotGlyph) plotGlyph).getxAxisGlyph().getUnitLen();
            }
            // Any other plot type, or a category plot with no categories, stores 0.
            dataSheet.setUnitLength(CateUnitLength);
        }
    }

    /**
     * plotGlyph的位置布置
     *
     * @param bounds     剩余out空间
     * @param chartGlyph GLYPH
     * @param dpi        DPI
     */
    public static void plotDoLayout(Rectangle2D bounds,
                                    ChartGlyph chartGlyph, int dpi) {
        PlotGlyph plotGlyph = chartGlyph.getPlotGlyph();

        if (plotGlyph == null) {
            return;
        }

        // 首先图绘制的内区域
        justAxisDoLayout(bounds, chartGlyph, dpi);

        // 布置数据系列
        plotGlyph.layoutDataSeriesGlyph(dpi);

        //由于绘图区的边界决定了图形的样子，所以根据绘图区的边界产生圆角矩形，在根据圆角矩形占有的结构决定绘制的
        if (plotGlyph.getRoundRadius() > 0) {
            // A positive radius sets the corner rounding; otherwise the plot's round-border flag
            // decides whether corners are rounded.
            plotGlyph.setBounds(ChartBaseUtils.rectangle2RoundRectangle(plotGlyph.getBounds(), plotGlyph.getRoundRadius()));
        } else {
            plotGlyph.setBounds(ChartBaseUtils.rectangle2RoundRectangle(plotGlyph.getBounds(), plotGlyph.isRoundBorder()));
        }

    }

    /**
     * 确定绘图区的边界并布置坐标轴
     *
     * @param bounds     剩余out空间
     * @param chartGlyph GLYPH
     * @param dpi        DPI
     */
    private static void justAxisDoLayout(Rectangle2D bounds,
                                         ChartGlyph chartGlyph, int dpi) {
        PlotGlyph plotGlyph = chartGlyph.getPlotGlyph();

        if (plotGlyph == null) {
            return;
        }

        double gap4AxisRightUnit = plotGlyph.getPreGap4AxisRightUnit();
        double gap4AxisTopUnit = plotGlyph.getPreGap4AxisTopUnit();

        double gap4DataSheetGlyph = plotGlyph.getPreLeft4DataSheet(dpi);
        DataSheetGlyph dataSheetGlyph = chartGlyph.getDataSheetGlyph();
        double dataSheetSize = 0;
        if (dataSheetGlyph != null) {
            Dimension2D size = dataSheetGlyph.getPrefferedSize(chartGlyph, dpi);
            dataSheetSize = size.getWidth();
            // Only the part of the sheet's preferred width beyond what the plot already reserves
            // shifts the plot right. For example, a preferred width of 80 with 50 reserved gives
            // 30; with 100 reserved it gives 0.
            dataSheetSize = gap4DataSheetGlyph > dataSheetSize ? 0 : dataSheetSize - gap4DataSheetGlyph;//如果建议的size小于预算的size则不需要预留对应的位置
        }

        double w = 0;
        double h = 0;
        //坐标轴显示箭头时为箭头预留空间
        if (plotGlyph instanceof RectanglePlotGlyph) {
            RectanglePlotGlyph rectanglePlotGlyph = (RectanglePlotGlyph) plotGlyph;

            //x轴显示箭头时，绘图区宽度减去ARROW_WIDTH
            if (rectanglePlotGlyph.getxAxisGlyph() != null) {
                if (rectanglePlotGlyph.getxAxisGlyph().isArrowShow()) {
                    w = ARROW_WIDTH;
                }
            }
            //y轴显示箭头时，绘图区顶部下移ARROW_HEIGHT
            if (rectanglePlotGlyph.getyAxisGlyph() != null) {
                if (rectanglePlotGlyph.getyAxisGlyph().isArrowShow()) {
                    h = ARROW_HEIGHT;
                }
            }
        }
        // The plot starts dataSheetSize to the right and top gap plus arrow height lower. Its
        // width loses the sheet shift, the right gap and the arrow width. For example, rest
        // (10,20,400,300), sheet 30, top 5, right 6, both arrows shown give (40,30,354,290).
        plotGlyph.setBounds(new Rectangle2D.Double(bounds.getX() + dataSheetSize, bounds.getY() + gap4AxisTopUnit + h,
                bounds.getWidth() - dataSheetSize - gap4AxisRightUnit - w, bounds.getHeight() - gap4AxisTopUnit - h));
        //布置坐标轴
        plotGlyph.layoutAxisGlyph(dpi);
    }

    /**
     * 根据绘图区重新布置数据表
     */
    public static void dataSheetDoLayoutWithPlotGlyph(ChartGlyph chartGlyph) {
        DataSheetGlyph dataSheetGlyph = chartGlyph.getDataSheetGlyph();
        if (dataSheetGlyph != null) {
            // Runs last, so the sheet can align with the plot and axes laid out just before.
            dataSheetGlyph.doLayout(chartGlyph.getPlotGlyph());
        }
    }

}
