/*
 * Abstract chart style that adds only a protected base colour for subclasses.
 */
package com.fr.chart.chartglyph;

import java.awt.Color;

public abstract class HighLightChart extends ChartStyle {
	
	protected Color baseColor;
}
