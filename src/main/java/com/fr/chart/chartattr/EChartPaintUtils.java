/*
 * Turns a ChartPainter into one of two JSON configs, one for the web page and one for export. Both
 * walk the painter's glyphs by index. The web config lays out each chart glyph at the painter's
 * size before serialising it, and embeds images. The export config skips anything that is not a
 * chart with a plot glyph. Only static methods are offered, and the private constructor blocks
 * instances.
 */
package com.fr.chart.chartattr;

import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.ChartGlyphLayout;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.web.Repository;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * ChartPainter给web端的配置: 画图对象的属性和每个图形的JSON.
 * JSONException不是受检异常, 这里不捕获.
 */
public class EChartPaintUtils {

    // 布置时用的分辨率, 与ChartPainter写xml时的一样
    private static final int WEB_RESOLUTION = 96;

    private EChartPaintUtils() {
    }

    /**
     * web端的配置: 标识、尺寸、所在页面、依赖的控件、选中的序号和每个有名字的图形.
     * 图表按画图对象的尺寸布置后给出其toJSONObject, 图片给出其base64的png.
     *
     * @param tc      节点访问器, 可为null
     * @param painter 画图对象
     * @param repo    请求
     * @return 配置
     */
    public static JSONObject createJSon4ChartPainter(NodeVisitor tc, ChartPainter painter, Repository repo, int pageIndex, int pageCount) {
        JSONObject config = new JSONObject();
        config.put("ID", painter.getID());
        config.put("width", painter.getWidth());
        config.put("height", painter.getHeight());
        config.put("sheetIndex", painter.getSheetIndex());
        config.put("ecName", painter.getECName());
        config.put("pageIndex", pageIndex);
        config.put("pageCount", pageCount);
        JSONArray widgets = new JSONArray();
        String[] dependence = painter.getWidgetDependenced();
        // The null check is in the loop condition, so a null dependence array gives an empty
        // widgets array.
        for (int i = 0; dependence != null && i < dependence.length; i++) {
            widgets.put(dependence[i]);
        }
        config.put("widgetDependenced", widgets);
        config.put("selectedIndex", painter.getSelectedIndex());

        JSONArray items = new JSONArray();
        // Items keep the painter's order, so item i describes glyph i.
        for (int i = 0; i < painter.getGlyphCount(); i++) {
            JSONObject item = new JSONObject();
            item.put("name", painter.getGlyphName(i));
            Object glyph = painter.getGlyph(i);
            if (glyph instanceof ChartGlyph) {
                ChartGlyph chartGlyph = (ChartGlyph) glyph;
                // 标签和悬浮提示在布置时生成, 先按画图对象的尺寸布置, 与是否画过无关
                if (painter.getWidth() > 0 && painter.getHeight() > 0) {
                    chartGlyph.setBounds(new Rectangle2D.Double(0, 0, painter.getWidth(), painter.getHeight()));
                    ChartGlyphLayout.doLayout(chartGlyph, WEB_RESOLUTION);
                }
                item.put("chartGlyph", chartGlyph.toJSONObject(repo));
            } else if (glyph instanceof Image) {
                ChartBaseUtils.image2JS(repo, item, (Image) glyph);
            }
            items.put(item);
        }
        config.put("items", items);
        return config;
    }

    /**
     * 导出的配置: 每个图表的类型、与缺省值不同的属性、系列的配置和数据.
     * 图片和没有绘图区的图表不导出.
     *
     * @param painter 画图对象
     * @return 配置
     */
    public static JSONObject createExportJSONConfig(ChartPainter painter) {
        JSONObject config = new JSONObject();
        config.put("width", painter.getWidth());
        config.put("height", painter.getHeight());
        config.put("selectedIndex", painter.getSelectedIndex());
        JSONArray charts = new JSONArray();
        for (int i = 0; i < painter.getGlyphCount(); i++) {
            Object glyph = painter.getGlyph(i);
            // Skipped glyphs leave no entry, so a position in charts may differ from the glyph
            // index; each chart carries its name.
            if (!(glyph instanceof ChartGlyph) || ((ChartGlyph) glyph).getPlotGlyph() == null) {
                continue;
            }
            PlotGlyph plotGlyph = ((ChartGlyph) glyph).getPlotGlyph();
            JSONObject chart = new JSONObject();
            chart.put("name", painter.getGlyphName(i));
            chart.put("chartType", plotGlyph.getChartType());
            chart.put("attr", ((ChartGlyph) glyph).changedAttrToJSONObject());
            chart.put("series", plotGlyph.exportSeriesConfig());
            // The plot glyph decides whether its data is exported as a JSON array or as an object.
            if (plotGlyph.isArrayTypeData()) {
                chart.put("data", plotGlyph.exportDataConfigArray());
            } else {
                chart.put("data", plotGlyph.exportDataConfigObject());
            }
            charts.put(chart);
        }
        config.put("charts", charts);
        return config;
    }
}
