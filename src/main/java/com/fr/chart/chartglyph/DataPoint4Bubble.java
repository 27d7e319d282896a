/*
 * Extends the XY data point with a third number that sets the bubble's size. That number takes
 * part in equality checks and is added to the JSON output under the key "size", next to whatever
 * the superclass writes.
 */
package com.fr.chart.chartglyph;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

/**
 * 气泡图的数据点: x值, y值(getValue)和决定气泡大小的第三个值.
 */
public class DataPoint4Bubble extends DataPoint4XY {

    private static final long serialVersionUID = -3305926582614125374L;

    // 气泡大小的值, 可以为负
    private double sizeValue = 0;

    @Override
    public String getType() {
        return "DataPoint4Bubble";
    }

    public void setSizeValue(double sizeValue) {
        this.sizeValue = sizeValue;
    }

    public double getSizeValue() {
        return this.sizeValue;
    }

    @Override
    public boolean equals(Object obj) {
        // The size values are compared before the superclass check, so points that differ only in
        // size are unequal without consulting the superclass.
        return obj instanceof DataPoint4Bubble
                && sizeValue == ((DataPoint4Bubble) obj).sizeValue
                && super.equals(obj);
    }

    @Override
    public JSONObject toJSONObject(Repository data) throws JSONException {
        JSONObject jo = super.toJSONObject(data);
        jo.put("size", sizeValue);
        return jo;
    }
}
