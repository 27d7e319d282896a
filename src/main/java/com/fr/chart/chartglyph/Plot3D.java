package com.fr.chart.chartglyph;

/**
 * Implementations return the thickness used when working out the drawing area of a 3D plot.
 */
public interface Plot3D extends Object3D{
    
    /**
     * 3D char中，Plot图形的厚度，这个深度用于画图方法画图范围的计算，获得图形的厚度
     * 
     * @return 返回图形的3D厚度
     */
    public int getDeep();
}
