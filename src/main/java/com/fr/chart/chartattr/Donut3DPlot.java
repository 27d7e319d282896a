/*
 * Adds a 3D projection to the donut settings. createPlotGlyph runs the shared donut install on a
 * 3D glyph and then sets the projection. The projection is written after DonutAttr through
 * writeAttr and read back from a Projection child.
 */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartglyph.Donut3DPlotGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.Projection;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 三维圆环图: 圆环图加上视角.
 */
public class Donut3DPlot extends Donut2DPlot {

    private static final long serialVersionUID = 2214836790931164127L;

    private Projection projection = new Projection();

    public Donut3DPlot() {
    }

    public PlotGlyph createPlotGlyph(ChartData chartData) {
        Donut3DPlotGlyph glyph = new Donut3DPlotGlyph();
        install4PlotGlyph(glyph, chartData);
        // Set after the common install, on the glyph that is returned.
        glyph.setProjection(projection);
        return glyph;
    }

    public Projection getProjection() {
        return projection;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "Projection".equals(reader.getTagName())) {
            // Replaces the default projection with the one read from the Projection child.
            this.projection = (Projection) reader.readXMLObject(new Projection());
        }
    }

    protected void writeAttr(XMLPrintWriter writer) {
        super.writeAttr(writer);
        // Written after DonutAttr, so it sits inside the DonutPlot wrapper that the parent's
        // writeXML opens.
        if (projection != null) {
            projection.writeXML(writer);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        Donut3DPlot plot = (Donut3DPlot) super.clone();
        if (projection != null) {
            // Cloned so that the two plots do not share one Projection object.
            plot.projection = (Projection) projection.clone();
        }
        return plot;
    }

    public boolean equals(Object obj) {
        return obj instanceof Donut3DPlot && super.equals(obj)
                && ComparatorUtils.equals(((Donut3DPlot) obj).projection, projection);
    }
}
