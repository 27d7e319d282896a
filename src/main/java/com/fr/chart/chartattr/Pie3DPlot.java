/*
 * Three-dimensional pie plot that adds a viewing Projection and a depth to PiePlot. Both are
 * handed to a Pie3DPlotGlyph after the shared install. They are written through the writeAttr
 * hook, which PiePlot calls inside its PiePlot wrapper. readXML lets the parent classes handle
 * shared nodes and then picks out Pie3DAttr and Projection.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartglyph.Pie3DPlotGlyph;
import com.fr.chart.chartglyph.Plot3D;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.Projection;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 三维饼图: 饼图加上视角和深度.
 */
public class Pie3DPlot extends PiePlot implements Plot3D {

    private static final long serialVersionUID = 6630583462046327651L;

    private static final int DEFAULT_DEEP = 20;

    private Projection projection = new Projection();
    private int deep = DEFAULT_DEEP;

    public Pie3DPlot() {
    }

    public PlotGlyph createPlotGlyph(ChartData chartData) {
        Pie3DPlotGlyph glyph = new Pie3DPlotGlyph();
        install4PlotGlyph(glyph, chartData);
        glyph.setProjection(projection);
        glyph.setDepth(deep);
        return glyph;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("Pie3DAttr".equals(tagName)) {
                // A Pie3DAttr tag without a deep attribute falls back to a depth of 20.
                this.deep = reader.getAttrAsInt("deep", DEFAULT_DEEP);
            } else if ("Projection".equals(tagName)) {
                this.projection = (Projection) reader.readXMLObject(new Projection());
            }
        }
    }

    /**
     * 写成<Pie3DAttr deep="20"/>和Projection
     */
    protected void writeAttr(XMLPrintWriter writer) {
        // This runs inside the PiePlot wrapper after the shared content, so reading sees Pie3DAttr
        // and Projection as ordinary child nodes.
        writer.startTAG("Pie3DAttr").attr("deep", deep).end();
        if (projection != null) {
            projection.writeXML(writer);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Only projection needs its own copy here, since deep is a primitive that super.clone
        // already copied.
        Pie3DPlot plot = (Pie3DPlot) super.clone();
        if (projection != null) {
            plot.projection = (Projection) projection.clone();
        }
        return plot;
    }

    public boolean equals(Object obj) {
        // super.equals (PiePlot.equals) already requires the same runtime class, so a 2D pie never
        // equals a 3D one.
        return obj instanceof Pie3DPlot && super.equals(obj)
                && ((Pie3DPlot) obj).deep == deep
                && ComparatorUtils.equals(((Pie3DPlot) obj).projection, projection);
    }
}
