/*
 * Tests Gantt and meter charts rendered to images. Each variant is drawn from its default data and
 * from a MemoryTableData evaluated by calc. The tests check bar and marker geometry and colours
 * for each Gantt task, the error image that invalid Gantt data produces, and each meter's arc and
 * text colours. Settings edited on clones are written to XML and read back. The helpers
 * ganttTable, rgb and contains build the table definition and read pixels relative to the plot's
 * origin.
 */
package com.fr.chart.chartglyph;

import com.fr.base.MemoryTableData;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartattr.CategoryAxis;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.GanttPlot;
import com.fr.chart.chartattr.MeterPlot;
import com.fr.chart.chartdata.GanttTableDefinition;
import com.fr.chart.chartdata.MeterTableDefinition;
import com.fr.chart.charttypes.GanttIndependentChart;
import com.fr.chart.charttypes.MeterIndependentChart;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import static com.fr.chart.ChartTestUtils.calc;
import static com.fr.chart.ChartTestUtils.writeAndRead;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Gantt and meter charts: drawn from sample and table data, invalid gantt data, settings through XML.
 */
class GanttMeterChartTest {

    /**
     * Expected RGB of the progress bar and of the real-end marker; assertions compare them with
     * exact pixel values.
     */
    private static final int SERIES_COLOR = new Color(0x4F81BD).getRGB();
    private static final int REAL_END_COLOR = new Color(122, 225, 108).getRGB();
    /**
     * Seconds in a day. Plan start and end are divided by it to give days, which map to one
     * date-axis unit each.
     */
    private static final double DAY = 86400;

    /**
     * Binds each Gantt role to a column of the in-memory table; every row holds six values in the
     * listed column order.
     */
    private static GanttTableDefinition ganttTable(Object[][] rows) {
        GanttTableDefinition definition = new GanttTableDefinition();
        definition.setTableData(new MemoryTableData(new String[]{"step", "ps", "pe", "rs", "re", "pr"}, rows));
        definition.setStepString("step");
        definition.setPlanStart("ps");
        definition.setPlanEnd("pe");
        definition.setRealStart("rs");
        definition.setRealEnd("re");
        definition.setProgress("pr");
        return definition;
    }

    /**
     * Shapes are measured relative to the plot, so the plot's origin is added before reading the
     * image pixel; the sum is truncated to an int.
     */
    private static int rgb(BufferedImage image, Rectangle2D plot, double x, double y) {
        return image.getRGB((int) (plot.getX() + x), (int) (plot.getY() + y));
    }

    @Test
    void ganttVariantsDrawPlanProgressAndRealMarksPerTask() throws Exception {
        // Build has no real end (null), which exercises the case of a missing marker.
        ChartData table = calc(ganttTable(new Object[][]{
                {"Design", "2014-03-01", "2014-03-11", "2014-03-02", "2014-03-12", 0.5},
                {"Build", "2014-03-05", "2014-03-25", "2014-03-06", null, 0.25}}));
        Chart[] charts = GanttIndependentChart.ganttChartTypes;
        assertTrue(charts.length > 0);
        for (int v = 0; v < charts.length; v++) {
            ChartData[] data = {charts[v].defaultChartData(), table};
            for (int d = 0; d < data.length; d++) {
                ChartGlyph glyph = charts[v].createGlyph(data[d]);
                BufferedImage image = glyph.toImage(600, 400, 96);
                GanttPlotGlyph plot = (GanttPlotGlyph) glyph.getPlotGlyph();
                assertNull(plot.getErrorImage());
                Rectangle2D bounds = plot.getBounds();
                AxisGlyph dateAxis = plot.getxAxisGlyph();
                AxisGlyph stepAxis = plot.getyAxisGlyph();
                DataSeries series = plot.getSeries(0);
                // The default data has three tasks and the table has two.
                assertEquals(d == 0 ? 3 : 2, series.getDataPointCount());
                for (int j = 0; j < series.getDataPointCount(); j++) {
                    DataPoint4Gantt dp = (DataPoint4Gantt) series.getDataPoint(j);
                    String name = dp.getCategoryName();
                    Rectangle2D plan = dp.getPlanImpl().getShape().getBounds2D();
                    // 计划条: 日期轴上一天一个单位, 在第j个步骤的格子里(从上往下)
                    assertEquals((dp.getPlanEnd() - dp.getPlanStart()) / DAY * dateAxis.getUnitLen(), plan.getWidth(), 1, name);
                    double bandTop = stepAxis.getPointInBounds(j).getY();
                    // The plan bar must lie strictly inside the band of step j, which is one
                    // step-axis unit high.
                    assertTrue(plan.getY() > bandTop && plan.getMaxY() < bandTop + stepAxis.getUnitLen(), name);
                    // 进度条从计划开始画到进度处, 用系列的颜色; 其后是淡一些的计划颜色
                    Rectangle2D progress = dp.getProgressImpl().getShape().getBounds2D();
                    // The tolerance is one day's width on the date axis.
                    assertEquals(plan.getWidth() * dp.getProgress(), progress.getWidth(), dateAxis.getUnitLen(), name);
                    // Pixels are sampled a quarter of the way down the plan bar.
                    double upper = plan.getY() + plan.getHeight() / 4;
                    assertEquals(SERIES_COLOR, rgb(image, bounds, progress.getX() + 2, upper), name);
                    // Only a task whose progress is below 1 has a stretch of plan bar after the
                    // progress bar.
                    if (dp.getProgress() < 1) {
                        int rest = rgb(image, bounds, plan.getMaxX() - 2, upper);
                        assertNotEquals(SERIES_COLOR, rest, name);
                        assertNotEquals(Color.white.getRGB(), rest, name);
                    }
                    // 实际开始(黑色三角)和结束(绿色菱形)的标记
                    Rectangle2D start = dp.getRealStartImpl().getShape().getBounds2D();
                    assertEquals(Color.black.getRGB(), rgb(image, bounds, start.getCenterX(), start.getCenterY() + 1), name);
                    // A missing real end shows as a negative getRealEnd. No marker is built for
                    // it, and a clone also has none.
                    if (dp.getRealEnd() < 0) {
                        assertNull(dp.getRealEndImpl(), name);
                        assertNull(((DataPoint4Gantt) dp.clone()).getRealEndImpl(), name);
                    } else {
                        Rectangle2D end = dp.getRealEndImpl().getShape().getBounds2D();
                        assertEquals(REAL_END_COLOR, rgb(image, bounds, end.getCenterX(), end.getCenterY()), name);
                    }
                }
            }
        }
    }

    @Test
    void ganttDataThatIsNotValidShowsTheErrorImage() {
        // One invalid case has its plan end before its plan start; the other is meter data given
        // to a Gantt chart.
        ChartData[] invalid = {
                // 计划结束早于开始
                calc(ganttTable(new Object[][]{{"Design", "2014-03-11", "2014-03-01", null, null, 0.5}})),
                // 不是甘特图的数据
                new MeterPlot().defaultChartData()};
        for (int i = 0; i < invalid.length; i++) {
            ChartGlyph glyph = GanttIndependentChart.ganttChartTypes[0].createGlyph(invalid[i]);
            BufferedImage image = glyph.toImage(400, 300, 96);
            GanttPlotGlyph plot = (GanttPlotGlyph) glyph.getPlotGlyph();
            assertNotNull(plot.getErrorImage());
            assertNotNull(plot.getErrorToopTip());
            for (int s = 0; s < plot.getSeriesSize(); s++) {
                // In the error state, no point of any series gets a draw impl.
                assertNull(plot.getSeries(s).getDataPoint(0).getDrawImpl());
            }
            // 图片画在绘图区中间
            BufferedImage error = (BufferedImage) plot.getErrorImage();
            Rectangle2D bounds = plot.getBounds();
            // The image is placed at the offset (bounds − image) / 2, truncated to an int, and
            // half the image size is added to reach its centre. For example, bounds 300 wide and
            // an image 101 wide give an offset of 99 and x = 99 + 50 = 149.
            double x = (int) (bounds.getWidth() - error.getWidth()) / 2 + error.getWidth() / 2;
            double y = (int) (bounds.getHeight() - error.getHeight()) / 2 + error.getHeight() / 2;
            assertEquals(error.getRGB(error.getWidth() / 2, error.getHeight() / 2), rgb(image, bounds, x, y));
        }
    }

    @Test
    void meterVariantsDrawOneMeterPerCategoryWithTheValueInItsIntervalColour() throws Exception {
        MeterTableDefinition definition = new MeterTableDefinition();
        // Speeds of 20 and 95 fall into the first and the third interval.
        definition.setTableData(new MemoryTableData(new String[]{"name", "speed"}, new Object[][]{{"A", 20}, {"B", 95}}));
        definition.setName("name");
        definition.setValue("speed");
        ChartData table = calc(definition);
        Chart[] charts = MeterIndependentChart.meterChartTypes;
        assertTrue(charts.length > 0);
        for (int v = 0; v < charts.length; v++) {
            // A snapshot taken before drawing; the final check shows that drawing leaves the chart
            // unchanged.
            Chart before = (Chart) charts[v].clone();
            MeterStyle style = ((MeterPlot) charts[v].getPlot()).getMeterStyle();
            ChartData[] data = {charts[v].defaultChartData(), table};
            for (int d = 0; d < data.length; d++) {
                ChartGlyph glyph = charts[v].createGlyph(data[d]);
                BufferedImage image = glyph.toImage(600, 300, 96);
                Rectangle2D plot = glyph.getPlotGlyph().getBounds();
                DataSeries series = glyph.getPlotGlyph().getSeries(0);
                assertEquals(d == 0 ? 3 : 2, series.getDataPointCount());
                for (int j = 0; j < series.getDataPointCount(); j++) {
                    SimpleMeter meter = (SimpleMeter) series.getDataPoint(j).getDrawImpl();
                    double value = meter.getValue();
                    // The interval is chosen by value: up to 50 uses interval 0, up to 80 interval
                    // 1, and anything above uses interval 2.
                    int color = style.getInterval(value <= 50 ? 0 : value <= 80 ? 1 : 2).getBackgroundColor().getRGB();
                    // share is the value's fraction of the range from the start result to the end
                    // value.
                    double share = (value - style.getStartValueResult()) / (style.getEndValueFormula() - style.getStartValueResult());
                    double cx = meter.getBounds().getX() + meter.meterMiddleX;
                    // The centre used for the arc lies 0.12 of the radius below meterMiddleY.
                    double cy = meter.getBounds().getY() + meter.meterMiddleY + meter.radius * 0.12;
                    // 弧从240度顺时针扫过300度: 值以内是区间的颜色, 值以外是浅灰的底
                    double inside = Math.toRadians(240 - 300 * share / 2);
                    double outside = Math.toRadians(240 - 300 * (share + 1) / 2);
                    assertEquals(color, rgb(image, plot, cx + meter.radius * Math.cos(inside), cy - meter.radius * Math.sin(inside)));
                    Color rest = new Color(rgb(image, plot, cx + meter.radius * Math.cos(outside), cy - meter.radius * Math.sin(outside)));
                    // The unfilled arc is a light grey: red equals blue, and red lies strictly
                    // between 200 and 255.
                    assertTrue(rest.getRed() == rest.getBlue() && rest.getRed() > 200 && rest.getRed() < 255, rest.toString());
                    // 数值(区间的颜色)在中心下方, 单位(灰色)在中心上方
                    assertTrue(contains(image, plot, cx - 30, meter.getBounds().getY() + meter.meterMiddleY, 60, 30, color, 0));
                    assertTrue(contains(image, plot, cx - 10, meter.getBounds().getY() + meter.meterMiddleY - 25, 20, 25,
                            new Color(96, 96, 96).getRGB(), 40));
                }
            }
            // 画的时候改的是样式的复制
            assertEquals(before, charts[v]);
        }
    }

    // 区域内有与color各分量相差不超过tolerance的像素(文字有抗锯齿)
    private static boolean contains(BufferedImage image, Rectangle2D plot, double x, double y, int w, int h, int color, int tolerance) {
        Color expected = new Color(color);
        // Returns on the first pixel that matches. The box spans w by h pixels from (x, y) in plot
        // coordinates.
        for (int i = 0; i < w; i++) {
            for (int k = 0; k < h; k++) {
                Color c = new Color(rgb(image, plot, x + i, y + k));
                if (Math.abs(c.getRed() - expected.getRed()) <= tolerance && Math.abs(c.getGreen() - expected.getGreen()) <= tolerance
                        && Math.abs(c.getBlue() - expected.getBlue()) <= tolerance) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void ganttAndMeterSettingsReadBackEqual() throws Exception {
        // Work is done on a clone so that the shared built-in chart types stay unchanged for other
        // tests.
        Chart gantt = (Chart) GanttIndependentChart.ganttChartTypes[0].clone();
        ((CategoryAxis) ((GanttPlot) gantt.getPlot()).getxAxis()).setMainType(2);
        Chart readGantt = writeAndRead(gantt);
        assertEquals(gantt, readGantt);
        // The read chart differs from the built-in one, which shows that the changed main type was
        // written and read.
        assertNotEquals(GanttIndependentChart.ganttChartTypes[0], readGantt);

        Chart meter = (Chart) MeterIndependentChart.meterChartTypes[0].clone();
        MeterStyle style = ((MeterPlot) meter.getPlot()).getMeterStyle();
        style.setUnits("km/h");
        style.setEndValue(240);
        style.setOrder(10);
        // The built-in intervals are cleared, so exactly one interval must come back from the XML.
        style.clearIntervals();
        style.addInterval(new MeterInterval(0, 240, Color.blue));
        style.getValueTextAttr().setFRFontColor(Color.red);
        Chart readMeter = writeAndRead(meter);
        assertEquals(meter, readMeter);
        assertEquals(1, ((MeterPlot) readMeter.getPlot()).getMeterStyle().getIntervalCount());
        assertNotEquals(MeterIndependentChart.meterChartTypes[0], readMeter);
    }
}
