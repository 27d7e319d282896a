package com.fr.chart.chartglyph;

import java.awt.Graphics2D;

/**
 * 无.
 */
public class NullMarker extends Marker {

    /**
     *
     * Serial ID.
     */
    private static final long serialVersionUID = 7259293964503351201L;

    /**
     * 画一个无. 不画.
     *
     * @param g 画笔.
     * @param x x坐标.
     * @param y y坐标.
     */
    @Override
    public void paintMarker(Graphics2D g, double x, double y) {
        // do nothing.
    }

    /**
     * 获取标记类型.
     * @return 标记的类型.
     */
    @Override
    public String getMarkerType() {
        return "NullMarker";
    }

    /**
     * 是否是空标记.
     * @return 如果是空标记，返回true.
     */
    @Override
    public boolean isNullMarker() {
        // Always true. paintMarker draws nothing, so this flag and the type name are what mark the
        // marker as empty.
        return true;
    }
}
