/*
 * Defines a scatter chart from table data by naming a series column, an x column and a y column,
 * and turns a DataModel into ScatterChartData. createChartData resolves each name to a column
 * index. The series come from the distinct values of the series column, or from the name itself
 * when no column matches. x and y values are then gathered against that same series list by the
 * inherited addValueInColumnWithName. The three names also go into the front-end JSON config and
 * into an STD201109 XML element, and readXML reads them back.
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
import java.util.List;

public class ScatterTableDefinition extends TableDataDefinition {

    private static final long serialVersionUID = -6382943374534442811L;

    public final static String XML_TAG = "ScatterTableDefinition";//标签

    private String seriesName = null;//名称
    private String scatterX = null;//x值
    private String scatterY = null;//y值

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public void setScatterX(String scatterX) {
        this.scatterX = scatterX;
    }

    public String getScatterX() {
        return this.scatterX;
    }

    public void setScatterY(String scatterY) {
        this.scatterY = scatterY;
    }

    public String getScatterY() {
        return this.scatterY;
    }

    /**
     * 取得ChartData对象
     * ChartData是真正画图的时候被用到的数据的格式
     * @param data 用户配置的格式化数据 
     * @param dealer 数据处理者
     * @return  ChartData
     */
    @SuppressWarnings("unchecked")
    public ChartData createChartData(DataModel data, DataProcessor dealer) {
        // This is a raw list because it holds either the distinct values returned by the data
        // processor or the literal name String.
        List seriesNames = new ArrayList();
        List<String[]> x = new ArrayList<String[]>();//x,y值列表
        List<String[]> y = new ArrayList<String[]>();
        try {
            // seriesName is either a column name or a literal. When no column has that name (-1),
            // the name itself becomes the only series, and seriesNameColumn stays -1 for both calls
            // below.
            int seriesNameColumn = DataCoreUtils.getColumnIndexByName(data, this.seriesName);
            if (seriesNameColumn != -1) {
                seriesNames.addAll(Arrays.asList(dealer.getDistinctValues(data, seriesNameColumn)));
            } else {
                seriesNames.add(this.seriesName);
            }

            // Both calls get the same seriesNames list and seriesNameColumn. The x and y arrays
            // are therefore built against one series order.
            int columnX = DataCoreUtils.getColumnIndexByName(data, this.scatterX);
            this.addValueInColumnWithName(seriesNames, data, x, seriesNameColumn, columnX);//添加数据

            int columnY = DataCoreUtils.getColumnIndexByName(data, this.scatterY);
            this.addValueInColumnWithName(seriesNames, data, y, seriesNameColumn, columnY);

            // The series array and the two 2D value arrays go to ScatterChartData together. The
            // first dimension of the x and y arrays is filled per series, following the same
            // seriesNames list.
            return new ScatterChartData(seriesNames.toArray(), BaseUtils.list2Array2D(x), BaseUtils.list2Array2D(y));
        } catch (TableDataException e) {
        }
        // This line is reached only after a TableDataException. The chart then gets one series
        // named "" with one "" point in each of x and y, rather than null.
        return new ScatterChartData(new String[]{""}, new String[][]{{""}}, new String[][]{{""}});
    }
    
    /**
     * 创建数据设置JSON, 前端要用
     * @return JSONObject
     * @throws JSONException
     */
    public JSONObject createDataConfig() throws JSONException{
    	// The parent's config is extended with the three configured names as they stand. They are
    	// column names or a literal series name, not resolved column indexes.
    	JSONObject jo = super.createDataConfig();
    	jo.put("seriesName", this.seriesName);
    	jo.put("scatterX", this.scatterX);
    	jo.put("scatterY", this.scatterY);
    	return jo;
    }
    
    public String getDataDefinitionType(){
    	return "ScatterDefinition";
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // The parent's content is written first, inside this class's own tag. The STD201109
        // element follows it.
        super.writeXML(writer);

        // The attribute names here must match the three reads in readXML, or the values will be
        // lost on load.
        writer.startTAG("STD201109")
                .attr("seriesName", getSeriesName())
                .attr("scatterX", getScatterX())
                .attr("scatterY", getScatterY())
                .end();

        writer.end();
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The parent sees every node first, and this method handles only the STD201109 child. Each
        // field's current value is passed as the default, so a missing attribute keeps that field
        // unchanged.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("STD201109".equals(tagName)) {
                this.setSeriesName(reader.getAttrAsString("seriesName", this.getSeriesName()));
                this.setScatterX(reader.getAttrAsString("scatterX", this.getScatterX()));
                this.setScatterY(reader.getAttrAsString("scatterY", this.getScatterY()));
            }

        }
    }

    /**
     * 散点图TableDataDefinition的等于函数
     * @param arg 需要比较的对象
     * @return  是否相等
     */
    public boolean equals(Object arg) {
        // All three names must match under ComparatorUtils.equals, and super.equals must also hold
        // for the parent's settings.
        return arg instanceof ScatterTableDefinition
                && ComparatorUtils.equals(((ScatterTableDefinition) arg).getSeriesName(), this.getSeriesName())
                && ComparatorUtils.equals(((ScatterTableDefinition) arg).getScatterX(), this.getScatterX())
                && ComparatorUtils.equals(((ScatterTableDefinition) arg).getScatterY(), this.getScatterY())
                && super.equals(arg);
    }

    /**
     * 散点图TableDataDefinition的克隆方法
     * @return  克隆的对象
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // Nothing beyond super.clone is done here. The three fields are immutable Strings, so the
        // copies sharing them cannot affect each other.
        return super.clone();
    }

}
