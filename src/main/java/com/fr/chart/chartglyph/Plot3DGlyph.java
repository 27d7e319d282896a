package com.fr.chart.chartglyph;

/**
 * 平行四边形类型的3DGlyph接口，用于实现3D坐标轴的布置
 */
public interface Plot3DGlyph extends Plot3D {


    /**
     * 3D类型的图表坐标轴基底图形的厚度<br>
     * 
     * @param deepbase 表示要求设置的类别轴基底的厚度
     */
    public void set3DDeepBase(int deepbase);
    
    /**
     * 3D类型的图表坐标轴基底图形的厚度<br>
     * 
     * @return 表示要求设置的类别轴基底的厚度（应该=getDeep图形厚度）
     */
    public int getDeepBase();
}
