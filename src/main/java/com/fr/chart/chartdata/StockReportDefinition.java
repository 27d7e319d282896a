/*
 * Holds the six report-cell definitions of a stock chart and the series label texts, and turns
 * them into a StockChartData. The six definitions are the category label, volume, open, high, low
 * and close. createChartData and executeData both evaluate each stored object through
 * calculateChartDataDefinition with the given Calculator and flatten the results into parallel
 * lists with dealFArrayInList. They pass those lists to StockChartData in the order label, open,
 * high, low, close, volume. readXML and writeXML use the same child tags (stockLabels,
 * stockVolumn, stockOpen, stockHigh, stockLow, stockClose), and clone copies FCloneable values and
 * the label.
 */
package com.fr.chart.chartdata;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.calculate.SuperExecutor;
import com.fr.calculate.cell.BoxCEProvider;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.FCloneable;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;

/**
 * 股票数据定义类
 */
public class StockReportDefinition extends ReportDataDefinition {

	
    /**
	 * 序列化保证
	 */
	private static final long serialVersionUID = 2088049607066557648L;

	/**
	 * Name of the element that writeXML opens around everything this definition writes.
	 */
	public static final String XML_TAG = "StockReportDefinition";

    /**
     * Label texts for the five series; stays null until a setter, a stockLabels child in readXML,
     * getStockLabel, writeXML or executeData fills it.
     */
    private StockLabel stockLabel;


    /**
     * Each value holds whatever object the setter or GeneralXMLTools.readObject supplied; it is
     * only interpreted when createChartData or executeData passes it to
     * calculateChartDataDefinition.
     */
    private Object stockVolumn;
    private Object stockOpen;
    private Object stockHigh;
    private Object stockLow;
    private Object stockClose;

    /**
     * 取得股票标签
     *
     * @return 标签
     */
    public StockLabel getStockLabel() {
    	// Lazy creation means this getter never returns null, so equals and clone can use its
    	// result without a check; calling it stores the default in the field.
    	if (stockLabel == null) {
			stockLabel = new StockLabel();
		}

        return this.stockLabel;
    }

    /**
     * 设置股票标签
     *
     * @param labels 标签
     */
    public void setStockLabel(StockLabel labels) {
        // A null set here is replaced by a default StockLabel on the next getStockLabel, writeXML
        // or executeData call.
        this.stockLabel = labels;
    }

    /**
     * 设置股票交易量
     *
     * @param volumn 交易量
     */
    public void setStockVolumn(Object volumn) {
        this.stockVolumn = volumn;
    }

    /**
     * 返回股票交易量
     *
     * @return 交易量
     */
    public Object getStockVolumn() {
        return this.stockVolumn;
    }

    /**
     * 设置股票开盘值
     *
     * @param value 开盘值
     */
    public void setStockOpen(Object value) {
        this.stockOpen = value;
    }

    /**
     * 返回股票开盘值
     *
     * @return 开盘值
     */
    public Object getStockOpen() {
        return this.stockOpen;
    }

    /**
     * 设置股票最大值
     *
     * @param value 最大值
     */
    public void setStockHigh(Object value) {
        this.stockHigh = value;
    }

    /**
     * 返回股票最大值
     *
     * @return 股票最大值
     */
    public Object getStockHigh() {
        return this.stockHigh;
    }

    /**
     * 设置股票最小值
     *
     * @param value 股票最小值
     */
    public void setStockLow(Object value) {
        this.stockLow = value;
    }

    /**
     * 返回股票最小值
     *
     * @return 股票最小值
     */
    public Object getStockLow() {
        return this.stockLow;
    }


    /**
     * 设置股票收盘值
     *
     * @param value 股票收盘值
     */
    public void setStockClose(Object value) {
        this.stockClose = value;
    }

    /**
     * 返回股票收盘值
     *
     * @return 股票收盘值
     */
    public Object getStockClose() {
        return this.stockClose;
    }


    /**
     * 创建图表数据
     * @param tc 字符计算
     *
     * @return 图表数据
     */
    public ChartData createChartData(Calculator tc) {
        //核计标签数据
        ArrayList labelList = new ArrayList();
        ArrayList volumnList = new ArrayList();
        ArrayList openList = new ArrayList();
        ArrayList maxList = new ArrayList();
        ArrayList minList = new ArrayList();
        ArrayList closeList = new ArrayList();

        // Each list is filled independently from its own evaluation with the same Calculator, so
        // list sizes follow whatever each definition produced. For example, 3 category values and
        // 2 close values reach StockChartData as arrays of length 3 and 2.
        dealFArrayInList(labelList, calculateChartDataDefinition(getCategoryName(), tc), tc);
        dealFArrayInList(volumnList, calculateChartDataDefinition(getStockVolumn(), tc), tc);
        dealFArrayInList(openList, calculateChartDataDefinition(getStockOpen(), tc), tc);
        dealFArrayInList(maxList, calculateChartDataDefinition(getStockHigh(), tc), tc);
        dealFArrayInList(minList, calculateChartDataDefinition(getStockLow(), tc), tc);
        dealFArrayInList(closeList, calculateChartDataDefinition(getStockClose(), tc), tc);

        // A new StockChartData is built on each call, so results from earlier calls are not
        // shared.
        StockChartData cd = getStockDataObject();

        // Argument order differs from evaluation order: volume is evaluated second but passed
        // last, after close.
        cd.initsData(labelList.toArray(), openList.toArray(), maxList.toArray(), minList.toArray(), closeList.toArray(), volumnList.toArray());
        cd.initLabels(stockLabel);

        return cd;
    }

    /**
     * 取得Stock数据的图表数据
     * @return 股票数据的图表数据
     */
    private StockChartData getStockDataObject(){
        // Shared factory for the result object of createChartData and executeData.
        return new StockChartData();
    }

    /**
     * 读取xml
     * @param reader xml读取器
     */
    public void readXML(XMLableReader reader) {
        // Superclass handling runs first for the same node; the code below acts only when the
        // reader is at a child node, and handles just the one tag found there.
        super.readXML(reader);
		if(reader.isChildNode()){
			String tagName = reader.getTagName();
			// A stockLabels child is consumed entirely by readXML4Labels, so none of the value
			// tags below are tested for it.
			if(readXML4Labels(tagName, reader)) {
				return;
			}
			if ("stockVolumn".equals(tagName)) {
				// Only an inner element named O is read as the value, through
				// GeneralXMLTools.readObject; any other inner tag is ignored, and the field keeps
				// its previous value.
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader reader) {
						if ("O".equals(reader.getTagName())){
							StockReportDefinition.this.setStockVolumn(GeneralXMLTools.readObject(reader));
						}
					}
				});
			} else if ("stockOpen".equals(tagName)) {
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader reader) {
						if ("O".equals(reader.getTagName())){
							StockReportDefinition.this.setStockOpen(GeneralXMLTools.readObject(reader));
						}
					}
				});
			} else if ("stockHigh".equals(tagName)) {
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader reader) {
						if ("O".equals(reader.getTagName())){
							StockReportDefinition.this.setStockHigh(GeneralXMLTools.readObject(reader));
						}
					}
				});
			} else if ("stockLow".equals(tagName)) {
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader reader) {
						if ("O".equals(reader.getTagName())){
							StockReportDefinition.this.setStockLow(GeneralXMLTools.readObject(reader));
						}
					}
				});
			} else if ("stockClose".equals(tagName)) {
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader reader) {
						if ("O".equals(reader.getTagName())){
							StockReportDefinition.this.setStockClose(GeneralXMLTools.readObject(reader));
						}
					}
				});
			} 
		}
    }

    /**
     * 两者是否相同
     *@param o 要比较的对象
     * @return 相同则返回true
     */
    public boolean equals(java.lang.Object o) {
        // Compares the five value objects and the label through ComparatorUtils, then defers to
        // the superclass for inherited state. Because getStockLabel fills in a default on each
        // side, a definition with no label is compared as if it held a new StockLabel.
        return o instanceof StockReportDefinition
                && ComparatorUtils.equals(((StockReportDefinition) o).getStockVolumn(), getStockVolumn())
                && ComparatorUtils.equals(((StockReportDefinition) o).getStockOpen(), getStockOpen())
                && ComparatorUtils.equals(((StockReportDefinition) o).getStockHigh(), getStockHigh())
                && ComparatorUtils.equals(((StockReportDefinition) o).getStockLow(), getStockLow())
                && ComparatorUtils.equals(((StockReportDefinition) o).getStockClose(), getStockClose())
                && ComparatorUtils.equals(((StockReportDefinition) o).getStockLabel(), getStockLabel())
                && super.equals(o);
    }
    
    /**
     * Returns true only for a stockLabels tag, replacing the whole label with one built from its
     * five attributes. A missing attribute falls back to the matching constant; for example, no
     * openLabel attribute gives StockLabel.OPEN.
     */
    private boolean readXML4Labels(String tagName, XMLableReader reader){
    	if ("stockLabels".equals(tagName)) {
			stockLabel = new StockLabel(reader.getAttrAsString("volumeLabel", StockLabel.VOLUMEN),
                    reader.getAttrAsString("openLabel", StockLabel.OPEN),
                    reader.getAttrAsString("highLabel", StockLabel.HIGHT),
                    reader.getAttrAsString("lowLabel", StockLabel.LOW),
                    reader.getAttrAsString("closeLabel", StockLabel.CLOSE)
                    );
			return true;
        }

		return false;
    }

    /**
     * 写xml文件
     * @param writer xml输出流
     */
    public void writeXML(XMLPrintWriter writer) {
        // Layout: the XML_TAG element holds the superclass output, then stockLabels, then the five
        // value elements in the fixed order volume, open, high, low, close.
        writer.startTAG(XML_TAG);
        super.writeXML(writer);
        // stockLabel 可能为空
        if(stockLabel==null){
            // Storing the default here means writeXML changes the object when no label was set;
            // later reads of the field see this instance.
            stockLabel = new StockLabel();
        }
        writer.startTAG("stockLabels")
                .attr("volumeLabel", stockLabel.getVolumeLabel())
                .attr("openLabel", stockLabel.getOpenLabel())
                .attr("highLabel", stockLabel.getHighLabel())
                .attr("lowLabel", stockLabel.getLowLabel())
                .attr("closeLabel", stockLabel.getCloseLabel())
                .end();
        writer.startTAG("stockVolumn");
        // Each value element is written whether or not the value is set; the object inside is
        // produced by GeneralXMLTools.writeObject, which readXML reverses with readObject.
        GeneralXMLTools.writeObject(writer, getStockVolumn());
        writer.end();

        writer.startTAG("stockOpen");
        GeneralXMLTools.writeObject(writer, getStockOpen());
        writer.end();

        writer.startTAG("stockHigh");
        GeneralXMLTools.writeObject(writer, getStockHigh());
        writer.end();

        writer.startTAG("stockLow");
        GeneralXMLTools.writeObject(writer, getStockLow());
        writer.end();

        writer.startTAG("stockClose");
        GeneralXMLTools.writeObject(writer, getStockClose());
        writer.end();

        // Closes the XML_TAG element opened at the start.
        writer.end();
    }

    /**
     * Values that implement FCloneable get their own copies in the clone; any other value object
     * is left as the superclass clone set it.
     */
    public Object clone() throws CloneNotSupportedException{
    	StockReportDefinition clo =  (StockReportDefinition)super.clone();
		if (this.getStockVolumn() instanceof FCloneable) {
			clo.setStockVolumn(((FCloneable) getStockVolumn()).clone());
		}
		if (this.getStockOpen() instanceof FCloneable) {
			clo.setStockOpen(((FCloneable) getStockOpen()).clone());
		}
		if (this.getStockHigh() instanceof FCloneable) {
			clo.setStockHigh(((FCloneable) getStockHigh()).clone());
		}
		if (this.getStockLow() instanceof FCloneable) {
			clo.setStockLow(((FCloneable) getStockLow()).clone());
		}
		if (this.getStockClose() instanceof FCloneable) {
			clo.setStockClose(((FCloneable) getStockClose()).clone());
		}
		// Going through getStockLabel means a source with no label gives the clone a copy of a
		// default label, and the source also gains that default.
		clo.setStockLabel((StockLabel) this.getStockLabel().clone());
        return clo;
    }

    /**
     * ChartData执行操作
     * @param executor SuperExecutor 图表数据定义的执行器
     * @param colCache Column缓存
     * @param tc 计算字符
     * @param reportIndex 报表索引
     * @return 图表数据
     */
    public ChartData executeData(SuperExecutor executor, BoxCEProvider colCache, Calculator tc, Object reportIndex){
        // Same evaluation steps as createChartData; executor, colCache and reportIndex are not
        // read by this body.
        ArrayList labelList = new ArrayList();
        ArrayList volumnList = new ArrayList();
        ArrayList openList = new ArrayList();
        ArrayList maxList = new ArrayList();
        ArrayList minList = new ArrayList();
        ArrayList closeList = new ArrayList();

        dealFArrayInList(labelList, calculateChartDataDefinition(getCategoryName(), tc), tc);
        dealFArrayInList(volumnList, calculateChartDataDefinition(getStockVolumn(), tc), tc);
        dealFArrayInList(openList, calculateChartDataDefinition(getStockOpen(), tc), tc);
        dealFArrayInList(maxList, calculateChartDataDefinition(getStockHigh(), tc), tc);
        dealFArrayInList(minList, calculateChartDataDefinition(getStockLow(), tc), tc);
        dealFArrayInList(closeList, calculateChartDataDefinition(getStockClose(), tc), tc);

        StockChartData cd = getStockDataObject();

        // Same argument order as createChartData: label, open, high, low, close, then volume last.
        cd.initsData( labelList.toArray(),
                      openList.toArray(),
                      maxList.toArray(),
                      minList.toArray(),
                      closeList.toArray(), volumnList.toArray());
        // Fills the field with a default so that initLabels receives a non-null label.
        if(stockLabel==null){
            stockLabel = new StockLabel();
        }
        cd.initLabels(stockLabel);
        return cd;
        
    }
}
