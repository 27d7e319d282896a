/*
 * Declares read and write access to a 3D object's Projection.
 */
package com.fr.chart.chartglyph;

/**
 * 一些3D对象接口定义	
 */
public interface Object3D {
	Projection getProjection();
	
	void setProjection(Projection prj);
	
}
