/*
 * A category axis in which each entry of categoryLabelList takes one unit. The axis length, the
 * drawn labels and the JSON labels all come from that list's size and contents. getArrowValue sets
 * the axis end from the entry count. drawLabels and toJSONObject both turn entries into text
 * through getCategoryLabel, which applies the inherited format when there is one. mainType and
 * secondType are only held and compared in equals. clone gives the copy its own list.
 */
package com.fr.chart.chartglyph;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类轴: 每个分类占一个单位, 标签取自分类名.
 */
public class CategoryAxisGlyph extends AxisGlyph {

    private static final long serialVersionUID = -6330009771217221883L;

    protected List categoryLabelList = new ArrayList();
    // 日期分类的主次单位: 1 日, 2 月, 3 年, 4 时, 5 分, 6 秒
    private int mainType = 1;
    private int secondType = 1;

    public CategoryAxisGlyph() {
    }

    public void setCategoryLabelList(List categoryLabelList) {
        this.categoryLabelList = categoryLabelList;
    }

    public List getCategoryLabelList() {
        return categoryLabelList;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public int getSecondType() {
        return secondType;
    }

    public void setSecondType(int secondType) {
        this.secondType = secondType;
    }

    /**
     * 标签在刻度之间时轴上有n个单位, 在刻度上时少一个.
     */
    protected int tickNumberChangeUponLabelLocation() {
        // Example: 5 categories give an arrow value of 5 when labels sit between ticks, and 4 when
        // they sit on the ticks.
        return isDrawBetweenTick() ? 0 : -1;
    }

    public double getCrossValue() {
        return 0;
    }

    public double getArrowValue() {
        // With an empty list and labels on ticks the sum would be -1, and Math.max clamps it to 0.
        return Math.max(categoryLabelList.size() + tickNumberChangeUponLabelLocation(), 0);
    }

    private String getCategoryLabel(int index) {
        Object label = categoryLabelList.get(index);
        if (label != null && format != null) {
            // A format that rejects the entry's type throws IllegalArgumentException, as
            // java.text.Format does, so the entry's plain toString is used instead. A null entry
            // always becomes an empty string.
            try {
                return format.format(label);
            } catch (IllegalArgumentException e) {
                return label.toString();
            }
        }
        return label == null ? "" : label.toString();
    }

    protected List getLabelTexts() {
        List labels = new ArrayList();
        for (int i = 0; i < categoryLabelList.size(); i++) {
            labels.add(getCategoryLabel(i));
        }
        return labels;
    }

    /**
     * 分类标签: 在刻度之间时画在单位中间. 设了标签间隔时每隔几个画一个.
     */
    protected void drawLabels(Graphics g, int resolution) {
        // One path is handed to every drawLabel call in this pass, so all labels of the axis share
        // it.
        GeneralPath drawn = new GeneralPath();
        // A label number of 0 or less is treated as 1, so every label is drawn. Example: a step of
        // 3 over 7 categories draws indices 0, 3 and 6.
        int step = Math.max(getLabelNumber(), 1);
        // An offset of 0.5 places each label in the middle of its unit when labels sit between
        // ticks.
        double offset = isDrawBetweenTick() ? 0.5 : 0;
        for (int i = 0; i < categoryLabelList.size(); i += step) {
            drawLabel(g, getTickIndex4Value(i), offset, getCategoryLabel(i), drawn, resolution);
        }
    }

    public String getJSAxisType() {
        return "CategoryAxisGlyph";
    }

    public String getAxisName() {
        return "CategoryAxis";
    }

    public boolean equals(Object obj) {
        return obj instanceof CategoryAxisGlyph
                && super.equals(obj)
                && ((CategoryAxisGlyph) obj).mainType == mainType
                && ((CategoryAxisGlyph) obj).secondType == secondType
                && ComparatorUtils.equals(((CategoryAxisGlyph) obj).categoryLabelList, categoryLabelList);
    }

    public Object clone() throws CloneNotSupportedException {
        CategoryAxisGlyph axis = (CategoryAxisGlyph) super.clone();
        // The copy gets a new list, so adding or removing categories on it leaves this axis alone,
        // though the entries themselves are shared.
        axis.categoryLabelList = new ArrayList(categoryLabelList);
        return axis;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        JSONArray labels = new JSONArray();
        // The JSON carries the formatted label text, not the raw category objects, so it matches
        // what drawLabels shows.
        for (int i = 0; i < categoryLabelList.size(); i++) {
            labels.put(getCategoryLabel(i));
        }
        jo.put("categoryLabels", labels);
        return jo;
    }
}
