/*
 * Builds a moving-average polyline from paired x and y arrays and smooths it into a curve kept in
 * resultPath. getShapePath returns that cached curve whatever rectangle it is given, so it stays
 * empty until fitting has run.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartEquationType;
import com.fr.chart.base.ChartUtils;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * 移动平均线的绘制.
 */
public class MoveAverageEquation extends Equation {

    private GeneralPath resultPath = new GeneralPath();

    @Override
    public void fitting(double[] xValue, double[] yValue) {
        GeneralPath path = new GeneralPath();
        // The loop is bounded by xValue, so yValue needs at least as many entries. With an average
        // of 3 and y values 2, 4, 6, 8, the points get y 2, 3, 4 and 6: early points average every
        // value so far, later ones only the last three.
        for(int i=0; i < xValue.length; i++){
            if(i == 0){
                path.moveTo((float)xValue[i], (float)yValue[i]);
            } else if (i < average) {//前不满average的.
                double value = 0;
                for(int j = 0; j < i + 1; j++){
                    value += yValue[j];
                }
                path.lineTo((float)xValue[i], (float)value / (i + 1));
            } else {//前面有average个.
                double value = 0;
                for(int j = 0; j < average; j++){
                    value += yValue[i - j];
                }
                path.lineTo((float)xValue[i], (float)value / average);
            }
        }
        resultPath = new GeneralPath();
        ChartUtils.curveTo(resultPath, path);
    }

    @Override
    public GeneralPath getShapePath(Rectangle2D rec) {
        return resultPath;
    }

    @Override
    public double execute(double x) {
        return 0;
    }

    /**
     * 获取ChartEquationType
     *
     * @return ChartEquationType
     */
    @Override
    public ChartEquationType getEquationType() {
        return ChartEquationType.MA;
    }
}
