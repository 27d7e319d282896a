/*
 * Holds GIS map chart data as two maps keyed by address or coordinate text, plus flags for the key
 * kind and the longitude/latitude order. addGisMapData sets all four in one call. The present,
 * huge-data and discard hooks have empty bodies, so the maps reach the chart unchanged.
 */
package com.fr.chart.chartdata;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.present.Present;
import com.fr.script.Calculator;

import java.util.HashMap;

public class GisMapChartData extends TopChartData implements ChartData {

	/**
	 * These flags are only stored and returned here; the report definition fills them from its own
	 * settings.
	 */
	private boolean isAddress;
	private boolean isLngFirst;

	// 以地址（或经纬度）为key：addressName保存对应的名称，addressTittleValue保存对应的标题值
	private HashMap addressName = null;
	private HashMap addressTittleValue = null;

	public void addGisMapData(HashMap addressName, HashMap addressTittleValue,
			boolean isAddress, boolean isLngFirst) {
		setLnglatOrder(isLngFirst);
		setAddressType(isAddress);
		setAddressName(addressName);
		setAddressTittleValue(addressTittleValue);
	}

	public HashMap getAddressTittleValue() {
		// A null map yields a new empty HashMap on each call, so anything put into that result is
		// not kept. Otherwise the stored map itself is returned.
		return addressTittleValue == null ? new HashMap() : addressTittleValue;
	}

	public void setAddressTittleValue(HashMap addressTittleValue) {
		this.addressTittleValue = addressTittleValue;
	}

	public HashMap getAddressName() {
		return addressName == null ? new HashMap() : addressName;
	}

	public void setAddressName(HashMap addressName) {
		this.addressName = addressName;
	}


	public boolean isAddress() {
		return isAddress;
	}


	public void setAddressType(boolean isAddress) {
		this.isAddress = isAddress;
	}


	public boolean isLngFirst() {
		return isLngFirst;
	}


	public void setLnglatOrder(boolean isLngFirst) {
		this.isLngFirst = isLngFirst;
	}

	@Override
	public void dealPresent(Present categoryPresent, Present seriesPresent, Calculator cal) {
	}

	@Override
	public void dealHugeData() {
	}

	@Override
	public void dealDiscard(int topCate, int topSeries, boolean isDiscardOtherCate,
			boolean isDiscardOtherSeries, boolean isDiscardNullCate, boolean isDiscardNullSeries) {
	}

	public int getCategoryLabelCount() {
		// There is one category per key of the title-value map, which means one per address.
		return getAddressTittleValue().size();
	}
	
	public Object getCategoryOriginalLabel(int categoryIndex) {
		// 与categoryIndex无关，始终返回空串
		return "";
	}
}
