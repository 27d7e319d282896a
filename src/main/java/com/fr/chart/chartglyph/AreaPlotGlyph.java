/*
 * Turns each line-plot series into a filled area. dealSeriesLine gets a closed outline from
 * createAreaPath, wraps it in a ShapeGlyph styled by the condition collection and series colors,
 * and installs it as the series drawing. Because isNullAsZero returns true, the pieces list holds
 * one unbroken run, so createAreaPath reads only its first entry.
 */
package com.fr.chart.chartglyph;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * 面积图: 每个系列是上沿折线(曲线)与下沿围成的填充区域, 上沿另画一条折线.
 * 堆积时下沿是前面系列的上沿, 否则是数值轴的起点. 空值当作0, 面积不断开.
 */
public class AreaPlotGlyph extends LinePlotGlyph {

    private static final long serialVersionUID = 4893313245460361271L;

    public AreaPlotGlyph() {
    }

    protected boolean isNullAsZero() {
        return true;
    }

    /**
     * 系列画填充区域, 颜色、透明度和边框取自条件属性; DataSeries4Area再画上沿的折线.
     */
    protected void dealSeriesLine(DataSeries ds, FoldLine foldLine, List pieces, AxisGlyph axis, boolean curve) {
        ShapeGlyph area = new ShapeGlyph(createAreaPath(ds.getSeriesIndex(), pieces, axis, curve));
        area.dealCondition(getConditionCollection(), ds, createColors4Series());
        ds.setDrawImpl(area);
        if (ds instanceof DataSeries4Area) {
            ((DataSeries4Area) ds).setTopFoldLine(foldLine);
        }
    }

    /**
     * 上沿从左到右, 下沿从右到左, 围成封闭的区域. 空值当作0, 所以只有一段上沿.
     */
    protected GeneralPath createAreaPath(int seriesIndex, List pieces, AxisGlyph axis, boolean curve) {
        GeneralPath path = new GeneralPath();
        if (pieces.isEmpty()) {
            return path;
        }
        List top = (List) pieces.get(0);
        List base = new ArrayList();
        // Walking categories from last to first starts the lower edge under the top edge's end
        // point, so appending it with connect set to true joins both edges into one outline.
        for (int j = top.size() - 1; j >= 0; j--) {
            base.add(getPointInPlot(seriesIndex, axis, j, getBaseValue(seriesIndex, j, axis)));
        }
        path.append(createPiecePath(top, curve), false);
        path.append(createPiecePath(base, curve), true);
        path.closePath();
        return path;
    }

    /**
     * 下沿的值: 堆积时是前面系列的累计值, 否则是数值轴的起点.
     */
    protected double getBaseValue(int seriesIndex, int category, AxisGlyph axis) {
        if (isStacked()) {
            // Example: with a stacked total of 30 and this point's value 10, the lower edge is at
            // 20, so the band covers 20 to 30.
            return getStackedValue(seriesIndex, category) - getPointValue(seriesIndex, category);
        }
        return axis.getCrossValueInPlot();
    }

    public String getPlotGlyphType() {
        return "AreaPlotGlyph";
    }

    public String getChartType() {
        return "Area";
    }

    public boolean equals(Object obj) {
        return obj instanceof AreaPlotGlyph && super.equals(obj);
    }
}
