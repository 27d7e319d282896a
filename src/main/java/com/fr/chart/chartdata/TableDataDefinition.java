/*
 * Base for chart data definitions fed by a TableData: it holds that TableData and stores it as a
 * TableData child in XML. Subclasses turn the resulting DataModel into ChartData through
 * createChartData. calcu4ChartData works on a clone: it builds the DataModel with the given
 * Calculator, hands it to createChartData, and wraps the result with createTopChartData.
 * createDataConfig and isSupportAutoRefresh treat a JSONDataModel as remote data, so the config
 * then holds its file path instead of cell values.
 */
package com.fr.chart.chartdata;

import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.TableData;
import com.fr.base.Utils;
import com.fr.base.chart.chartdata.BaseTableDefinition;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.data.core.DataCoreXmlUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.general.data.DataModel;
import com.fr.general.data.MOD_COLUMN_ROW;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 使用table作为数据源的封装
 */
public abstract class TableDataDefinition extends TopDefinition implements BaseTableDefinition {
	private static final long serialVersionUID = 6650119421972084763L;

    //定义表数据
    private TableData tableData;

    public TableDataDefinition() {
    }
    
	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public TableData getTableData() {
		return tableData;
	}

	/**
	 * Subclass contract: convert an already built DataModel into chart data, using the processor
	 * for steps such as distinct values.
	 */
	abstract public ChartData createChartData(DataModel tableData, DataProcessor processor);

    /**
     * A null TableData or a null parameter array gives an empty array. Otherwise, each parameter
     * name is reported with a single leading "$": parameters "a" and "$b" give "$a" and "$b". A
     * parameter whose value is a Formula also adds that formula's dependence names. The calculator
     * must be a Calculator, because of the cast.
     */
    public String[] dependence(CalculatorProvider calculator) {
        if(getTableData()==null){
            return new String[0];
        }
        ParameterProvider[] ps = getTableData().getParameters((Calculator)calculator);
        if(ps==null){
            return new String[0];
        }
        List list = new ArrayList();
        for(int i = 0; i < ps.length; i++){
            if(ps[i].getName().startsWith("$")){
                list.add(ps[i].getName());
            } else {
                list.add("$" + ps[i].getName());
            }
            if(ps[i].getValue() instanceof Formula){
                list.addAll(Arrays.asList(((Formula)ps[i].getValue()).dependence(calculator)));
            }
        }
        return (String[])list.toArray(new String[list.size()]);
    }

    /**
     * 生成图表数据的configure.
     *
     * @return 生成的配置.
     */
    public JSONObject createDataConfig() throws JSONException {

        // Subclasses extend this object; the dataType key comes from getDataDefinitionType.
        JSONObject dataConfig = new JSONObject();
        dataConfig.put("dataType", getDataDefinitionType());

        // A fresh Calculator is used because this method receives none, so table parameters are
        // evaluated without any caller-supplied values.
        Calculator calculator = Calculator.createCalculator();

        try {
            TableDataDefinition tableDataDefinition = (TableDataDefinition) this.clone();
            if (tableDataDefinition != null && tableDataDefinition.getTableData() != null) {
                // JSONDataModel 表示远程数据, 只输出其文件路径
                DataModel dataModel = tableDataDefinition.getTableData().createDataModel(calculator);
                if (dataModel != null && !(dataModel instanceof JSONDataModel)) {
                    JSONObject tableDataJson = new JSONObject();

                    // Output maps each column name to an array of row values turned into strings;
                    // for example, a column "name" with rows "A" and "B" gives {"name":["A","B"]}.
                    // A repeated column name overwrites the earlier entry.
                    for (int columnIndex = 0; columnIndex < dataModel.getColumnCount(); columnIndex++) {
                        String columnName = dataModel.getColumnName(columnIndex);
                        JSONArray columnJson = new JSONArray();

                        for (int rowIndex = 0, rowSize = dataModel.getRowCount(); rowIndex < rowSize; rowIndex++) {
                            Object value = dataModel.getValueAt(rowIndex, columnIndex);
                            columnJson.put(Utils.objectToString(value));
                        }

                        tableDataJson.put(columnName, columnJson);
                    }

                    dataConfig.put("tableData", tableDataJson);
                } else if (dataModel != null) {
                    dataConfig.put("tableData", ((JSONDataModel) dataModel).getFilePath());
                    dataConfig.put("dataSource", "remote");
                }
            }
        } catch (Exception e) {
            // Any failure in cloning, model creation or JSON building is logged, and the config
            // filled so far is still returned, possibly holding only dataType.
            FRContext.getLogger().errorWithServerLevel(e.getMessage(), e);
        }
        return dataConfig;
    }

    /**
     * 计算生成图表数据.
     *
     * @param tc        计算者
     * @param processor 数据处理
     * @return 图表数据.
     */
    public ChartData calcu4ChartData(Calculator tc, DataProcessor processor) {
        // Stays null when there is no TableData or when any step fails; the caller then receives
        // null.
        ChartData chartData = null;
        try {
            TableDataDefinition tableDataDefinition = (TableDataDefinition)this.clone();
            if(tableDataDefinition == null){
                return null;
            }

            if(tableDataDefinition.getTableData() != null){
                DataModel dataModel = tableDataDefinition.getTableData().createDataModel(tc);
                // Identity comparison with the shared empty model; the exception is caught below
                // and logged, so this case also returns null.
                if(dataModel == DataModel.EMPTY_DATAMODEL){
                    throw new TableDataException(Inter.getLocText("Chart-Table_Data_Not_Found") + "!");
                }
                chartData = tableDataDefinition.createChartData(dataModel, processor);
            }

            if (chartData != null) {
                // The top-level wrapping is applied through the clone, so it sees the same state
                // that produced chartData.
                chartData = tableDataDefinition.createTopChartData(chartData, tc);
            }
        }catch (Exception e) {
            FRContext.getLogger().errorWithServerLevel(e.getMessage(), e);
        }

        return chartData;
    }

    /**
     * Produces one list per name, in name order. With col_1 set, each list collects every matching
     * row's col_2 value; with col_1 -1, every row's value goes into every list. For example, names
     * [A, B] and rows (A,1), (B,2), (A,3) give [[1,3],[2]], or [[1,2,3],[1,2,3]] when col_1 is -1.
     */
    protected void addValueInColumnWithName(List names, DataModel tableData, List result, int col_1, int col_2) throws TableDataException {
        for(int i = 0; i < names.size(); i++){
            Object name = names.get(i);
            ArrayList allValue = new ArrayList();
            for(int row = 0; row < tableData.getRowCount(); row++){
                if(col_1 == -1){
                    allValue.add(tableData.getValueAt(row, col_2));
                } else if(ComparatorUtils.equals(name, tableData.getValueAt(row,col_1))){
                    allValue.add(tableData.getValueAt(row, col_2));
                }
            }
            result.add(allValue);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // The TableData child is written after the superclass output, and only when a table is
        // set.
        super.writeXML(writer);
        if (this.tableData != null) {
            DataCoreXmlUtils.writeXMLTableData(writer, this.tableData);
        }
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            if("TableData".equals(reader.getTagName())){
                TableData tableData = DataCoreXmlUtils.readXMLTableData(reader);
                // A null result leaves any existing table in place.
                if (tableData != null) {
                    setTableData(tableData);
                }
            }
        }
    }

    /**
     * Intentionally empty: table definitions hold no cell formulas to shift.
     */
    public void modDefinitionFormulaString(MOD_COLUMN_ROW row) {
    }


    /**
     * 两种定义的数据核心是否相等.
     *
     * @param o 数据核心
     * @return 相等则返回真.
     */
    public boolean equals(Object o) {
        // Tables are compared through ComparatorUtils before the superclass state.
        return o instanceof TableDataDefinition
                && ComparatorUtils.equals(((TableDataDefinition) o).tableData, this.tableData)
                && super.equals(o);
    }

    public boolean isSupportAutoRefresh() {
        // Builds a full data model with a fresh Calculator just to check its type; the answer is
        // true only for a JSONDataModel.
        Calculator calculator = Calculator.createCalculator();
        if (this.getTableData() != null) {
            return this.getTableData().createDataModel(calculator) instanceof JSONDataModel;
        }
        return false;
    }
}
