/*
 * Defines GIS map data taken from report cells. The category definition yields addresses or
 * coordinates, an optional address-name definition yields display names, and a list of series
 * definitions yields titled values for each address. createChartData and executeData both run
 * dealDefinition4Gis, which evaluates each definition with the calculator and fills a name map and
 * an area-value map keyed by address. It then hands both maps and the two flags to a new
 * GisMapChartData, and the same state is written to and read from XML.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.calculate.SuperExecutor;
import com.fr.calculate.cell.BoxCEProvider;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GisMapReportDefinition extends ReportDataDefinition {
	
	public static final String XML_TAG = "GisMapReportDefiniton";
	
	private static final long serialVersionUID = -5820049286411893167L;
	
	// 系列定义（标题-值）列表
	private List list = new ArrayList();
	// 地址名称的数据定义
	private Object addressName;
	// 选择 地址-名字 还是 经度-纬度 的标志位
	private boolean isAddress;
	// 经度-纬度 按照经度 纬度 还是纬度 经度 的顺序传进去的标志位
	private boolean isLngFirst;

	public GisMapReportDefinition() {
		// 初始化 默认传入第一个为地址，第一个为经度
		this.setAddressType(true);
		this.setLnglatOrder(true);
	}
	// 设置是否是地址经纬度
	public void setAddressType(boolean isAddress) {
		this.isAddress = isAddress;
	}
	
	public boolean isLngFirst() {
		return this.isLngFirst;
	}
	
	// 设置是否是经度纬度顺
	public void setLnglatOrder(boolean isLngFirst) {
		this.isLngFirst = isLngFirst;
	}

	/**
	 * 添加一个系列定义
	 */
	public void addTitleValue(SeriesDefinition titleValueMapDefinition) {
		list.add(titleValueMapDefinition);
	}

	/**
	 * 清空系列定义
	 */
	public void clearTitleValue() {
		list.clear();
	}

	/**
	 * 设置地址名称定义
	 */
	public void setAddressName(Object addressName) {
		this.addressName = addressName;
	}


	/**
	 * 地址名称定义
	 */
	public Object getAddressName() {
		return this.addressName;
	}

	/**
	 * 是否选了 地址 
	 */
	public boolean isAddress() {
		return this.isAddress;
	}

	/**
	 * 系列定义的个数
	 */
	public int getTitleValueSize() {
		return list.size();
	}

	/**
	 * 返回所有系列定义
	 */
	public List getTittleValue() {
		// The live list is returned, so changes made through it change this definition.
		return list;
	}

	/**
	 * 取得某一个
	 * 
	 * @param index
	 *            系列定义的序号
	 * @return 对应的系列定义，越界时返回null
	 */
	public BaseSeriesDefinition getTitleValueWithIndex(int index) {
		if (index >= 0 && index < list.size()) {
			// Entries are cast to SeriesDefinition, which addTitleValue guarantees by its
			// parameter type. Any index outside the list gives null.
			return (SeriesDefinition) list.get(index);
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality needs the same flags, an equal address-name definition and equal series lists,
		// compared by ComparatorUtils, plus equal parent state.
		return obj instanceof GisMapReportDefinition && super.equals(obj) 
				&& ((GisMapReportDefinition) obj).isAddress == this.isAddress
				&& ((GisMapReportDefinition) obj).isLngFirst == this.isLngFirst
				&& ComparatorUtils.equals(this.addressName, ((GisMapReportDefinition) obj).getAddressName())
				&& ComparatorUtils.equals(this.list, ((GisMapReportDefinition) obj).getTittleValue());
	}

	/**
	 * 构造图表数据
	 */
	@Override
	public ChartData createChartData(Calculator calculator) {
		GisMapChartData data = getGisMapDataObject();
		HashMap names = new HashMap();
		HashMap values = new HashMap();
		dealDefinition4Gis(names, values, this, calculator);
		
		data.addGisMapData(names, values, this.isAddress(), this.isLngFirst());
		
		return data;
	}
	
	private GisMapChartData getGisMapDataObject(){
		return new GisMapChartData();
	}
	
	private void dealDefinition4Gis(HashMap names, HashMap values,
			GisMapReportDefinition definition, Calculator calculator) {
		//地址或者经纬度还原出来
		ArrayList addressArray = getAddressWithDefinition(definition, calculator);
		
		//系列名字和系列值(与地址顺序相同)还原出来
		int size = definition.getTitleValueSize();
		// The names and value lists grow together, so index j of each describes series j.
		ArrayList currentSeriesNameArray = new ArrayList();
		ArrayList seriesValueArray = new ArrayList();
		for (int i = 0; i < size; i++) {
			BaseSeriesDefinition seriesDefinition = definition.getTitleValueWithIndex(i);
			currentSeriesNameArray.add(seriesDefinition.getSeriesName());
			
			ArrayList value = new ArrayList();
			dealFArrayInList(value, calculateChartDataDefinition(seriesDefinition.getValue(), calculator), calculator);
			seriesValueArray.add(value);
		}
		int currentSeriesNameArrayLength = Math.min(currentSeriesNameArray.size(), seriesValueArray.size());
		
		//所有地址挨个创建一个MapAreaValue，系列名为空的TitleValue去掉了
		for(int i = 0;i < addressArray.size(); i++){
			// Each address gets a new area value keyed by its string form, so an address repeated
			// in the category data replaces the earlier entry.
			BaseMapAreaValue areaValue = (BaseMapAreaValue)StableFactory.getMarkedInstanceObjectFromClass("BaseMapAreaValue", BaseMapAreaValue.class);
			//给所有地址挨个赋值
			values.put(addressArray.get(i).toString(), areaValue);
			
			if(currentSeriesNameArrayLength>0){
				for(int j = 0; j < currentSeriesNameArrayLength; j++){
					Object seriesNameObj = currentSeriesNameArray.get(j);
					ArrayList seriesValues = (ArrayList)seriesValueArray.get(j);
					
					// Value i of a series belongs to address i. With three addresses and a series
					// of two values, the third address gets nothing from that series.
					if(i < seriesValues.size()){
						Object fValueObj = seriesValues.get(i);
						
						// A series whose name is null or empty adds no title value to any address.
						if(seriesNameObj != null && StringUtils.isNotEmpty(seriesNameObj.toString())){
							BaseMapTitleValue titleValue = (BaseMapTitleValue)StableFactory.getMarkedInstanceObjectFromClass("BaseMapTitleValue", BaseMapTitleValue.class);
							titleValue.setTitle(seriesNameObj.toString());
							titleValue.setStringValue(Utils.objectToString(fValueObj));
							areaValue.addTitleValue(titleValue);
						}
					}
				}
			}
		}
		
		ArrayList nameArray = getAddressNameWithDefinition(definition, calculator);
		// Names are stored only when the name count equals the address count. For example, three
		// addresses with two names leave the name map empty.
		if(addressArray.size() == nameArray.size()){
			for(int i = 0; i < addressArray.size(); i++){
				names.put(addressArray.get(i).toString(), nameArray.get(i).toString());
			}
		}
		
	}
	
	private ArrayList getAddressWithDefinition(GisMapReportDefinition definition, Calculator calculator) {
		ArrayList addresses = new ArrayList();
		// A null definition gives an empty list, so no area values are created.
		if (definition != null) {
			dealFArrayInList(addresses, calculateChartDataDefinition(definition.getCategoryName(), calculator), calculator);
		}
		return addresses;
	}
	
	private ArrayList getAddressNameWithDefinition(GisMapReportDefinition definition, Calculator calculator) {
		ArrayList addressNames = new ArrayList();
		if (definition != null) {
			dealFArrayInList(addressNames, calculateChartDataDefinition(definition.getAddressName(), calculator), calculator);
		}
		return addressNames;
	}

	@Override
	public void writeXML(XMLPrintWriter writer) {
		// GIS地图报表定义
		writer.startTAG(XML_TAG);
		
		// 地址名称
		if(this.getAddressName() != null){
			// The address name comes first, then the parent's content, then one DefinitionList per
			// series and finally the flags. readXML dispatches on tag names, not on position.
			writer.startTAG("AddressName");
				GeneralXMLTools.writeObject(writer, this.getAddressName());
			writer.end();
		}
		
		// 报表数据定义
		super.writeXML(writer);

		int size = list.size();
		if(size > 0){
			for(int i = 0; i < size; i++){
				writer.startTAG("DefinitionList");
				((SeriesDefinition)list.get(i)).writeXML(writer);
				writer.end();
			}
		}
		
		// 地址类型和经纬度顺序
		writer.startTAG("AddressType")
			  .attr("addressType", this.isAddress)
			  .attr("latLngOrder", this.isLngFirst)
			  .end();
		
		writer.end();// GIS地图报表定义
	}

	@Override
	public void readXML(XMLableReader reader) {
		super.readXML(reader);

		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			// Each DefinitionList appends a series, so reading into a definition that already has
			// series keeps the old ones.
			if (ComparatorUtils.equals("DefinitionList", tagName)){
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader reader) {
						SeriesDefinition def = (SeriesDefinition)reader.readXMLObject(new SeriesDefinition());
						addTitleValue(def);
					}
				});
			}else if (ComparatorUtils.equals("AddressName", tagName)){
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader reader) {
						// Only an "O" child is read as the address-name object; any other child
						// leaves it unchanged.
						if(reader.isChildNode() && ComparatorUtils.equals("O", reader.getTagName())){
							addressName = GeneralXMLTools.readObject(reader);
						}
					}
				});
			}else if (ComparatorUtils.equals("AddressType", tagName)){
				this.setAddressType(reader.getAttrAsBoolean("addressType", true));
				this.setLnglatOrder(reader.getAttrAsBoolean("latLngOrder", true));
			}
		}
	}

	/**
	 * 跟createChartData一样
	 */
	public ChartData executeData(SuperExecutor ec, BoxCEProvider provider,
			Calculator calculator, Object data) {
		// The executor, provider and data arguments are not used; the result is built exactly as
		// in createChartData.
		GisMapChartData gisMapData = getGisMapDataObject();
		
		HashMap names = new HashMap();
		HashMap values = new HashMap();
		dealDefinition4Gis(names, values, this, calculator);
		gisMapData.addGisMapData(names, values, this.isAddress(), this.isLngFirst());
		return gisMapData;
	}
}
