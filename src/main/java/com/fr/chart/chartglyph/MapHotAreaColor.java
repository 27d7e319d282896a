/*
 * Maps a numeric value to a color through value bands held in three parallel arrays indexed alike,
 * with index 0 the highest band. Bands come either from configured AreaColor entries sorted by
 * maximum, or from an even split of a range with colors fading toward white. getColorWithValue and
 * the label methods all read the same arrays.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AreaColor;

import java.awt.Color;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 地图区域的颜色区间: 每个区间有最小值, 最大值和颜色. 第0个区间的值最大, 最后一个区间的值最小.
 */
public class MapHotAreaColor implements Serializable {

    private static final long serialVersionUID = -2310582393419573187L;

    private double[] minValues;
    private double[] maxValues;
    private Color[] colors;

    /**
     * 用设定的区间颜色, 按最大值从大到小排列.
     * @param areaColors 区间颜色
     */
    public MapHotAreaColor(AreaColor[] areaColors) {
        // Sorting a copy leaves the caller's array order untouched; the comparator swaps its
        // arguments to sort in descending order.
        AreaColor[] sorted = (AreaColor[]) areaColors.clone();
        Arrays.sort(sorted, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Double.compare(((AreaColor) o2).getMaxNum(), ((AreaColor) o1).getMaxNum());
            }
        });
        int size = sorted.length;
        minValues = new double[size];
        maxValues = new double[size];
        colors = new Color[size];
        for (int i = 0; i < size; i++) {
            minValues[i] = sorted[i].getMinNum();
            maxValues[i] = sorted[i].getMaxNum();
            colors[i] = sorted[i].getAreaColor();
        }
    }

    /**
     * 热力图: 把 min 到 max 等分成 areaNumber 个区间, 值越大颜色越接近 color, 越小越淡.
     * @param color 热力颜色
     * @param areaNumber 区间个数
     * @param min 最小值
     * @param max 最大值
     */
    public MapHotAreaColor(Color color, int areaNumber, double min, double max) {
        minValues = new double[areaNumber];
        maxValues = new double[areaNumber];
        colors = new Color[areaNumber];
        double unit = (max - min) / areaNumber;
        for (int i = 0; i < areaNumber; i++) {
            maxValues[i] = max - unit * i;
            // The last band ends exactly at min, so rounding never leaves a gap. Example: min 0,
            // max 100 and 4 bands give [75,100], [50,75], [25,50], [0,25].
            minValues[i] = i == areaNumber - 1 ? min : max - unit * (i + 1);
            // Band 0 gets the full color and later bands get lighter. Rates 1, 0.75, 0.5 and 0.25
            // turn a component of 0 into 0, 64, 128 and 191.
            double rate = 1 - (double) i / areaNumber;
            colors[i] = new Color(mix(color.getRed(), rate), mix(color.getGreen(), rate), mix(color.getBlue(), rate));
        }
    }

    // 白色与颜色分量按比例混合
    private static int mix(int component, double rate) {
        return (int) Math.round(255 - (255 - component) * rate);
    }

    public int getAreaNumber() {
        return colors.length;
    }

    public Color getColorByIndex(int index) {
        return colors[index];
    }

    public String getMaxLabelWithIndex(int index) {
        return format(maxValues[index]);
    }

    public String getMinLabelWithIndex(int index) {
        return format(minValues[index]);
    }

    /**
     * 各区间的分界值: 第0个区间的最大值, 然后依次是每个区间的最小值.
     * @return 区间个数加1个标签
     */
    public String[] getNumberLabels() {
        int size = getAreaNumber();
        if (size == 0) {
            return new String[0];
        }
        String[] labels = new String[size + 1];
        labels[0] = getMaxLabelWithIndex(0);
        for (int i = 0; i < size; i++) {
            labels[i + 1] = getMinLabelWithIndex(i);
        }
        return labels;
    }

    /**
     * 值所在区间的颜色, 从值大的区间找起, 包含两端.
     * @param value 值
     * @return 颜色, 不在任何区间时为null
     */
    public Color getColorWithValue(double value) {
        for (int i = 0; i < colors.length; i++) {
            // Both ends are inclusive and the search starts from the top, so a shared boundary
            // such as 75 goes to the higher band.
            if (value >= minValues[i] && value <= maxValues[i]) {
                return colors[i];
            }
        }
        return null;
    }

    private static String format(double value) {
        // At most two decimals: 33.333 becomes 33.33 and 25.0 becomes 25.
        return new DecimalFormat("#.##").format(value);
    }
}
