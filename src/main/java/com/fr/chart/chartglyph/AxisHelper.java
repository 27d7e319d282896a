/*
 * Picks a rounded main tick unit for an axis range; the private constructor leaves only the static
 * method.
 */
package com.fr.chart.chartglyph;

import java.math.BigDecimal;

/**
 * 坐标轴的工具方法.
 */
public class AxisHelper {

    // 希望的主刻度个数
    private static final double TICK_COUNT = 5;

    private AxisHelper() {
    }

    /**
     * 范围分成约5份的整齐单位: 1、2、5乘以10的幂. 例如0到100得20, 0到7得2.
     *
     * @param min 最小值
     * @param max 最大值
     * @return 主单位
     */
    public static BigDecimal calculateIncrement(double min, double max) {
        double raw = Math.abs(max - min) / TICK_COUNT;
        // Zero, NaN and infinite ranges fall back to a unit of 1.
        if (!(raw > 0) || Double.isInfinite(raw)) {
            return new BigDecimal("1");
        }
        int exponent = (int) Math.floor(Math.log10(raw));
        double normalized = raw / Math.pow(10, exponent);
        int nice;
        if (normalized <= 1) {
            nice = 1;
        } else if (normalized <= 2) {
            nice = 2;
        } else if (normalized <= 5) {
            nice = 5;
        } else {
            // Example: 0 to 0.3 gives raw 0.06, exponent -2 and normalized 6, so this branch
            // applies and the result is 0.1.
            nice = 10;
        }
        return new BigDecimal(nice).scaleByPowerOfTen(exponent).stripTrailingZeros();
    }
}
