/*
 * Paints an outlined diamond marker centred on cx, cy, with each vertex size units from the
 * centre. The outline sits over a hollow made with the plot background, which becomes white if
 * none was set. The outline is drawn in one of two ways, depending on whether the plot background
 * is the scatter-plot one.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * 
 * 设计效果: 点的效果是由父类的 plotBackground 绘制镂空的填充效果,由当前类的 background 绘制渐变描边
 *
 */
public class DiamondMarker extends Marker {
	private static final long serialVersionUID = 8177739107741710586L;

	public DiamondMarker() {}

	public void paintMarker(Graphics2D g2d, double cx, double cy) {
		if (plotBackground == null) {
			plotBackground = ColorBackground.getInstance(Color.white);
		}
        // 镂空填充效果
        super.paintPlotBackground(plotBackground, g2d, this.getPath(cx, cy, size + 2));
        // 渐变描边效果
        if(ComparatorUtils.equals(plotBackground, Marker.SCATTER_PLOT_BACKROUNG)) {
        	// On the scatter plot background, the outline is stroked along the size diamond with a
        	// gradient line, leaving the hollow fill inside.
        	background.drawWithGradientLine(g2d,this.getPath(cx, cy, size));
        } else {
	        // Otherwise, the outline comes from filling the size diamond with the background and
	        // then repainting the plot background two units smaller. This leaves a ring of the
	        // background 2 units wide.
	        background.paint(g2d, this.getPath(cx, cy, size));
	        super.paintPlotBackground(plotBackground, g2d, this.getPath(cx, cy, size - 2));
        }
	}

	/**
	 * Uses the same vertex layout as the filled marker: left, top, right and bottom, each size
	 * units from the centre. The path starts and ends at the bottom vertex so it closes.
	 */
	private GeneralPath getPath(double cx, double cy, double size) {
		double x[] = new double[] {cx - size, cx, cx + size, cx};
		double y[] = new double[] {cy, cy - size, cy, cy + size};
		GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, x.length);
		path.moveTo((float) x[x.length - 1], (float) y[x.length - 1]);
		for (int i = 0; i < x.length; i++) {
			path.lineTo((float) x[i], (float) y[i]);
		}
		return path;
	}

	@Override
	public String getMarkerType() {
		return "DiamondMarker";
	}
}
