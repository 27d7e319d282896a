/*
 * Draws a map as a set of named area shapes and colors the areas that have data.
 * layoutDataSeriesGlyph fits all shapes into the plot rectangle and records them in plot-local
 * coordinates. It then gives each data point whose category names an area a filled ShapeGlyph
 * colored by areaColors, plus a label when its condition asks for one. draw first paints every
 * laid-out area in a neutral color and then calls super.draw, so it depends on an earlier layout.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.ChartEnumDefinitions;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 地图的绘图区: 画出地图的各个区域, 有数据的区域按值所在区间的颜色填充, 并画出标签.
 */
public class MapPlotGlyph extends PlotGlyph {

    private static final long serialVersionUID = -4581294721953167720L;

    // 没有数据的区域的颜色和区域的边线颜色
    private static final Color NO_DATA_COLOR = new Color(0xE0E0E0);
    private static final Color BORDER_COLOR = Color.white;
    // 区域边线为细线
    private static final int BORDER_STYLE = 1;

    private String mapName;
    private boolean heatMap;
    private MapHotAreaColor areaColors;
    // 区域名 -> 地图文件中的形状
    private LinkedHashMap areaShapes = new LinkedHashMap();
    // 区域名 -> 绘图区内的形状, 布置后才有
    private LinkedHashMap layoutShapes = new LinkedHashMap();

    public MapPlotGlyph() {
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setHeatMap(boolean heatMap) {
        this.heatMap = heatMap;
    }

    public boolean isHeatMap() {
        return heatMap;
    }

    public void setAreaColors(MapHotAreaColor areaColors) {
        this.areaColors = areaColors;
    }

    public MapHotAreaColor getAreaColors() {
        return areaColors;
    }

    /**
     * @param areaShapes 区域名 -> 地图文件中的形状
     */
    public void setAreaShapes(LinkedHashMap areaShapes) {
        this.areaShapes = areaShapes;
    }

    /**
     * 区域上不组合其他图表.
     */
    public ChartEnumDefinitions.MapType getMapType() {
        return ChartEnumDefinitions.MapType.Map_Normal;
    }

    /**
     * @return 是否读到了地图的区域形状
     */
    public boolean isSvgMap() {
        return !areaShapes.isEmpty();
    }

    public String getPlotGlyphType() {
        return "MapPlotGlyph";
    }

    public String getChartType() {
        return "Map";
    }

    /**
     * Maps have no axes, so there is nothing to lay out.
     */
    public void layoutAxisGlyph(int resolution) {
    }

    /**
     * 把地图缩放到绘图区内居中, 给有数据的区域生成填充的图形和标签.
     */
    public void layoutDataSeriesGlyph(int resolution) {
        // Rebuilt on every layout, so shapes never keep an old scale.
        layoutShapes = new LinkedHashMap();
        Rectangle2D mapBounds = null;
        for (Iterator it = areaShapes.values().iterator(); it.hasNext(); ) {
            Rectangle2D r = ((Shape) it.next()).getBounds2D();
            mapBounds = mapBounds == null ? r : mapBounds.createUnion(r);
        }
        // With no shapes loaded, the method returns before any data point is processed.
        if (mapBounds == null) {
            return;
        }
        Rectangle2D bounds = getBounds();
        // One scale for both directions keeps the map's aspect ratio.
        double scale = Math.min(bounds.getWidth() / mapBounds.getWidth(), bounds.getHeight() / mapBounds.getHeight());
        AffineTransform at = new AffineTransform();
        // Transforms apply last first: move the map's origin to 0,0, scale, then center. Example:
        // a map 200 by 100 at (50,20) in a 400 by 400 plot gives scale min(2,4) = 2, size 400 by
        // 200 and offset (0,100). The offsets leave out the plot's own x and y, so the shapes are
        // plot-local.
        at.translate((bounds.getWidth() - mapBounds.getWidth() * scale) / 2, (bounds.getHeight() - mapBounds.getHeight() * scale) / 2);
        at.scale(scale, scale);
        at.translate(-mapBounds.getX(), -mapBounds.getY());
        for (Iterator it = areaShapes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            layoutShapes.put(entry.getKey(), at.createTransformedShape((Shape) entry.getValue()));
        }

        for (int i = 0; i < getSeriesSize(); i++) {
            DataSeries series = getSeries(i);
            for (int j = 0; j < series.getDataPointCount(); j++) {
                layoutDataPoint(series.getDataPoint(j), resolution);
            }
        }
    }

    private void layoutDataPoint(DataPoint dataPoint, int resolution) {
        if (getHotTooltipStyle() != null) {
            dataPoint.createHotTooltip(getHotTooltipStyle());
        }
        // Points are matched to areas by category name.
        Shape shape = (Shape) layoutShapes.get(dataPoint.getCategoryName());
        Color color = dataPoint.isValueIsNull() || areaColors == null ? null : areaColors.getColorWithValue(dataPoint.getValue());
        // A point draws nothing and gets no label when no area matches, the value is null, there
        // are no bands, or the value lies outside every band. Its area is then painted only by the
        // no-data fill in draw.
        if (shape == null || color == null) {
            dataPoint.setDrawImpl(null);
            return;
        }
        ShapeGlyph area = new ShapeGlyph(shape);
        area.setGeneralInfo(new GeneralInfo(ColorBackground.getInstance(color), BORDER_COLOR, BORDER_STYLE, 1f));
        dataPoint.setDrawImpl(area);

        DataPointLabelInfo info = new DataPointLabelInfo();
        // The label condition decides whether a label is wanted; an empty series label means no
        // label.
        getConditionCollection().changeStyleConditionWithInfo(info, dataPoint, null);
        String text = StringUtils.isEmpty(info.getSeriesLabel()) ? null : info.createLabelText4Map(dataPoint);
        if (StringUtils.isEmpty(text)) {
            return;
        }
        TextAttr textAttr = info.getTextAttr() == null ? new TextAttr() : info.getTextAttr();
        Dimension2D dim = GlyphUtils.calculateTextDimensionWithRotation(text, textAttr, resolution);
        Rectangle2D shapeBounds = shape.getBounds2D();
        TextGlyph label = new TextGlyph(text, textAttr);
        // The label is centered on the area's bounding box.
        label.setBounds(new Rectangle2D.Double(shapeBounds.getCenterX() - dim.getWidth() / 2,
                shapeBounds.getCenterY() - dim.getHeight() / 2, dim.getWidth(), dim.getHeight()));
        dataPoint.setDataLabel(label);
    }

    /**
     * 先画所有区域的底色和边线, 再画有数据的区域和标签.
     */
    public void draw(Graphics g, int resolution) {
        Graphics2D g2d = (Graphics2D) g;
        Rectangle2D bounds = getBounds();
        Color oldColor = g2d.getColor();
        // Shapes are plot-local, so the Graphics is moved to the plot origin to draw them and
        // moved back before super.draw.
        g2d.translate(bounds.getX(), bounds.getY());
        for (Iterator it = layoutShapes.values().iterator(); it.hasNext(); ) {
            Shape shape = (Shape) it.next();
            g2d.setColor(NO_DATA_COLOR);
            g2d.fill(shape);
            g2d.setColor(BORDER_COLOR);
            g2d.draw(shape);
        }
        g2d.translate(-bounds.getX(), -bounds.getY());
        g2d.setColor(oldColor);
        super.draw(g, resolution);
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        jo.put("mapName", mapName);
        jo.put("isHeatMap", heatMap);
        return jo;
    }

    public boolean equals(Object obj) {
        // Area colors and shapes are not compared.
        return obj instanceof MapPlotGlyph
                && super.equals(obj)
                && ((MapPlotGlyph) obj).heatMap == heatMap
                && ComparatorUtils.equals(((MapPlotGlyph) obj).mapName, mapName);
    }

    public Object clone() throws CloneNotSupportedException {
        MapPlotGlyph glyph = (MapPlotGlyph) super.clone();
        // The maps are copied, so changes to the clone's maps leave the original's alone; the
        // shape objects themselves are shared.
        glyph.areaShapes = new LinkedHashMap(areaShapes);
        glyph.layoutShapes = new LinkedHashMap(layoutShapes);
        return glyph;
    }
}
