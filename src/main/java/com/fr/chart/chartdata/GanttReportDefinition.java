/*
 * Evaluates the step definition, a series-item definition and five value definitions with a
 * Calculator, then pivots them into GanttChartData. Distinct steps become categories and distinct
 * items become series. Each value row collects, in category order, the values at every position
 * whose step and item match. The six definitions live in one slots array indexed in SLOT_TAGS
 * order. XML writes each non-null slot under its tag inside a GanttReportDefinition element, and
 * readXML restores it by matching the tag name.
 */
package com.fr.chart.chartdata;

import com.fr.base.BaseUtils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 甘特图报表数据定义。类别定义是步骤，另有计划开始/结束、实际开始/结束、进度和系列项的定义。
 * 各定义算出的值按位置一一对应，如同表格的一行；分组方式与GanttTableDefinition相同。
 */
public class GanttReportDefinition extends ReportDataDefinition {

    private static final long serialVersionUID = 2519470167738516829L;

    public static final String XML_TAG = "GanttReportDefinition";

    /**
     * Indices 0 to 4 are the value definitions, in the order the GanttChartData constructor takes
     * them. Index 5 holds the series items.
     */
    private static final String[] SLOT_TAGS = {"planStart", "planEnd", "realStart", "realEnd", "progress", "item"};

    // 计划开始, 计划结束, 实际开始, 实际结束, 进度, 系列项的定义，顺序同SLOT_TAGS
    private Object[] slots = new Object[SLOT_TAGS.length];

    public GanttReportDefinition() {
    }

    public void setPlanStart(Object planStart) {
        slots[0] = planStart;
    }

    /**
     * 步骤去重为类别，系列项去重为系列；每个系列按类别顺序收集所有匹配位置的值
     * @param calculator 计算器
     * @return GanttChartData
     */
    public ChartData createChartData(Calculator calculator) {
        List steps = calculateList(getCategoryName(), calculator);
        List items = calculateList(slots[5], calculator);
        // Both lists are deduplicated while keeping the order of first appearance.
        List categories = distinct(steps);
        List seriesItems = distinct(items);

        Object[][][] values = new Object[5][][];
        for (int v = 0; v < values.length; v++) {
            List column = calculateList(slots[v], calculator);
            // There is at least one row, so with no series items every step position falls into
            // row 0.
            int seriesCount = Math.max(seriesItems.size(), 1);
            values[v] = new Object[seriesCount][];
            for (int s = 0; s < seriesCount; s++) {
                List row = new ArrayList();
                for (int c = 0; c < categories.size(); c++) {
                    // For example, steps [A,B,A], items [x,x,y] and planStart [1,2,3] give
                    // categories [A,B] and series [x,y]. Row x becomes [1,2] and row y becomes
                    // [3].
                    for (int k = 0; k < steps.size(); k++) {
                        if (ComparatorUtils.equals(categories.get(c), steps.get(k))
                                && (seriesItems.isEmpty() || ComparatorUtils.equals(seriesItems.get(s), valueAt(items, k)))) {
                            row.add(valueAt(column, k));
                        }
                    }
                }
                values[v][s] = row.toArray();
            }
        }
        return new GanttChartData(categories.toArray(), values[0], values[1], values[2], values[3], values[4],
                seriesItems.toArray());
    }

    private static Object valueAt(List list, int index) {
        // Lists shorter than the steps give null at missing positions instead of throwing.
        return index < list.size() ? list.get(index) : null;
    }

    private static List distinct(List list) {
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            // contains uses equals, so values that compare equal collapse into one entry.
            if (!result.contains(list.get(i))) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        for (int i = 0; i < SLOT_TAGS.length; i++) {
            // Null slots are not written, so after reading they stay null.
            if (slots[i] != null) {
                writer.startTAG(SLOT_TAGS[i]);
                GeneralXMLTools.writeObject(writer, slots[i]);
                writer.end();
            }
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            for (int i = 0; i < SLOT_TAGS.length; i++) {
                if (SLOT_TAGS[i].equals(reader.getTagName())) {
                    // A final copy of the index lets the anonymous reader store into the right
                    // slot.
                    final int index = i;
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            // Only an "O" child sets the slot value.
                            if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                                slots[index] = GeneralXMLTools.readObject(reader);
                            }
                        }
                    });
                }
            }
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof GanttReportDefinition
                && ComparatorUtils.equals(((GanttReportDefinition) obj).slots, slots)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        GanttReportDefinition cloned = (GanttReportDefinition) super.clone();
        cloned.slots = (Object[]) BaseUtils.cloneObject(slots);
        return cloned;
    }
}
