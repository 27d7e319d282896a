/*
 * Turns a data range into the shown range and tick units of a numeric axis, in linear, logarithmic
 * or percentage mode, and writes its settings to JSON. initMinMaxValue drives the work: it stores
 * the data bounds unless the user fixed them, picks main and secondary units, snaps the bounds to
 * those units, then widens a range whose max does not exceed its min. Each step reads and rewrites
 * the inherited minValue, maxValue and mainUnit, so each depends on what the step before left.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartDefaultConfig;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * @Description: 数字坐标轴基类
 */
public abstract class NumberAxisGlyph extends AxisGlyph {

    private static final long serialVersionUID = -9047629027524068377L;

    public final static double UNIT_HEIGHT = 18.0;
    private static final double DIV_4_SECOND = 5;//二级刻度的单位是主刻度的5等分.
    /**
     * Serves both as the power base for the fallback span when max does not exceed min and as the
     * log-axis max when the data max is not positive.
     */
    private static final double MAX_MORE_THAN_MIN = 10.0;
    /**
     * On a log axis a minimum at or below this is treated as non-positive and becomes 1.
     */
    private static final double LOG_MIN_VALUE = 1E-10;

    private String showUnit = null;
    private String unitPadding = null;

    // 是否是log.
    private boolean isLog = false;

    // log的底.
    // 默认为base10.
    private double baseLog = 10.0;

    // 是否百分比.
    private boolean isPercentage = false;

    // 数字轴参考线
    private ChartAlertValueGlyph[] alertValues = new ChartAlertValueGlyph[0];

    //参考数据的上界值
    protected transient double maxLeftAlert;

    //参考数据的右上界值
    protected transient double maxRightAlert;


    public double getMaxLeftAlert() {
        return maxLeftAlert;
    }


    public double getMaxRightAlert() {
        return maxRightAlert;
    }

    /**
     * 是否是log.
     *
     * @return 是否log.
     */
    @Override
    public boolean isLog() {
        return isLog;
    }

    @Override
    public void setLog(boolean isLog) {
        this.isLog = isLog;
    }

    /**
     * 设置底.
     *
     * @param base 底.
     */
    public void setBaseLog(double base) {
        this.baseLog = base;
    }

    /**
     * 获取底.
     *
     * @return 底.
     */
    public double getBaseLog() {
        return baseLog;
    }

    public void setUnitPadding(String paddingString) {
        this.unitPadding = paddingString;
    }


    public void setAlertValues(ChartAlertValueGlyph[] alertValues) {
        this.alertValues = alertValues;
    }

    public ChartAlertValueGlyph[] getAlertValues() {
        // Never returns null: a null array reads as empty.
        if (alertValues == null) {
            return new ChartAlertValueGlyph[0];
        } else {
            return alertValues;
        }
    }

    /**
     * 设置百分比.
     *
     * @param percentage
     */
    public void setPercentage(boolean percentage) {
        isPercentage = percentage;
    }

    /**
     * 是否是百分比.
     *
     * @return 是否是百分比.
     */
    @Override
    public boolean isPercentage() {
        return isPercentage;
    }

    public void setShowUnit(String showUnit) {
        this.showUnit = showUnit;
    }

    /** {@inheritDoc} */
    @Override
    public String getShowUnit() {
        return showUnit;
    }


    /**
     * 初始化其最大值，最小值。
     * @param minValue
     * @param maxValue
     */
    @Override
    public void initMinMaxValue(double minValue, double maxValue) {
        double min = createResMinValue(minValue);
        double max = createResMaxValue(maxValue);
        // A log axis always recomputes its units, while a linear one does so only when max exceeds
        // min; otherwise the previous units are kept.
        if (isLog()) {
            calculateUnitWithLog();
        } else if (max - min > 0) {
            calculateUnitWithoutLog(min, max);
        }
        if (isLog()) {
            recalculateMinMaxValueWithLog();
            // A custom minimum of 0 skips the log recalculation, so it is replaced here because a
            // log scale cannot start at zero.
            if (this.minValue == 0) {
                this.minValue = 1.0;
            }
        } else {
            recalculateMinValue();
            recalculateMaxValue();
        }
        // Equal bounds can still get here, for instance custom ones, or a percentage axis whose
        // min and max coincide.
        dealWhenMaxIsLessThanMin();
    }

    /**
     * 计算最小值。
     * @param minValue
     * @return
     */
    private double createResMinValue(double minValue) {
        if (isCustomMinValue()) {
            return getMinValue();
        }
        setMinValue(minValue);
        return getMinValue();
    }

    /**
     * 计算最大值。
     * @param maxValue
     * @return
     */
    private double createResMaxValue(double maxValue) {
        if (isCustomMaxValue()) {
            return getMaxValue();
        }
        setMaxValue(maxValue);
        return getMaxValue();
    }

    private void calculateUnitWithLog(){
        // The base itself becomes the main unit, built from its decimal string; base 10 gives main
        // unit 10 and secondary unit 2.
        setMainUnit(new BigDecimal(Double.toString(getBaseLog())));
        setSecUnit(getMainUnit() / DIV_4_SECOND);
    }

    private void calculateUnitWithoutLog(double min, double max) {
        // A custom main unit is kept, except that a percentage axis writes it back through its
        // BigDecimal form.
        if (isCustomMainUnit()){
            if (isPercentage()) {
                setMainUnit(getBigDecimalMainUnit());
            }
        } else{
            setMainUnit(AxisHelper.calculateIncrement(min, max));
        }
        if (!isCustomSecUnit()){
            setSecUnit(getMainUnit() / DIV_4_SECOND);
        }
    }

    private void recalculateMinValue() {
        // Counts whole main units in the absolute minimum and moves a non-custom minimum out to a
        // unit boundary: with unit 10, -37 becomes -40 and 37 becomes 30, an exact -40 still
        // becomes -50, and 0 is kept.
        int unitMinNum = (int)(Math.abs(getMinValue()) / getMainUnit());
               if (!isCustomMinValue) {
                    if (minValue < 0) {
                        minValue = -(unitMinNum + 1) * getMainUnit();
                    } else if (minValue > 0){
                        minValue = unitMinNum * getMainUnit();
                    }
               }
    }

    private void recalculateMaxValue() {
        // The span is rounded up to whole units, with one extra unit when it divides exactly
        // unless the axis is a percentage one: min 30, max 95, unit 10 give 7 units and max 100;
        // min 0, max 100, unit 20 give max 120, or 100 for percentage.
        int unitMaxNum = (int)((maxValue - minValue) / getMainUnit());
        if ((maxValue - minValue) / getMainUnit() == unitMaxNum) {
            if (!isPercentage) {
                unitMaxNum++;
            }
        } else {
            unitMaxNum++;
        }
        if (!isCustomMaxValue) {
            maxValue = minValue + unitMaxNum * getMainUnit();
        }
    }

    private void dealWhenMaxIsLessThanMin() {
        if (this.minValue >= maxValue) {
               // When the main unit's integer part is at least 1, the span becomes three times
               // that integer: min 5 with unit 2 gives max 11.
               if (mainUnit.intValue() > 0) {
                    maxValue = this.minValue + mainUnit.intValue() * 3;
               } else {
                    // Otherwise the span is a power of ten one above the number of divisions by 10
                    // that keep the minimum above 1: min 250 gives i 3, span 1000 and max 1250,
                    // while min 0.5 or any negative min gives span 10. The main unit is a fifth of
                    // the span, so 250 yields units 200 and 40.
                    int i = 1;
                    double minValueTmp = this.minValue;
                    while ((minValueTmp /= MAX_MORE_THAN_MIN) > MAX_MORE_THAN_MIN / 10) {
                    i++;
                }
                double maxValueSubMinValue = Math.pow(MAX_MORE_THAN_MIN, i);
                maxValue = this.minValue + maxValueSubMinValue;
                setMainUnit(new BigDecimal(Double.toString(maxValueSubMinValue / DIV_4_SECOND)));
                setSecUnit(getBigDecimalMainUnit().divide(new BigDecimal(DIV_4_SECOND), BigDecimal.ROUND_DOWN).doubleValue());
            }
        }
    }


    private void recalculateMinMaxValueWithLog() {
        if (!isCustomMinValue) {
            // The main unit here is the log base. A minimum between the threshold and 1 drops to a
            // base power one step below its own exponent, rounded: base 10 and 0.03 give
            // round(-2.52) = -3, so 0.001. A minimum of 1 or more starts at 1.
            if (minValue <= LOG_MIN_VALUE) {
                minValue = 1;
            } else if (minValue < 1.0) {
                minValue = Math.pow(getMainUnit(), Math.round(Math.log(minValue) / Math.log(getMainUnit()) - 1));
            } else if (minValue >= 1.0) {
                minValue = 1.0;
            }
        }
        if (!isCustomMaxValue) {
            // A non-positive maximum cannot be shown on a log scale, so it falls back to 10.
            if (maxValue <= 0){
                maxValue = MAX_MORE_THAN_MIN;
            }
        }
    }

    /**
     * 判断两对象是否相等
     *
     * @param obj 待判断的对象
     * @return 两对象相等时返回 true, 否则返回 false
     */
    @Override
    public boolean equals(Object obj) {
        // The transient alert bounds take no part in equality.
        if (obj instanceof NumberAxisGlyph &&
                super.equals(obj) &&
                ComparatorUtils.equals(((NumberAxisGlyph) obj).showUnit, this.showUnit) &&
                ComparatorUtils.equals(((NumberAxisGlyph) obj).unitPadding, this.unitPadding) &&
                ComparatorUtils.equals(((NumberAxisGlyph) obj).alertValues, this.alertValues) &&
                ((NumberAxisGlyph) obj).isLog == isLog &&
                ((NumberAxisGlyph) obj).baseLog == baseLog &&
                ((NumberAxisGlyph) obj).isPercentage == isPercentage
                ) {
            return true;
        }
        return false;
    }


    @Override
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("isLog", isLog);
        jo.put("isPercentage", isPercentage);
        jo.put("showUnit", showUnit);
        jo.put("unitPadding", unitPadding);
        jo.put("baseLog", baseLog);

        //参考线
        if (alertValues != null){
            // alertList is written whenever the array is non-null, so an empty array still gives
            // an empty list.
            JSONArray ja = new JSONArray();
            for (int i = 0; i < alertValues.length; i++) {
                ja.put(alertValues[i].toJSONObject(repo));
            }
            jo.put("alertList", ja);
        }
        return jo;
    }

    @Override
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();

        // Only settings that differ from the axis defaults are written; the primitives are boxed
        // before they are compared with the map values.
        HashMap dftAttrMap = ChartDefaultConfig.AXIS_DEFAULT;
        if(!(ComparatorUtils.equals(isLog, dftAttrMap.get("isLog")))){
            jo.put("isLog", isLog);
        }

        if(!(ComparatorUtils.equals(isPercentage, dftAttrMap.get("isPercentage")))){
            jo.put("isPercentage", isPercentage);
        }
        if(!(ComparatorUtils.equals(showUnit, dftAttrMap.get("showUnit")))){
            jo.put("showUnit", showUnit);
        }
        if(!(ComparatorUtils.equals(baseLog, dftAttrMap.get("baseLog")))){
            jo.put("baseLog", baseLog);
        }
        //参考线
        if (alertValues != null && alertValues.length > 0){
            // Unlike toJSONObject, reference lines are written only when there is at least one,
            // and they are serialized without a repository.
            JSONArray ja = new JSONArray();
            for (int i = 0; i < alertValues.length; i++) {
                ja.put(alertValues[i].toJSONObject(null));
            }
            jo.put("alertList", ja);
        }
        return jo;
    }

}
