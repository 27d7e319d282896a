/*
 * Builds a Gantt chart from GanttChartData: one series per project and one point per step. Each
 * point holds its plan and real start and end times, plus progress, as doubles; a missing value is
 * stored as -1. createPlotGlyph installs the data, then the axes, then validates. Invalid data
 * still yields a glyph, but one carrying an error image and tooltip. The step axis takes its
 * labels from the data, and the date axis range spans every time present. Data that is not
 * GanttChartData yields a glyph with no series.
 */
package com.fr.chart.chartattr;

import com.fr.base.BaseUtils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartTypeValueCollection;
import com.fr.chart.chartdata.GanttChartData;
import com.fr.chart.chartglyph.AxisGlyph;
import com.fr.chart.chartglyph.CategoryAxisGlyph;
import com.fr.chart.chartglyph.DataPoint4Gantt;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.GanttPlotGlyph;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.chart.chartglyph.RectanglePlotGlyph;
import com.fr.general.Inter;
import com.fr.stable.xml.XMLPrintWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * 甘特图的内容类: x轴是日期轴, y轴是从上往下排的步骤(分类); 每个项目(系列)在每个步骤上
 * 画计划条, 按进度画的进度条, 以及实际开始和结束的标记.
 * 时间都是以秒计的数(日期转成秒), 缺少的为-1.
 */
public class GanttPlot extends RectanglePlot {

    private static final long serialVersionUID = 2087153316420569170L;

    // 数据不合法时显示的图片
    private static final String ERROR_IMAGE = "/com/fr/chart/images/stock_error.png";

    private static final Object[] GANTT_STEPS = {"Step1", "Step2", "Step3"};
    private static final Object[] GANTT_ITEMS = {"Project"};
    /**
     * Each sample array has one row per project and one column per step, giving one project with
     * three steps.
     */
    private static final Object[][] PLAN_START = {{"2013-01-01", "2013-01-06", "2013-01-12"}};
    private static final Object[][] PLAN_END = {{"2013-01-08", "2013-01-15", "2013-01-20"}};
    private static final Object[][] REAL_START = {{"2013-01-02", "2013-01-07", "2013-01-14"}};
    private static final Object[][] REAL_END = {{"2013-01-09", "2013-01-16", "2013-01-21"}};
    private static final Object[][] PROGRESS = {{"1", "0.6", "0.2"}};

    /**
     * x轴是下方的日期轴; y轴在左边, 反向使第一个步骤在最上面
     */
    public GanttPlot() {
        CategoryAxis dateAxis = new CategoryAxis();
        dateAxis.setDate(true);
        setxAxis(dateAxis);
        CategoryAxis stepAxis = new CategoryAxis();
        stepAxis.setPosition(2);
        stepAxis.setAxisReversed(true);
        setyAxis(stepAxis);
    }

    /**
     * 创建画图层; 数据不合法时只显示错误图片和提示
     * @param chartData 图表数据, 应为GanttChartData
     * @return 画图层
     */
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        GanttPlotGlyph plotGlyph = new GanttPlotGlyph();
        install4PlotGlyph(plotGlyph, chartData);
        installAxisGlyph(plotGlyph, chartData);
        // Runs after install so it sees the converted times; a missing time (-1) is never flagged
        // as out of order.
        if (!isDataValid(plotGlyph, chartData)) {
            plotGlyph.setErrorImage(BaseUtils.readImage(ERROR_IMAGE));
            plotGlyph.setErrorToopTip(Inter.getLocText("ChartF-Gantt_Data_Error"));
        }
        return plotGlyph;
    }

    /**
     * 只装plot的属性, 数据点由GanttChartData生成: 每个系列的第n条记录放在第n个步骤上
     */
    public void install4PlotGlyph(GanttPlotGlyph plotGlyph, ChartData chartData) {
        // The parent gets null data; the points are built below from the Gantt data instead.
        super.install4PlotGlyph(plotGlyph, null);
        if (!(chartData instanceof GanttChartData)) {
            return;
        }
        GanttChartData data = (GanttChartData) chartData;
        // Steps come from the category labels. A series is cut to stepCount: 5 records and 3 steps
        // give 3 points, while fewer records leave the later steps without a point.
        int stepCount = data.getCategoryLabelCount();
        for (int i = 0; i < data.getSeriesCount(); i++) {
            DataSeries series = createDataSeries(i);
            series.setSeriesName(toLabel(data.getPresentItem(i)));
            int count = Math.min(data.getValueCount(i), stepCount);
            for (int j = 0; j < count; j++) {
                DataPoint4Gantt dataPoint = new DataPoint4Gantt();
                dataPoint.setSeriesIndex(i);
                dataPoint.setCategoryIndex(j);
                dataPoint.setSeriesName(series.getSeriesName());
                dataPoint.setSeriesOriginalName(data.getOriginalItem(i));
                dataPoint.setCategoryName(toLabel(data.getCategoryPresentLabel(j)));
                dataPoint.setCategoryOriginalName(data.getCategoryOriginalLabel(j));
                dataPoint.setPlanStart(toTime(data.getPlanStart(i, j)));
                dataPoint.setPlanEnd(toTime(data.getPlanEnd(i, j)));
                dataPoint.setRealStart(toTime(data.getRealStart(i, j)));
                dataPoint.setRealEnd(toTime(data.getRealEnd(i, j)));
                // Progress goes through the same conversion, so a missing progress also becomes
                // -1.
                dataPoint.setProgress(toTime(data.getProgress(i, j)));
                // 没有计划时间的不画
                dataPoint.setValueIsNull(dataPoint.getPlanStart() < 0 || dataPoint.getPlanEnd() < 0);
                series.addDataPoint(dataPoint);
            }
            plotGlyph.addSeries(series);
        }
        // Set from the step count even when a series has fewer points; installAxisGlyph uses it to
        // build the step labels.
        plotGlyph.setCategoryCount(stepCount);
    }

    /**
     * y轴的标签是步骤名, 步骤在刻度之间; x轴是所有计划和实际时间的范围
     */
    public void installAxisGlyph(RectanglePlotGlyph plotGlyph, ChartData chartData) {
        super.installAxisGlyph(plotGlyph, chartData);
        AxisGlyph stepAxis = plotGlyph.getyAxisGlyph();
        if (stepAxis instanceof CategoryAxisGlyph) {
            List labels = new ArrayList();
            // 只有GanttChartData装了步骤, 其它数据时分类数为0
            for (int j = 0; j < plotGlyph.getCategoryCount(); j++) {
                labels.add(toLabel(((GanttChartData) chartData).getCategoryPresentLabel(j)));
            }
            ((CategoryAxisGlyph) stepAxis).setCategoryLabelList(labels);
            stepAxis.setDrawBetweenTick(true);
            // The range runs from 0 to the step count, so 3 steps give 0 to 3, with each step
            // drawn between ticks.
            stepAxis.initMinMaxValue(0, labels.size());
        }
        // The values start inverted so the first real time replaces both; negative times mean
        // missing and are ignored.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < plotGlyph.getSeriesSize(); i++) {
            DataSeries series = plotGlyph.getSeries(i);
            for (int j = 0; j < series.getDataPointCount(); j++) {
                DataPoint4Gantt dataPoint = (DataPoint4Gantt) series.getDataPoint(j);
                double[] times = {dataPoint.getPlanStart(), dataPoint.getPlanEnd(), dataPoint.getRealStart(), dataPoint.getRealEnd()};
                for (int k = 0; k < times.length; k++) {
                    if (times[k] >= 0) {
                        min = Math.min(min, times[k]);
                        max = Math.max(max, times[k]);
                    }
                }
            }
        }
        // If no point had any time, min stays above max and the range becomes 0 to 0.
        initRange(plotGlyph.getxAxisGlyph(), min > max ? 0 : min, min > max ? 0 : max);
    }

    /**
     * 合法的数据: 是GanttChartData, 计划和实际的结束都不早于开始. 缺少的时间不参与比较.
     */
    private static boolean isDataValid(PlotGlyph plotGlyph, ChartData chartData) {
        // Data that is not GanttChartData is always invalid, which is what makes createPlotGlyph
        // set the error image.
        if (!(chartData instanceof GanttChartData)) {
            return false;
        }
        for (int i = 0; i < plotGlyph.getSeriesSize(); i++) {
            DataSeries series = plotGlyph.getSeries(i);
            for (int j = 0; j < series.getDataPointCount(); j++) {
                DataPoint4Gantt dataPoint = (DataPoint4Gantt) series.getDataPoint(j);
                if (isBefore(dataPoint.getPlanEnd(), dataPoint.getPlanStart())
                        || isBefore(dataPoint.getRealEnd(), dataPoint.getRealStart())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isBefore(double end, double start) {
        // Example: a plan from 20 to 15 is invalid; a plan from 20 to -1 is not, because a missing
        // side skips the check; equal start and end pass.
        return end >= 0 && start >= 0 && end < start;
    }

    private static double toTime(Number number) {
        // Values the parent's isNull counts as missing become -1, which every check in this class
        // treats as absent.
        return isNull(number) ? -1 : number.doubleValue();
    }

    public ChartData defaultChartData() {
        return new GanttChartData(GANTT_STEPS, PLAN_START, PLAN_END, REAL_START, REAL_END, PROGRESS, GANTT_ITEMS);
    }

    public String getPlotID() {
        return "FineReportGanttChart";
    }

    public ChartTypeValueCollection getPlotType() {
        return ChartTypeValueCollection.GANTT;
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("GanttPlot");
        super.writeXML(writer);
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof GanttPlot && super.equals(obj);
    }
}
