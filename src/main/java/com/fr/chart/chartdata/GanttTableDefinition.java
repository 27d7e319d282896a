/*
 * Builds Gantt chart data from a table data model. Seven configured strings are looked up as
 * column names, rows are grouped by step (category) and by an optional series column, and plan
 * start, plan end, real start, real end and progress values are collected into per-series lists.
 * createChartData resolves the step and series columns first, because addValueInColunmWithName
 * uses both lists to group each value column into its own list. The same seven strings also go
 * into the JSON data config, into one XML child tag, and into equals.
 */
package com.fr.chart.chartdata;

import com.fr.base.BaseUtils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.data.core.DataCoreUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 甘特表格定义
 */
public class GanttTableDefinition extends TableDataDefinition {
    private static final long serialVersionUID = 155109949321147813L;

    public static final String XML_TAG = "GanttTableDefinition";

    /**
     * Each of these seven strings is passed to DataCoreUtils.getColumnIndexByName as a column
     * name. When no column matches stepString, the string itself is used as the only category.
     */
    private String stepString;  // 步骤名称
    private String planStart;  // 计划开始时间
    private String planEnd;  // 计划结束时间
    private String realStart;  // 实际开始时间
    private String realEnd;  // 实际结束时间
    private String progress;  // 进度
    private String item;  // 系列

    /**
     * 构建对应的ChartData对象
     */
    @Override
    public ChartData createChartData(DataModel dataModel, DataProcessor dataProcessor) {
        // categoryList gets one entry per step. Each of the five value lists gets one inner list
        // per series, or a single inner list when there is no series, and is later turned into a
        // 2D array.
        ArrayList categoryList = new ArrayList();
        ArrayList seriesItemList = new ArrayList();
        ArrayList planStartList = new ArrayList();
        ArrayList planEndList = new ArrayList();
        ArrayList realStartList = new ArrayList();
        ArrayList realEndList = new ArrayList();
        ArrayList progressList = new ArrayList();
        try {
            int stepIndex = DataCoreUtils.getColumnIndexByName(dataModel, stepString);
            // A result of -1 means no column has that name. The configured step string then
            // becomes the single category instead of column values.
            if (stepIndex != -1) {
                // The data processor returns the distinct step values, so a step repeated on
                // several rows is one category; their order comes from the processor.
                categoryList.addAll(Arrays.asList(dataProcessor.getDistinctValues(dataModel, stepIndex)));
            } else {
                categoryList.add(stepString);
            }
            int itemIndex = DataCoreUtils.getColumnIndexByName(dataModel, item);
            // When the series column is missing, seriesItemList stays empty, and every later call
            // takes the single-series branch of addValueInColunmWithName.
            if (itemIndex != -1) {
                seriesItemList.addAll(Arrays.asList(dataProcessor.getDistinctValues(dataModel, itemIndex)));
            }
            // Both grouping lists must be complete before these five calls, since each call
            // iterates over them to decide which rows feed which inner list.
            int planStartIndex = DataCoreUtils.getColumnIndexByName(dataModel, planStart);
            addValueInColunmWithName(categoryList, seriesItemList, dataModel, planStartList, stepIndex, itemIndex, planStartIndex);
            int planEndIndex = DataCoreUtils.getColumnIndexByName(dataModel, planEnd);
            addValueInColunmWithName(categoryList, seriesItemList, dataModel, planEndList, stepIndex, itemIndex, planEndIndex);
            int realStartIndex = DataCoreUtils.getColumnIndexByName(dataModel, realStart);
            addValueInColunmWithName(categoryList, seriesItemList, dataModel, realStartList, stepIndex, itemIndex, realStartIndex);
            int realEndIndex = DataCoreUtils.getColumnIndexByName(dataModel, realEnd);
            addValueInColunmWithName(categoryList, seriesItemList, dataModel, realEndList, stepIndex, itemIndex, realEndIndex);
            int progressIndex = DataCoreUtils.getColumnIndexByName(dataModel, progress);
            addValueInColunmWithName(categoryList, seriesItemList, dataModel, progressList, stepIndex, itemIndex, progressIndex);
        } catch (TableDataException e) {
            // On a table read failure the result is a GanttChartData with one blank cell per array.
            return new GanttChartData(new String[] {""}, new String[][] {{""}}, new String[][] {{""}}, new String[][] {{""}},
                    new String[][] {{""}}, new String[][] {{""}}, new String[] {""});
        }

        // list2Array2D turns each list of per-series lists into a 2D array whose first index is
        // the series. For example, two series give arrays with two rows each, and each row holds
        // the values collected for that series.
        return new GanttChartData(
                categoryList.toArray(),
                BaseUtils.list2Array2D(planStartList),
                BaseUtils.list2Array2D(planEndList),
                BaseUtils.list2Array2D(realStartList),
                BaseUtils.list2Array2D(realEndList),
                BaseUtils.list2Array2D(progressList),
                seriesItemList.toArray());
    }

    /**
     * For each series, or once when there is none, the method walks every category and then every
     * row, appending the columnIndex value of each row whose step (and series) matches. It adds
     * one inner list per series to originalData. For example, rows (A,s1,t1), (B,s1,t2) and
     * (A,s2,t3) give [t1,t2] for s1 and [t3] for s2. A step with no row adds nothing and a step on
     * two rows adds two values, so inner lengths can differ from the category count.
     */
    private void addValueInColunmWithName(ArrayList categoryList, ArrayList seriesItemList, DataModel dataModel,
            ArrayList originalData, int categoryIndex, int itemIndex, int columnIndex) throws TableDataException {
        if (!seriesItemList.isEmpty()) {
            for (int i = 0; i < seriesItemList.size(); i++) {
                ArrayList dataInSingleSeery = new ArrayList();
                Object item = seriesItemList.get(i);
                for (int j = 0; j < categoryList.size(); j++) {
                    Object category = categoryList.get(j);
                    // Rows are scanned in model order once per category, so the work is series
                    // times categories times rows reads.
                    for (int k = 0; k < dataModel.getRowCount(); k++) {
                        if (ComparatorUtils.equals(category, dataModel.getValueAt(k, categoryIndex))
                                && ComparatorUtils.equals(item, dataModel.getValueAt(k, itemIndex))) {
                            dataInSingleSeery.add(dataModel.getValueAt(k, columnIndex));
                        }
                    }
                }
                originalData.add(dataInSingleSeery);
            }
        } else {
            // Without series every matching row lands in one list, ordered first by category
            // position and then by row position.
            ArrayList dataInSingleSeery = new ArrayList();
            for (int i = 0; i < categoryList.size(); i++) {
                Object category = categoryList.get(i);
                for (int j = 0; j < dataModel.getRowCount(); j++) {
                    if (ComparatorUtils.equals(category, dataModel.getValueAt(j, categoryIndex))) {
                        dataInSingleSeery.add(dataModel.getValueAt(j, columnIndex));
                    }
                }
            }
            originalData.add(dataInSingleSeery);
        }
    }

    @Override
    public JSONObject createDataConfig() throws JSONException {
        // The parent config is extended with the seven column names. The series column goes under
        // the key "items" and the step column under "step".
        JSONObject config = super.createDataConfig();
        config.put("step", stepString);
        config.put("planStart", planStart);
        config.put("planEnd", planEnd);
        config.put("realStart", realStart);
        config.put("realEnd", realEnd);
        config.put("progress", progress);
        config.put("items", item);
        return config;
    }

    /**
     * 数据定义类型
     */
    @Override
    public String getDataDefinitionType() {
        // This type name is separate from XML_TAG, which is only used as the wrapper tag in
        // writeXML.
        return "GanttDefinition";
    }

    public void setStepString(String stepString) {
        this.stepString = stepString;
    }

    public String getStepString() {
        return this.stepString;
    }

    public void setPlanStart(String planStart) {
        this.planStart = planStart;
    }

    public String getPlanStart() {
        return this.planStart;
    }

    public void setPlanEnd(String planEnd) {
        this.planEnd = planEnd;
    }

    public String getPlanEnd() {
        return this.planEnd;
    }

    public void setRealStart(String realStart) {
        this.realStart = realStart;
    }

    public String getRealStart() {
        return this.realStart;
    }

    public void setRealEnd(String realEnd) {
        this.realEnd = realEnd;
    }

    public String getRealEnd() {
        return this.realEnd;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return this.progress;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItem() {
        return this.item;
    }

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);

        // The parent reads its own nodes first. Only the GanttTable201109 child sets the seven
        // names, and any attribute missing there becomes null.
        if (reader.isChildNode()) {
            if ("GanttTable201109".equals(reader.getTagName())) {
                this.setStepString(reader.getAttrAsString("stepString", null));
                this.setPlanStart(reader.getAttrAsString("planStart", null));
                this.setPlanEnd(reader.getAttrAsString("planEnd", null));
                this.setRealStart(reader.getAttrAsString("realStart", null));
                this.setRealEnd(reader.getAttrAsString("realEnd", null));
                this.setProgress(reader.getAttrAsString("progress", null));
                this.setItem(reader.getAttrAsString("item", null));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        //甘特表格定义
    	writer.startTAG(XML_TAG);
    	
        // 表格定义
        super.writeXML(writer);

        //甘特表
        writer.startTAG("GanttTable201109")
	        .attr("stepString", stepString)
	        .attr("planStart", planStart)
	        .attr("planEnd", planEnd)
	        .attr("realStart", realStart)
	        .attr("realEnd", realEnd)
	        .attr("progress", progress)
	        .attr("item", item)
	        .end();
        
        writer.end();//甘特表格定义
    }

    @Override
    public boolean equals(Object object) {
        // Two definitions are equal only when all seven names match, compared null-tolerantly with
        // ComparatorUtils, and the parent's equals also holds.
        return object instanceof GanttTableDefinition
                && ComparatorUtils.equals(this.stepString, ((GanttTableDefinition) object).stepString)
                && ComparatorUtils.equals(this.planStart, ((GanttTableDefinition) object).planStart)
                && ComparatorUtils.equals(this.planEnd, ((GanttTableDefinition) object).planEnd)
                && ComparatorUtils.equals(this.realStart, ((GanttTableDefinition) object).realStart)
                && ComparatorUtils.equals(this.realEnd, ((GanttTableDefinition) object).realEnd)
                && ComparatorUtils.equals(this.progress, ((GanttTableDefinition) object).progress)
                && ComparatorUtils.equals(this.item, ((GanttTableDefinition) object).item)
                && super.equals(object);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The parent clone is returned as is; none of the seven fields is copied separately here.
        return super.clone();
    }
}
