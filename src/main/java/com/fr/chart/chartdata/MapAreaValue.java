/*
 * Collects the ordered (title, value) entries of one map area and serialises them. Entries are
 * appended in order and read back by position. Both JSON forms go through one private builder that
 * writes {"titleValues":[{"title":...,"value":...},...]} in insertion order. The two forms differ
 * only in whether each value is the parsed number or the stored text.
 */
package com.fr.chart.chartdata;

import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上一个区域的数据：按加入顺序存放的(标题, 值)
 */
public class MapAreaValue implements BaseMapAreaValue {

    private List titleValues = new ArrayList();

    public MapAreaValue() {
    }

    /**
     * 添加一个标题值
     * @param titleValue 标题值
     */
    public void addTitleValue(BaseMapTitleValue titleValue) {
        // getTitleValue casts every element to MapTitleValue, so an entry of any other
        // BaseMapTitleValue type would throw ClassCastException when it is read back.
        this.titleValues.add(titleValue);
    }

    /**
     * 是否没有标题值
     * @return 没有则返回true
     */
    public boolean isTitleValueNull() {
        return this.titleValues.isEmpty();
    }

    public int titleValueSize() {
        return this.titleValues.size();
    }

    /**
     * 取第index个标题值，越界时返回null
     * @param index 序号
     * @return 标题值
     */
    public MapTitleValue getTitleValue(int index) {
        return index >= 0 && index < this.titleValues.size() ? (MapTitleValue) this.titleValues.get(index) : null;
    }

    /**
     * 输出为JSON，值为数值
     * @return JSON对象
     * @throws JSONException JSON异常
     */
    public JSONObject toJSONObject() throws JSONException {
        return toJSONObject(false);
    }

    /**
     * 输出为JSON，值为原字符串
     * @return JSON对象
     * @throws JSONException JSON异常
     */
    public JSONObject toStringValueJSONObject() throws JSONException {
        return toJSONObject(true);
    }

    private JSONObject toJSONObject(boolean stringValue) throws JSONException {
        JSONArray array = new JSONArray();
        // The loop runs over every entry. An empty area gives {"titleValues":[]}.
        for (int i = 0; i < titleValueSize(); i++) {
            MapTitleValue titleValue = getTitleValue(i);
            JSONObject jo = new JSONObject();
            jo.put("title", titleValue.getTitle());
            // The numeric form comes from getValue, which gives 0 for text that cannot be parsed.
            // The string form keeps the stored text as it is, and that text may be null.
            jo.put("value", stringValue ? (Object) titleValue.getStringValue() : new Double(titleValue.getValue()));
            array.put(jo);
        }
        JSONObject jo = new JSONObject();
        jo.put("titleValues", array);
        return jo;
    }
}
