/*
 * Holds a series' trend line settings: the fitting equation, line colour and style, polynomial
 * order and moving-average period. All five live in one Attr element, and readXML sets every one
 * of them whenever that element appears. writeXML, equals and toJSONObject cover the same five
 * values, leaving the colour out of XML and JSON when it is null.
 */
package com.fr.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * AxAttr TrendLine: 系列的趋势线, 拟合方式及其线的颜色、线型.
 * square 是多项式的次数, average 是移动平均的周期, 缺省值同 Equation.
 */
public class AttrTrendLine extends DataSeriesCondition {

	private static final long serialVersionUID = 3046021876346531247L;
	public static final String XML_TAG = "AttrTrendLine";
	private static final int DEFAULT_SQUARE = 6;
	private static final int DEFAULT_AVERAGE = 5;

	/**
	 * These defaults match readXML's fallbacks except for lineColor: a new instance has black, but
	 * an Attr element without lineColor yields null.
	 */
	private ChartEquationType equation = ChartEquationType.LINEAR;
	private Color lineColor = Color.black;
	private int lineStyle = 1;
	private int square = DEFAULT_SQUARE;
	private int average = DEFAULT_AVERAGE;

	public AttrTrendLine() {
	}

	public void setEquation(ChartEquationType equation) {
		this.equation = equation;
	}

	public ChartEquationType getEquation() {
		return this.equation;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getLineColor() {
		return this.lineColor;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public int getLineStyle() {
		return this.lineStyle;
	}

	public void setSquare(int square) {
		this.square = square;
	}

	public int getSquare() {
		return this.square;
	}

	public void setAverage(int average) {
		this.average = average;
	}

	public int getAverage() {
		return this.average;
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && reader.getTagName().equals("Attr")) {
			// The stored name must match a ChartEquationType constant exactly; otherwise valueOf
			// throws IllegalArgumentException, for example on a lower-case name.
			this.setEquation(ChartEquationType.valueOf(reader.getAttrAsString("equation", ChartEquationType.LINEAR.name())));
			this.setLineColor(reader.getAttrAsColor("lineColor", (Color) null));
			this.setLineStyle(reader.getAttrAsInt("lineStyle", 1));
			this.setSquare(reader.getAttrAsInt("square", DEFAULT_SQUARE));
			this.setAverage(reader.getAttrAsInt("average", DEFAULT_AVERAGE));
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.startTAG("Attr").attr("equation", equation.name())
				.attr("lineStyle", lineStyle).attr("square", square).attr("average", average);
		// A null colour is left out and reads back as null.
		if (lineColor != null) {
			// The colour is stored as getRGB, a packed ARGB int with alpha in the top byte.
			writer.attr("lineColor", lineColor.getRGB());
		}
		writer.end();
		// The first end() closes Attr and the second closes AttrTrendLine.
		writer.end();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof AttrTrendLine
				&& ((AttrTrendLine) obj).equation == equation
				&& ComparatorUtils.equals(((AttrTrendLine) obj).lineColor, lineColor)
				&& ((AttrTrendLine) obj).lineStyle == lineStyle
				&& ((AttrTrendLine) obj).square == square
				&& ((AttrTrendLine) obj).average == average;
	}

	@Override
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("equation", equation.name());
		jo.put("lineStyle", lineStyle);
		if (lineColor != null) {
			// The JSON gets the colour as a CSS colour string, while the XML stores the packed
			// int.
			jo.put("lineColor", StableUtils.javaColorToCSSColor(lineColor));
		}
		jo.put("square", square);
		jo.put("average", average);
		return jo;
	}

	@Override
	public String getConditionType() {
		return XML_TAG;
	}
}
