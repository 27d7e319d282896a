/*
 * Builds a stock chart from a table data source by column names: cateTime names the category
 * column, and the other five strings name the volume, open, high, low and close columns.
 * createChartData takes the distinct category values from the DataProcessor. For each category, it
 * takes the first matching row's value from each series column. The names and label texts are
 * stored as attributes of a single StockTable201109 element inside the StockTableDefinition
 * element, and createDataConfig adds the names to the superclass JSON config.
 */
package com.fr.chart.chartdata;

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
 * 股票数据定义类
 */
public class StockTableDefinition extends TableDataDefinition {
	private static final long serialVersionUID = 6697538020224053485L;

	/**
	 * Name of the outer element that writeXML opens.
	 */
	public static final String XML_TAG = "StockTableDefinition";

    /**
     * Series label texts; null until set, read or filled with a default by getStockLabel,
     * createChartData or writeXML.
     */
    private StockLabel stockLabel;


    //表格定义的日期，股票交易量,开高低收.
    private String cateTime;
    /**
     * These hold column names, resolved to indexes with DataCoreUtils.getColumnIndexByName in
     * createChartData; createDataConfig also outputs them as they are.
     */
    private String volumnString;
    private String openString;
    private String highString;
    private String lowString;
    private String closeString;


    public StockTableDefinition() {
    }

    /**
     * 创建图表数据
     * @param tableData 表格数据
     * @param processor 数据处理
     * @return 图表数据
     */
    public ChartData createChartData(DataModel tableData, DataProcessor processor){
    	ArrayList labelList = new ArrayList();
        ArrayList openList = new ArrayList();
        ArrayList highList = new ArrayList();
        ArrayList lowList = new ArrayList();
        ArrayList closeList = new ArrayList();
        ArrayList volumeList = new ArrayList();

        StockChartData data;
        try {
            // An index of -1 means the column was not found. In that case the name string itself
            // becomes the single label; for example, cateTime "Date" with no such column yields
            // labels ["Date"].
            int col_1 = DataCoreUtils.getColumnIndexByName(tableData, cateTime);
            if(col_1!=-1) labelList.addAll(Arrays.asList(processor.getDistinctValues(tableData, col_1))); 
            else labelList.add(cateTime);
            // Each series list receives at most one value per label, found through the category
            // index col_1; the series column index comes from that series' own name.
            addValueInColunmWithName(labelList, tableData, openList, col_1, DataCoreUtils.getColumnIndexByName(tableData , openString));
            addValueInColunmWithName(labelList, tableData, highList, col_1, DataCoreUtils.getColumnIndexByName(tableData , highString));
            addValueInColunmWithName(labelList, tableData, lowList, col_1, DataCoreUtils.getColumnIndexByName(tableData , lowString));
            addValueInColunmWithName(labelList, tableData, closeList, col_1, DataCoreUtils.getColumnIndexByName(tableData , closeString));
            addValueInColunmWithName(labelList, tableData, volumeList, col_1, DataCoreUtils.getColumnIndexByName(tableData , volumnString));
            // Argument order is label, open, high, low, close, volume; the lists may differ in
            // length when some labels have no matching row.
            data = new StockChartData(labelList.toArray(), openList.toArray(), highList.toArray(), lowList.toArray(), closeList.toArray(), volumeList.toArray());

        } catch (TableDataException e) {
            // A TableDataException from any lookup gives an empty StockChartData; labels are still
            // applied to it below.
            data = new StockChartData();
        }
        // Ensures initLabels gets a non-null label and keeps the default in the field.
        if(stockLabel==null){
            stockLabel = new StockLabel();
        }
        data.initLabels(stockLabel);
        return data;
    }

	/**
	 * For each non-null label, scans rows top to bottom and appends the col_2 value of the first
	 * row whose col_1 value equals the label, then stops. A label with no matching row adds
	 * nothing. For example, labels [A, B, C] where B is absent give two values, [a, c].
	 */
	private void addValueInColunmWithName(ArrayList labelList,
				DataModel tableData, ArrayList result, int col_1, int col_2)
			throws TableDataException {
		for(int i = 0; i < labelList.size(); i++){
			Object label = labelList.get(i);
			if(label == null){
				continue;
			}
			for(int row = 0; row < tableData.getRowCount(); row++){
				if(ComparatorUtils.equals(label, tableData.getValueAt(row,col_1))){
					result.add(tableData .getValueAt(row, col_2));
					break;
				}
			}
		}
	}

    /**
     * Adds the six column names under the fixed keys timeLine, volume, open, high, low and close
     * to the superclass config, which already holds dataType and the table contents.
     */
    @Override
    public JSONObject createDataConfig() throws JSONException {
        JSONObject dataConfig = super.createDataConfig();

        dataConfig.put("timeLine", cateTime);
        dataConfig.put("volume", volumnString);
        dataConfig.put("open", openString);
        dataConfig.put("high", highString);
        dataConfig.put("low", lowString);
        dataConfig.put("close", closeString);

        return dataConfig;
    }

    /**
     * Plural name, singular field; clone uses this setter to install the copied label.
     */
    public void setStockLabels(StockLabel labels) {
        this.stockLabel = labels;
    }

    /**
     * Never returns null: a missing label is replaced by a stored default.
     */
    public StockLabel getStockLabel(){
    	if (stockLabel == null) {
			stockLabel = new StockLabel();
		}
        return stockLabel;
    }

    /**
     * Written by the superclass createDataConfig under the dataType key.
     */
    public String getDataDefinitionType() {
        return "StockDefinition";
    }

    public void setCateTime(String cateTime) {
        this.cateTime = cateTime;
    }

    public String getCateTime() {
        return this.cateTime;
    }

    public void setVolumnString(String volumnString) {
        this.volumnString = volumnString;
    }

    public String getVolumnString(){
        return this.volumnString;
    }

    public void setOpenString(String openString) {
        this.openString = openString;
    }

    public String getOpenString() {
        return this.openString;
    }

    public void setHighString(String highString) {
        this.highString = highString;
    }

    public String getHighString() {
        return this.highString;
    }

    public void setLowString(String lowString) {
        this.lowString = lowString;
    }

    public String getLowString(){
        return this.lowString;
    }

    public void setCloseString(String closeString) {
        this.closeString = closeString;
    }

    public String getCloseString() {
        return this.closeString;
    }

    /**
     * 读取xml
     * @param reader xml读取器
     */
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
        	String tagName = reader.getTagName();
        	 // Only a StockTable201109 child is read; it carries both label texts and column
        	 // names. A missing label attribute falls back to its StockLabel constant, and a
        	 // missing column-name attribute becomes null.
        	 if ("StockTable201109".equals(tagName)) {
	        		 stockLabel = new StockLabel(
	                         reader.getAttrAsString("volumeLabel", StockLabel.VOLUMEN),
	                         reader.getAttrAsString("openLabel", StockLabel.OPEN),
	                         reader.getAttrAsString("highLabel", StockLabel.HIGHT),
	                         reader.getAttrAsString("lowLabel", StockLabel.LOW),
	                         reader.getAttrAsString("closeLabel", StockLabel.CLOSE)
	                         );
			     this.setCateTime(reader.getAttrAsString("cateTime", null));
	             this.setVolumnString(reader.getAttrAsString("volumnString", null));
	             this.setOpenString(reader.getAttrAsString("openString", null));
	             this.setHighString(reader.getAttrAsString("highString", null));
	             this.setLowString(reader.getAttrAsString("lowString", null));
	             this.setCloseString(reader.getAttrAsString("closeString", null));
            } 
        }
    }

    /**
     * 写xml文件
     * @param writer xml输出流
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        if(stockLabel==null){
            stockLabel = new StockLabel();
        }
        // All label texts and column names go on one element, mirroring the attributes readXML
        // reads back.
        writer.startTAG("StockTable201109")
        .attr("volumeLabel", stockLabel.getVolumeLabel())
        .attr("openLabel", stockLabel.getOpenLabel())
        .attr("highLabel", stockLabel.getHighLabel())
        .attr("lowLabel", stockLabel.getLowLabel())
        .attr("closeLabel", stockLabel.getCloseLabel())
        .attr("cateTime", this.getCateTime())
        .attr("volumnString", this.getVolumnString())
        .attr("openString", this.getOpenString())
        .attr("highString", this.getHighString())
        .attr("lowString", this.getLowString())
        .attr("closeString", this.getCloseString())
        .end();
        // Closes the XML_TAG element opened at the start.
        writer.end();
    }

    /**
     * 两者是否相同
     * @param o 要比较的对象
     * @return 相同则返回true
     */
    public boolean equals(Object o) {
        // getStockLabel on both sides means an unset label is compared as a default StockLabel.
        return o instanceof StockTableDefinition
                && ComparatorUtils.equals(((StockTableDefinition) o).getCateTime(), getCateTime())
                && ComparatorUtils.equals(((StockTableDefinition) o).getVolumnString(), getVolumnString())
                && ComparatorUtils.equals(((StockTableDefinition) o).getOpenString(), getOpenString())
                && ComparatorUtils.equals(((StockTableDefinition) o).getHighString(), getHighString())
                && ComparatorUtils.equals(((StockTableDefinition) o).getLowString(), getLowString())
                && ComparatorUtils.equals(((StockTableDefinition) o).getCloseString(), getCloseString())
                && ComparatorUtils.equals(((StockTableDefinition) o).getStockLabel(), getStockLabel())
                && super.equals(o);
    }

    public Object clone() throws CloneNotSupportedException{
    	StockTableDefinition clo = (StockTableDefinition)super.clone();
    	
		// Only the label gets its own copy; the column-name fields are immutable strings. Using
		// getStockLabel also gives the source a default label if it had none.
		clo.setStockLabels((StockLabel) this.getStockLabel().clone());
        return clo;
    }

}
