/*
 * Base for plots drawn on right-angled axes: it owns up to three axis models (x, y and a second
 * y), each null when absent. installAxisGlyph turns every present axis into a glyph on the plot
 * glyph and leaves the value range to subclasses, which call initRange once the data is known. For
 * XML each axis is wrapped in its own tag that carries the axis class name, so reading can
 * recreate the right Axis subclass before filling it in; equals compares all three axes and clone
 * copies each present one.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartglyph.AxisGlyph;
import com.fr.chart.chartglyph.RectanglePlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 有直角坐标轴的绘图区: x轴, y轴和可选的第二y轴.
 * 分类图(CategoryPlot)和数值坐标的图(气泡, 散点, 股价, 甘特)共用.
 */
public abstract class RectanglePlot extends Plot {

    private static final long serialVersionUID = 5385207232474569307L;

    private static final String X_AXIS = "xAxis";
    private static final String Y_AXIS = "yAxis";
    private static final String SECOND_AXIS = "secondAxis";

    private Axis xAxis;
    private Axis yAxis;
    // 第二y轴, 为null时没有
    private Axis secondAxis;

    public Axis getxAxis() {
        return xAxis;
    }

    public void setxAxis(Axis xAxis) {
        this.xAxis = xAxis;
    }

    public Axis getyAxis() {
        return yAxis;
    }

    public void setyAxis(Axis yAxis) {
        this.yAxis = yAxis;
    }

    public Axis getSecondAxis() {
        return secondAxis;
    }

    public void setSecondAxis(Axis secondAxis) {
        this.secondAxis = secondAxis;
    }

    /**
     * 生成各坐标轴的glyph并装到绘图区上. 数据范围由子类按自己的数据设置(initMinMaxValue).
     * @param plotGlyph 已install4PlotGlyph的绘图区
     * @param chartData 图表数据
     */
    public void installAxisGlyph(RectanglePlotGlyph plotGlyph, ChartData chartData) {
        // An absent axis gives a null glyph, which initRange later skips.
        plotGlyph.setxAxisGlyph(xAxis == null ? null : xAxis.createAxisGlyph());
        plotGlyph.setyAxisGlyph(yAxis == null ? null : yAxis.createAxisGlyph());
        plotGlyph.setSecondAxisGlyph(secondAxis == null ? null : secondAxis.createAxisGlyph());
    }

    // 没有这个坐标轴时不设
    static void initRange(AxisGlyph axisGlyph, double min, double max) {
        if (axisGlyph != null) {
            axisGlyph.initMinMaxValue(min, max);
        }
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (X_AXIS.equals(tagName)) {
                xAxis = readAxis(reader);
            } else if (Y_AXIS.equals(tagName)) {
                yAxis = readAxis(reader);
            } else if (SECOND_AXIS.equals(tagName)) {
                secondAxis = readAxis(reader);
            }
        }
    }

    // 坐标轴的类名记在包装标签上
    private static Axis readAxis(XMLableReader reader) {
        try {
            // Needs a no-argument constructor on the named class; a missing class attribute, an
            // unknown class or a type mismatch raises an exception here.
            Axis axis = (Axis) Class.forName(reader.getAttrAsString("class", null)).newInstance();
            reader.readXMLObject(axis);
            return axis;
        } catch (Exception e) {
            FRLogger.getLogger().error("axis not read:" + e.getMessage());
            return null;
        }
    }

    /**
     * Opens no enclosing tag of its own; it only adds child nodes to the caller's current tag.
     */
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writeAxis(writer, X_AXIS, xAxis);
        writeAxis(writer, Y_AXIS, yAxis);
        writeAxis(writer, SECOND_AXIS, secondAxis);
    }

    private static void writeAxis(XMLPrintWriter writer, String tagName, Axis axis) {
        if (axis != null) {
            // The class attribute is what readAxis uses to rebuild the same Axis subclass.
            writer.startTAG(tagName).attr("class", axis.getClass().getName());
            axis.writeXML(writer);
            writer.end();
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof RectanglePlot && super.equals(obj)
                && ComparatorUtils.equals(((RectanglePlot) obj).xAxis, xAxis)
                && ComparatorUtils.equals(((RectanglePlot) obj).yAxis, yAxis)
                && ComparatorUtils.equals(((RectanglePlot) obj).secondAxis, secondAxis);
    }

    public Object clone() throws CloneNotSupportedException {
        RectanglePlot plot = (RectanglePlot) super.clone();
        if (xAxis != null) {
            plot.xAxis = (Axis) xAxis.clone();
        }
        if (yAxis != null) {
            plot.yAxis = (Axis) yAxis.clone();
        }
        if (secondAxis != null) {
            plot.secondAxis = (Axis) secondAxis.clone();
        }
        return plot;
    }
}
