/*
 * A named condition with the series attributes to apply when it matches, at most one attribute per
 * concrete class. addDataSeriesCondition keeps that rule by replacing any attribute of the same
 * class. Lookups go by class in getExisted or by type name in getConditionInType. readXML and
 * writeXML carry the name attribute, one child element per attribute, and the condition under a
 * Condition child. clone copies the list and each attribute, and equals ignores the order of the
 * attributes.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrAreaSeries;
import com.fr.chart.base.AttrAxisPosition;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBarSeries;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrCurveLine;
import com.fr.chart.base.AttrLine;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.base.AttrPosition;
import com.fr.chart.base.AttrStyle;
import com.fr.chart.base.AttrTrendLine;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.chartattr.ChartXMLCompatibleUtils;
import com.fr.data.condition.Result;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.Condition;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.FCloneable;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条条件属性: 一个条件和满足条件时使用的属性(每种属性最多一个).
 * 缺省属性没有条件.
 */
public class ConditionAttr implements XMLable {

	private static final long serialVersionUID = -8106734598392164271L;
	public static final String XML_TAG = "ConditionAttr";
	private static final String CONDITION_TAG = "Condition";
	/**
	 * The attribute classes, each saved under its simple name (its XML_TAG).
	 */
	private static final Class[] CONDITION_TYPES = {AttrAlpha.class, AttrBackground.class, AttrBorder.class,
			AttrColor.class, AttrAxisPosition.class, AttrBarSeries.class, AttrAreaSeries.class, AttrContents.class,
			AttrMarkerType.class, AttrLineStyle.class, AttrTrendLine.class, AttrLine.class, AttrCurveLine.class,
			AttrPosition.class, AttrStyle.class};

	private String name;
	private Condition condition;
	/**
	 * The list holds one entry per class as long as entries are added through
	 * addDataSeriesCondition.
	 */
	private List<DataSeriesCondition> conditionList = new ArrayList<DataSeriesCondition>();

	public ConditionAttr() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	/**
	 * 结果是否满足条件; 没有条件时不满足.
	 */
	public boolean matches(Result result) {
		// A null condition gives false without touching result. Otherwise a new Calculator is made
		// for each evaluation.
		return condition != null && result.evalWithCondition(condition, Calculator.createCalculator());
	}

	/**
	 * 添加属性, 替换同类的已有属性.
	 */
	public void addDataSeriesCondition(DataSeriesCondition dsc) {
		// Classes are matched exactly, so a subclass does not replace its parent. The old entry is
		// removed and the new one appended, which changes the order: adding an Alpha to [Alpha,
		// Color] gives [Color, Alpha].
		DataSeriesCondition existed = getExisted(dsc.getClass());
		if (existed != null) {
			conditionList.remove(existed);
		}
		conditionList.add(dsc);
	}

	public void remove(DataSeriesCondition dsc) {
		// Removal goes by the attribute's equals and drops only the first equal entry.
		conditionList.remove(dsc);
	}

	public int getDataSeriesConditionCount() {
		return conditionList.size();
	}

	public DataSeriesCondition getDataSeriesCondition(int index) {
		return conditionList.get(index);
	}

	/**
	 * 得到 type 类的属性, 没有时为null.
	 */
	public DataSeriesCondition getExisted(Class type) {
		for (int i = 0; i < conditionList.size(); i++) {
			// This uses exact class identity, not instanceof. The first match is returned.
			if (conditionList.get(i).getClass() == type) {
				return conditionList.get(i);
			}
		}
		return null;
	}

	/**
	 * 得到类型名(类的简单名, 即 getConditionType)为 conditionType 的属性, 没有时为null.
	 */
	public DataSeriesCondition getConditionInType(String conditionType) {
		for (int i = 0; i < conditionList.size(); i++) {
			if (ComparatorUtils.equals(conditionList.get(i).getConditionType(), conditionType)) {
				return conditionList.get(i);
			}
		}
		return null;
	}

	/**
	 * Read xml: the name on the element, then one child per attribute, named by its XML tag (the
	 * simple name of its class), and the condition. An older file keeps each attribute in a
	 * Condition child whose class names it.
	 *
	 * @param reader XMLableReader
	 */
	public void readXML(XMLableReader reader) {
		// The reader calls this for the element's attributes and again for each child node.
		if (reader.isAttr()) {
			this.name = reader.getAttrAsString("name", null);
		} else if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			// Every child is first offered to the older-layout reader. When that reader returns an
			// object, the object is filled from this child and added.
			DataSeriesCondition older = ChartXMLCompatibleUtils.read65SeriesAttr(reader);
			if (older != null) {
				addDataSeriesCondition((DataSeriesCondition) reader.readXMLObject(older));
			} else if (CONDITION_TAG.equals(tagName)) {
				this.condition = (Condition) GeneralXMLTools.readXMLable(reader);
			} else {
				// A tag is matched against each class's simple name, and tags that match nothing
				// are ignored. Each class needs a public no-argument constructor, and any failure
				// to create or read it is rethrown as IllegalStateException, which stops the read.
				for (int i = 0; i < CONDITION_TYPES.length; i++) {
					if (CONDITION_TYPES[i].getSimpleName().equals(tagName)) {
						try {
							addDataSeriesCondition((DataSeriesCondition) reader.readXMLObject(
									(DataSeriesCondition) CONDITION_TYPES[i].newInstance()));
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				}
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
		// When the name is null the attribute is left out, and readXML then reads the name back as
		// null.
		if (name != null) {
			writer.attr("name", name);
		}
		// Each attribute writes its own element. readXML finds it again only if that tag equals
		// one of CONDITION_TYPES' simple names or is accepted by the older-layout reader.
		for (int i = 0; i < conditionList.size(); i++) {
			conditionList.get(i).writeXML(writer);
		}
		// Only a condition that can save itself is written.
		if (condition instanceof XMLable) {
			GeneralXMLTools.writeXMLable(writer, (XMLable) condition, CONDITION_TAG);
		}
		writer.end();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		ConditionAttr cloned = (ConditionAttr) super.clone();
		// The copy gets a new list of cloned attributes. The condition is cloned only when it is
		// FCloneable, and is otherwise shared with the copy.
		cloned.conditionList = new ArrayList<DataSeriesCondition>();
		for (int i = 0; i < conditionList.size(); i++) {
			cloned.conditionList.add((DataSeriesCondition) conditionList.get(i).clone());
		}
		if (condition instanceof FCloneable) {
			cloned.condition = (Condition) ((FCloneable) condition).clone();
		}
		return cloned;
	}

	/**
	 * 名字、条件和各属性都相等时相等, 与属性的顺序无关.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConditionAttr)) {
			return false;
		}
		ConditionAttr other = (ConditionAttr) obj;
		// Equal sizes plus a lookup by class make the order irrelevant: [Alpha a, Color c] equals
		// [Color c, Alpha a]. This relies on there being one attribute per class.
		if (!ComparatorUtils.equals(other.name, name) || !ComparatorUtils.equals(other.condition, condition)
				|| other.conditionList.size() != conditionList.size()) {
			return false;
		}
		for (int i = 0; i < conditionList.size(); i++) {
			DataSeriesCondition dsc = conditionList.get(i);
			// getExisted returns null when the other object lacks that class, so the comparison
			// then fails.
			if (!ComparatorUtils.equals(dsc, other.getExisted(dsc.getClass()))) {
				return false;
			}
		}
		return true;
	}
}
