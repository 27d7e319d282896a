/*
 * Stores default attribute values in six static maps, one per group of chart parts, filled once
 * when the class loads. Each entry is matched against a current value with equals, so a default
 * stored under the wrong key or boxed type never matches and the attribute always counts as
 * changed.
 */
package com.fr.chart.base;

import java.awt.Color;
import java.util.HashMap;

/**
 * 各属性的缺省值, changedAttrToJSONObject / exportSeriesConfig 只输出与之不同的属性.
 * 值取自各类字段的缺省值, 装箱类型与比较时的一致.
 */
public class ChartDefaultConfig {

	public static final HashMap INFO_DEFAULT = new HashMap();
	public static final HashMap GLYPH_DEFAULT = new HashMap();
	public static final HashMap TITLE_DEFAULT = new HashMap();
	public static final HashMap TEXT_ATTR_DEFAULT = new HashMap();
	public static final HashMap PLOT_DEFAULT = new HashMap();
	public static final HashMap AXIS_DEFAULT = new HashMap();

	static {
		// GeneralInfo
		INFO_DEFAULT.put("seriesAttrAlpha", new AttrAlpha());
		// Series attribute defaults are whole objects, so matching them relies on each class's own
		// equals.
		INFO_DEFAULT.put("seriesAttrBorder", new AttrBorder());
		INFO_DEFAULT.put("seriesAttrBackground", new AttrBackground());

		// RectangleGlyph
		GLYPH_DEFAULT.put("visible", Boolean.TRUE);

		// TextGlyph, TextAttr
		TITLE_DEFAULT.put("text", null);
		TITLE_DEFAULT.put("align", Integer.valueOf(0));
		TEXT_ATTR_DEFAULT.put("rotation", Integer.valueOf(0));

		// BarPlotGlyph
		PLOT_DEFAULT.put("seriesOverlapPercent", Double.valueOf(-0.2));
		// Whole numbers are still boxed as Double where the value compared is a Double, since
		// Double 1.0 does not equal Integer 1 under equals.
		PLOT_DEFAULT.put("categoryIntervalPercent", Double.valueOf(1.0));
		PLOT_DEFAULT.put("isHorizontal", Boolean.FALSE);
		// BubblePlotGlyph
		PLOT_DEFAULT.put("maxBubblePixel", Double.valueOf(30));
		PLOT_DEFAULT.put("seriesEqualsBubbleInWidthOrArea", Integer.valueOf(8));
		PLOT_DEFAULT.put("isShowNegativeBubble", Boolean.TRUE);
		// DonutPlotGlyph
		PLOT_DEFAULT.put("innerRadiusPercent", Double.valueOf(0));
		PLOT_DEFAULT.put("seriesGap", Double.valueOf(0));
		PLOT_DEFAULT.put("categoryGap", Double.valueOf(0));
		// PlotGlyph, RadarPlotGlyph
		PLOT_DEFAULT.put("isNullValueBreak", Boolean.FALSE);
		PLOT_DEFAULT.put("isFilled", Boolean.FALSE);
		// RangePlotGlyph
		PLOT_DEFAULT.put("seriesWidth", Double.valueOf(2.0));
		// StockPlotGlyph
		PLOT_DEFAULT.put("upBarBorderLineStyle", Integer.valueOf(1));
		// Colour defaults match through Color.equals, which compares the packed ARGB value, so red
		// with any alpha other than 255 counts as changed.
		PLOT_DEFAULT.put("upBarBorderLineBackground", Color.red);
		PLOT_DEFAULT.put("upBarBackground", Color.red);
		PLOT_DEFAULT.put("downBarBorderLineStyle", Integer.valueOf(1));
		PLOT_DEFAULT.put("downBarBorderLineBackground", Color.green);
		PLOT_DEFAULT.put("downBarBackground", Color.green);
		PLOT_DEFAULT.put("highLowLineStyle", Integer.valueOf(1));
		PLOT_DEFAULT.put("highLowLineColor", Color.gray);

		// NumberAxisGlyph
		AXIS_DEFAULT.put("isLog", Boolean.FALSE);
		AXIS_DEFAULT.put("isPercentage", Boolean.FALSE);
		// A key mapped to null stays in a HashMap, but get returns null for it just as for a
		// missing key, so only containsKey tells the two apart.
		AXIS_DEFAULT.put("showUnit", null);
		AXIS_DEFAULT.put("baseLog", Double.valueOf(10));
		// DateAxisGlyph: date unit types, 1 = day
		AXIS_DEFAULT.put("mainType", Integer.valueOf(1));
		AXIS_DEFAULT.put("secondType", Integer.valueOf(1));
		// RangeAxisGlyph
		AXIS_DEFAULT.put("leftColor", new Color(0xd7, 0xd6, 0xd6));
		AXIS_DEFAULT.put("rightColor", new Color(0xf0, 0xef, 0xef));
	}
}
