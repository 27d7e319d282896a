/*
 * Lays out and draws a radar chart: one closed polygon per data series over a radial axis, with a
 * square marker and a label at each point. Layout runs in two steps that must come in order.
 * layoutAxisGlyph sizes the axis glyph and shrinks the plot bounds. layoutDataSeriesGlyph then
 * asks that axis for each point's position, builds the path and attaches marker, fold-line or fill
 * draw objects to the points and series. draw paints the background, grid and optional interval
 * colour, then the axis, then the inherited series drawing, while the axis, fill flag and interval
 * colour also feed cloning, equality and JSON export.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.base.LineStyleInfo;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.core.IteratorChain;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 雷达图
 *
 */
public class RadarPlotGlyph extends PlotGlyph {

    private static final long serialVersionUID = 2762582684044348340L;

    /**
     * Maps a category index and a value to a point on the radar; layoutAxisGlyph and
     * layoutDataSeriesGlyph use it without a null check, while drawing, cloning and export skip it
     * when it is null.
     */
    private RadarAxisGlyph radarAxisGlyph;

    /**
     * When true, each series polygon is drawn as a filled shape instead of an outline.
     */
    private boolean isFilled = false;

    // 雷达背景区域颜色
    private Color intervalColor = null;

    private static final double MARKER_SIZE = 5d; //数据点标记边长的一半, 边长为10

    /**
     * Height taken from the plot in layoutAxisGlyph; half of it becomes a margin above the plot
     * and half a margin below.
     */
    private static final double PREHEI = 20;

    @Override
    public Iterator selectableChildren() {
        // The axis comes first, so it is offered before the inherited children.
        List list = new ArrayList();
        if(radarAxisGlyph != null) {
            list.add(radarAxisGlyph);
        }
        return new IteratorChain(new Iterator[]{list.iterator(), super.selectableChildren()});
    }

    /**
     * Background, grid and interval colour are painted first so the axis and series land on top.
     * The axis draws in plot-local coordinates, hence the translate to the plot corner, and the
     * translate back before the inherited draw, which uses outer coordinates.
     */
    public void draw(Graphics g, int resolution) {
        this.drawInfo(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(this.getBounds().getX(), this.getBounds().getY());
        if (radarAxisGlyph != null) {
            radarAxisGlyph.draw(g2d, resolution);
        }

        g2d.translate(-this.getBounds().getX(), -this.getBounds().getY());
        super.draw(g2d, resolution);
    }

    /**
     * Paints the inherited background, then the radar grid and, only when an interval colour is
     * set, the radar background, all relative to the plot corner.
     */
    public void drawInfo(Graphics g) {
        paint(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(this.getBounds().getX(), this.getBounds().getY());
        if (radarAxisGlyph != null) {
            radarAxisGlyph.drawAxisGrid(g2d);
            if(intervalColor != null) {
                radarAxisGlyph.paintRadarBackground(g2d, this.intervalColor);
            }
        }
        g2d.translate(-this.getBounds().getX(), -this.getBounds().getY());
    }

    public void setRadarAxisGlyph(RadarAxisGlyph radarAxisGlyph) {
        this.radarAxisGlyph = radarAxisGlyph;
    }

    public RadarAxisGlyph getRadarAxisGlyph() {
        return radarAxisGlyph;
    }

    public void setFilled(boolean filled) {
        isFilled = filled;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setIntervalColor(Color intervalColor) {
        this.intervalColor = intervalColor;
    }

    public String getPlotGlyphType() {
        return "RadarPlotGlyph";
    }

    /**
     * The axis must already be set. The axis gets bounds at (0, 0) with the plot's size less
     * PREHEI, and the plot moves down by PREHEI/2 and shrinks by PREHEI. Example: if the bounds
     * after dealPlotBoundsWithAxisLabel are (10, 20, 400, 300), the axis bounds become (0, 0, 400,
     * 280) and the plot bounds (10, 30, 400, 280).
     */
    public void layoutAxisGlyph(int position) {
        Rectangle2D bounds = getBounds();
        radarAxisGlyph.dealPlotBoundsWithAxisLabel(bounds, position);
        Rectangle2D.Double axisBounds = new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight() - PREHEI);
        radarAxisGlyph.init(axisBounds);
        // Called after init so the unit length is worked out from the new axis bounds.
        radarAxisGlyph.calculateAxisLengthUnit();
        /* 用原bounds, 修改了y值, 向下移动偏移量的一半PREHEI / 2*/
        setBounds(new Rectangle2D.Double(bounds.getX(), bounds.getY() + PREHEI / 2, bounds.getWidth(), bounds.getHeight() - PREHEI));
    }

    /* 数据绘图*/
    public void layoutDataSeriesGlyph(int position) {
        // Point j of each series goes on spoke j, so each polygon follows category order;
        // layoutAxisGlyph must have run first so the axis is sized.
        for (int i = 0; i < getSeriesSize(); i++) {
            DataSeries ds = getSeries(i);
            GeneralPath gp = new GeneralPath();
            //生成路径
            for (int j = 0; j < ds.getDataPointCount(); j++) {
                //系列的值为null时, 如果设定了间断, 该点取原点, 否则就不画该点.
                DataPoint dp = ds.getDataPoint(j);
                double value = dp.getValue();
                // The position is computed even for a null value and is then replaced or skipped
                // just below.
                Point2D point2D = getRadarAxisGlyph().getPointInBounds(j, value);
                // Null value: with null break on, the point sits at the axis origin; otherwise it
                // is left out, so the polygon joins its neighbours directly and that point gets no
                // marker or label.
                if (dp.isValueIsNull()) {
                    if (isNullValueBreak()) {
                        point2D = getRadarAxisGlyph().getOrigin();
                    } else {
                        continue;
                    }
                }

                recalLabelPath(gp, point2D, dp, position);
            }
            // Closing joins the last drawn point back to the first, giving a closed polygon.
            gp.closePath();

            dealFolderLine(gp, ds);

        }
        // Called once, after every series has produced its points and labels.
        dealLabelBoundsInOrder();
    }


    /**
     * The first point drawn starts the subpath and later ones draw a line to their point. The marker
     * is a 10 by 10 square centered on the point: point (100, 50) gives rect (95, 45, 10, 10).
     */
    private void recalLabelPath(GeneralPath gp, Point2D point2D, DataPoint dp, int position) {
        if (gp.getCurrentPoint() == null) {
            gp.moveTo((float) point2D.getX(), (float) point2D.getY());
        } else {
            gp.lineTo((float) point2D.getX(), (float) point2D.getY());
        }

        // Each drawn point gets a new marker, which becomes its draw object.
        MarkerGlyph markerGlyph = new MarkerGlyph();
        dp.setDrawImpl(markerGlyph);
        markerGlyph.setShape(new Rectangle2D.Double(point2D.getX() - MARKER_SIZE, point2D.getY() - MARKER_SIZE, MARKER_SIZE * 2, MARKER_SIZE * 2));

        // Marker style comes from the condition collection for this point and the series colours;
        // the marker is given the plot background, or the whole chart's background when the plot
        // has none.
        markerGlyph.dealCondition4Line(getConditionCollection(), dp, createColors4Series());
        markerGlyph.getMarker().setPlotBackground(getBackground() != null ? getBackground() : this.getWholeChartBackground());
        dealDataPointLabel(dp, position);
    }

    /* 处理折线*/
    private void dealFolderLine(GeneralPath gp, DataSeries ds) {
        // The fold line wraps the path built above and takes its line style from the series
        // conditions.
        FoldLine foldLine = new FoldLine(gp);
        ds.setDrawImpl(foldLine);
        LineStyleInfo lineStyleInfo = foldLine.getLineStyleInfo();
        this.getConditionCollection().changeStyleConditionWithInfo(lineStyleInfo, ds, this.createColors4Series());
        // When filled, a shape glyph over the same path, in the series line colour and alpha, is
        // set as the series draw object after the fold line, replacing it.
        if(isFilled()) {
            ShapeGlyph sg = new ShapeGlyph(gp);
            sg.setBackground(ColorBackground.getInstance(lineStyleInfo.getAttrLineColor().getSeriesColor()));
            sg.setAlpha(lineStyleInfo.getSeriesAttrAlpha().getAlpha());
            ds.setDrawImpl(sg);
        }
    }

    /**
     * Radar labels are placed by the same rules as line-chart labels.
     */
    protected Rectangle2D getDataPointLabelBoundsWithPosition(Dimension2D textDimension, Rectangle2D textBounds, int position) {
        return getDataPointLabelBoundsWithPosition4Line(textDimension, textBounds, position);
    }

    /**
     * The axis is cloned so the copy can be laid out without moving this plot's axis.
     */
    public Object clone() throws CloneNotSupportedException {
        RadarPlotGlyph radarPlotGlyph = (RadarPlotGlyph)super.clone();

        if(this.radarAxisGlyph != null) {
            radarPlotGlyph.radarAxisGlyph = (RadarAxisGlyph)this.radarAxisGlyph.clone();
        }

        return radarPlotGlyph;
    }

    /**
     * isFilled is always written; the axis, and the interval colour as a CSS colour string, are
     * written only when set.
     */
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        if (radarAxisGlyph != null) {
            jo.put("radarAxisGlyph", radarAxisGlyph.toJSONObject(repo));
        }
        jo.put("isFilled", isFilled);
        if(intervalColor != null) {
            jo.put("intervalColor", StableUtils.javaColorToCSSColor(intervalColor));
        }

        return jo;
    }

    /**
     * Adds the axis's own changed attributes under the key radarAxis.
     */
    @Override
    public JSONObject changedAttrToJSONObject() throws JSONException {
        JSONObject jo = super.changedAttrToJSONObject();

        if (radarAxisGlyph != null) {
            jo.put("radarAxis", radarAxisGlyph.changedAttrToJSONObject());
        }

        return jo;
    }

    /**
     * Writes only settings that differ from the defaults. Null break and fill are checked against
     * PLOT_DEFAULT. A line style other than 0 and a marker type other than NullMarker are read
     * from the default condition attribute when it holds one.
     */
    @Override
    public JSONObject exportSeriesConfig() throws JSONException {
        JSONObject jo = super.exportSeriesConfig();
        HashMap defaultMap = ChartDefaultConfig.PLOT_DEFAULT;

        if (!ComparatorUtils.equals(defaultMap.get("isNullValueBreak"), isNullValueBreak())) {
            jo.put("isNullValueBreak", isNullValueBreak());
        }

        if (!ComparatorUtils.equals(defaultMap.get("isFilled"), isFilled)) {
            jo.put("isFilled", isFilled);
        }

        ConditionAttr defaultAttr = this.getConditionCollection().getDefaultAttr();

        DataSeriesCondition condition = defaultAttr.getExisted(AttrLineStyle.class);
        if (condition != null) {
            AttrLineStyle attrLineStyle = (AttrLineStyle)condition;
            if (attrLineStyle.getLineStyle() != 0) {
                jo.put("lineStyle", attrLineStyle.getLineStyle());
            }
        }

        condition = defaultAttr.getExisted(AttrMarkerType.class);
        if (condition != null) {
            AttrMarkerType attrMarkerType = (AttrMarkerType)condition;
            if (!ComparatorUtils.equals(attrMarkerType.getMarkerType(), "NullMarker")) {
                jo.put("markerType", attrMarkerType.getMarkerType());
            }
        }

        return jo;
    }

    /**
     * Equal only to another radar plot with equal inherited state, axis, interval colour and fill
     * flag.
     */
    public boolean equals(Object obj) {
        return obj instanceof RadarPlotGlyph
                && super.equals(obj)
                && ComparatorUtils.equals(((RadarPlotGlyph) obj).radarAxisGlyph, this.radarAxisGlyph)
                && ComparatorUtils.equals(((RadarPlotGlyph) obj).intervalColor, this.intervalColor)
                && ((RadarPlotGlyph) obj).isFilled == this.isFilled;
    }

    @Override
    public String getChartType() {
        return "Radar";
    }
}
