/*
 * Holds one default ConditionAttr and an ordered list of conditional ones, and resolves the style
 * attributes for a series or data point (a Result) from them. getAttrByResult walks the list in
 * order and collects the conditions of every entry that matches into a fresh ConditionAttr.
 * getDataSeriesCondition and changeStyleConditionWithInfo then fall back to the default attribute,
 * and last to a palette colour chosen by series index through ConditionAttrFactory. writeXML and
 * readXML share two child tags: the default attribute wrapped in DefaultAttr, then each condition
 * attribute in list order. clone copies the default and every list entry.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.base.StyleContactWithConditionCollection;
import com.fr.data.condition.Result;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * 图表的条件属性集合: 一条缺省属性和若干条件属性.
 * 一个系列或数据点(Result)的属性是: 缺省属性, 再依次被它满足的各条件属性中的同类属性覆盖.
 * 颜色和背景都没有时, 按系列序号从配色方案取色.
 */
public class ConditionCollection implements XMLable {

	private static final long serialVersionUID = 1728423613570928537L;
	public static final String XML_TAG = "ConditionCollection";
	private static final String DEFAULT_TAG = "DefaultAttr";

	/**
	 * Starts non-null, so find and getDataSeriesCondition call getExisted on it without a check;
	 * readXML may replace it with the one it reads.
	 */
	private ConditionAttr defaultAttr = new ConditionAttr();
	/**
	 * List order is the order getAttrByResult merges matched entries in, so reordering changes
	 * which attribute wins.
	 */
	private List<ConditionAttr> conditionAttrList = new ArrayList<ConditionAttr>();

	public ConditionCollection() {
	}

	public ConditionAttr getDefaultAttr() {
		return this.defaultAttr;
	}

	public int getConditionAttrSize() {
		return conditionAttrList.size();
	}

	public ConditionAttr getConditionAttr(int index) {
		return conditionAttrList.get(index);
	}

	public void addConditionAttr(ConditionAttr attr) {
		conditionAttrList.add(attr);
	}

	/**
	 * 结果满足的条件属性合并成的属性(后面的条件覆盖前面的同类属性), 不含缺省属性; 没有满足的条件时为空属性.
	 *
	 * @param r 系列或数据点
	 * @return 属性, 不为null
	 */
	public ConditionAttr getAttrByResult(Result r) {
		// A new holder on every call, but it receives the same condition instances the stored
		// entries hold, not copies; callers that hand them on should copy them, as
		// changeStyleConditionWithInfo does.
		ConditionAttr merged = new ConditionAttr();
		for (int i = 0; i < conditionAttrList.size(); i++) {
			ConditionAttr attr = conditionAttrList.get(i);
			if (attr.matches(r)) {
				for (int j = 0; j < attr.getDataSeriesConditionCount(); j++) {
					merged.addDataSeriesCondition(attr.getDataSeriesCondition(j));
				}
			}
		}
		return merged;
	}

	/**
	 * 结果的 type 类属性: 满足的条件属性中的, 否则缺省属性中的, 否则按系列序号由配色方案生成的.
	 *
	 * @param type   属性的类
	 * @param r      系列或数据点
	 * @param colors 配色方案, 可为null
	 * @return 属性, 不为null
	 */
	public DataSeriesCondition getDataSeriesCondition(Class type, Result r, Color[] colors) {
		// Lookup order is matched conditions, then the default, then a generated one. Example:
		// nothing matches, the default has no AttrColor, the palette has 3 colours and the point
		// is in series 4, so the result is AttrColor(colors[1]).
		DataSeriesCondition dsc = getAttrByResult(r).getExisted(type);
		if (dsc == null) {
			dsc = defaultAttr.getExisted(type);
		}
		// For types other than colour and background the factory returns a new default instance,
		// and throws IllegalArgumentException if the class can't be instantiated.
		return dsc != null ? dsc : ConditionAttrFactory.createConditionAttr(type, getSeriesIndex(r), colors);
	}

	/**
	 * 把结果的属性(各为副本)交给样式对象: 颜色、透明度、背景、边框、线型和标签内容, 没有的不改.
	 * 颜色和背景缺一时由另一个补上, 都没有时取 colors[系列序号].
	 *
	 * @param info   样式对象
	 * @param r      系列或数据点
	 * @param colors 配色方案, 可为null
	 */
	public void changeStyleConditionWithInfo(StyleContactWithConditionCollection info, Result r, Color[] colors) {
		ConditionAttr matched = getAttrByResult(r);
		AttrColor color = (AttrColor) find(AttrColor.class, matched);
		AttrBackground background = (AttrBackground) find(AttrBackground.class, matched);
		// Colour is filled from the background only when it is a plain ColorBackground. Example: a
		// matched red ColorBackground and no AttrColor yields AttrColor(red); an image background
		// leaves color null and lets the palette decide.
		if (color == null && background != null && background.getSeriesBackground() instanceof ColorBackground) {
			color = new AttrColor(((ColorBackground) background.getSeriesBackground()).getColor());
		}
		// With an empty palette the factory returns an AttrColor holding null, so color is
		// non-null here but carries no colour.
		if (color == null && colors != null) {
			color = (AttrColor) ConditionAttrFactory.createConditionAttr(AttrColor.class, getSeriesIndex(r), colors);
		}
		// Runs after both colour steps, so a background made from the palette colour matches the
		// colour handed to info.
		if (background == null && color != null) {
			background = new AttrBackground(color.getSeriesColor() == null ? null : ColorBackground.getInstance(color.getSeriesColor()));
		}
		AttrAlpha alpha = (AttrAlpha) find(AttrAlpha.class, matched);
		AttrBorder border = (AttrBorder) find(AttrBorder.class, matched);
		AttrLineStyle lineStyle = (AttrLineStyle) find(AttrLineStyle.class, matched);
		AttrContents contents = (AttrContents) find(AttrContents.class, matched);
		// Every attribute is cloned before it is handed over, so info can change it without
		// altering the entries stored in this collection.
		try {
			if (color != null) {
				info.changeStyleAttrColor((AttrColor) color.clone());
			}
			if (background != null) {
				info.changeStyleAttrBackground((AttrBackground) background.clone());
			}
			if (alpha != null) {
				info.changeStyleAttrAlpha((AttrAlpha) alpha.clone());
			}
			if (border != null) {
				info.changeStyleAttrBorder((AttrBorder) border.clone());
			}
			if (lineStyle != null) {
				info.changeStyleAttrLineStyle((AttrLineStyle) lineStyle.clone());
			}
			if (contents != null) {
				info.changeStyleAttrContents((AttrContents) contents.clone());
			}
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The matched attribute of the class, else the default one, else null.
	 */
	private DataSeriesCondition find(Class type, ConditionAttr matched) {
		DataSeriesCondition dsc = matched.getExisted(type);
		return dsc != null ? dsc : defaultAttr.getExisted(type);
	}

	/**
	 * Index used to pick the palette colour; a Result that is neither a DataPoint nor a DataSeries
	 * uses 0, that is colors[0].
	 */
	private int getSeriesIndex(Result r) {
		if (r instanceof DataPoint) {
			return ((DataPoint) r).getSeriesIndex();
		}
		return r instanceof DataSeries ? ((DataSeries) r).getSeriesIndex() : 0;
	}

	/**
	 * Read xml
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		// Called for each child node; only DefaultAttr and ConditionAttr children are read, and
		// any other tag is skipped.
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if (DEFAULT_TAG.equals(tagName)) {
				// Inside DefaultAttr, the nested ConditionAttr replaces defaultAttr rather than
				// being added to it.
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader r) {
						if (r.isChildNode() && ConditionAttr.XML_TAG.equals(r.getTagName())) {
							defaultAttr = (ConditionAttr) r.readXMLObject(new ConditionAttr());
						}
					}
				});
			} else if (ConditionAttr.XML_TAG.equals(tagName)) {
				// Appended in document order, so the precedence written by writeXML comes back
				// unchanged.
				addConditionAttr((ConditionAttr) reader.readXMLObject(new ConditionAttr()));
			}
		}
	}

	/**
	 * Write xml
	 *
	 * @param writer XMLPrintWriter
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		// The default is wrapped in DefaultAttr so readXML can tell it apart from the condition
		// entries, which are written bare after it.
		writer.startTAG(DEFAULT_TAG);
		defaultAttr.writeXML(writer);
		writer.end();
		for (int i = 0; i < conditionAttrList.size(); i++) {
			conditionAttrList.get(i).writeXML(writer);
		}
		writer.end();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the fields shallowly; the default and the list are then replaced so
		// the copy and the original share neither the list nor its entries.
		ConditionCollection cloned = (ConditionCollection) super.clone();
		cloned.defaultAttr = (ConditionAttr) defaultAttr.clone();
		cloned.conditionAttrList = new ArrayList<ConditionAttr>();
		for (int i = 0; i < conditionAttrList.size(); i++) {
			cloned.conditionAttrList.add((ConditionAttr) conditionAttrList.get(i).clone());
		}
		return cloned;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality covers the default and the list in order, so the same conditions in another
		// order are not equal.
		return obj instanceof ConditionCollection
				&& ComparatorUtils.equals(((ConditionCollection) obj).defaultAttr, defaultAttr)
				&& ComparatorUtils.equals(((ConditionCollection) obj).conditionAttrList, conditionAttrList);
	}
}
