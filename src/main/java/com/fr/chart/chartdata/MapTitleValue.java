/*
 * Holds one title and its value as text for a map area, and turns the text into a number only when
 * getValue is called.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;

/**
 * 地图区域中的一个(标题, 值)。值以字符串保存，画图时取其数值。
 */
public class MapTitleValue implements BaseMapTitleValue {

    private String title;
    private String stringValue;

    public MapTitleValue() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return this.stringValue;
    }

    /**
     * 值的数值形式，不是数字时为0
     * @return 数值
     */
    public double getValue() {
        // The text is parsed again on every call. When Utils.objectToNumber returns null,
        // including for a null value, the result is 0.
        Number number = Utils.objectToNumber(this.stringValue, true);
        return number == null ? 0 : number.doubleValue();
    }
}
