/*
 * Builds gauge chart data from report formulas. The category definition evaluates to gauge names,
 * and the value definition evaluates to gauge values, matched by position. createChartData wraps
 * them in a NormalChartData with one unnamed series. The value definition is stored in XML as an
 * object inside a MeterValue element, compared in equals and deep-copied in clone.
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

import java.util.List;

/**
 * 仪表盘报表数据定义：类别定义是各仪表盘的名字，值定义是各仪表盘的值。
 * 生成只有一个系列的NormalChartData，每个类别一个仪表盘。
 */
public class MeterReportDefinition extends ReportDataDefinition {

    private static final long serialVersionUID = 8735236521004958313L;

    public static final String XML_TAG = "MeterReportDefinition";

    /**
     * Holds the value definition to evaluate. When it is null, no MeterValue element is written.
     */
    private Object value;

    public MeterReportDefinition() {
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * 名字少于值时，缺的名字为空串
     * @param calculator 计算器
     * @return NormalChartData
     */
    public ChartData createChartData(Calculator calculator) {
        List names = calculateList(getCategoryName(), calculator);
        List values = calculateList(this.value, calculator);
        // Only missing names are filled in. When there are more names than values, nothing is
        // trimmed, and the single value row stays shorter than the categories; for example, names
        // [A, B, C] with values [1] give three categories and one value.
        while (names.size() < values.size()) {
            names.add("");
        }
        // There is exactly one series, named by the empty string, and its row is the whole value
        // list.
        return new NormalChartData(names.toArray(), new Object[]{""}, new Object[][]{values.toArray()});
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        if (this.value != null) {
            writer.startTAG("MeterValue");
            GeneralXMLTools.writeObject(writer, this.value);
            writer.end();
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Called once per child node. The "O" element inside MeterValue is read back as the value
        // definition.
        if (reader.isChildNode() && "MeterValue".equals(reader.getTagName())) {
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                        value = GeneralXMLTools.readObject(reader);
                    }
                }
            });
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof MeterReportDefinition
                && ComparatorUtils.equals(((MeterReportDefinition) obj).value, this.value)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        MeterReportDefinition cloned = (MeterReportDefinition) super.clone();
        // The value definition is deep-copied, so changes to it in the clone do not reach the
        // original.
        cloned.value = BaseUtils.cloneObject(this.value);
        return cloned;
    }
}
