/*
 * Holds the top-N settings for a chart's categories and series: how many to keep, whether the rest
 * are dropped or folded into an "other" entry, whether entries with null category or series are
 * dropped, plus optional Present converters for their labels. createTopChartData hands these
 * settings to a ChartData. The same settings round-trip through a single "Top" XML element, take
 * part in equals, and are carried into clones with cloned Present objects.
 */
package com.fr.chart.chartdata;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.base.present.Present;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;

/**
 * 前N项及其它数据处理的定义
 */
public abstract class TopDefinition implements TopDefinitionProvider {
	
	private static final long serialVersionUID = -5885206855199818370L;
	// 默认只显示前N项

	private int topSeries = -1;

    // 默认只显示前N项
	private int topCate = -1;
	
	// 是否忽略超出的项，默认显示为其它
	private boolean isDiscardOtherCate = false;
	
	// 是否忽略超出的项，默认显示为其它
	private boolean isDiscardOtherSeries = false;
	
	// 是否丢弃无类别的数据
	private boolean isDiscardNullCate = false;
	
	// 是否丢弃无序列的数据
	private boolean isDiscardNullSeries = false;

    /**
     * Both may stay null; they are then passed to dealPresent as null and left out of the XML.
     */
    private Present categoryPresent = null;
    private Present seriesPresent = null;

    /**
     * 设置最前的几项是适合显示出来的
     * @param i 显示的前 top项
     */
    public void setTopSeries(int i) {
        topSeries = i;
    }

    /**
     * 取得最前的几项是适合显示出来的
     * @return int 显示的前 top项
     */
    public int getTopSeries() {
        return topSeries;
    }

    /**
     * 设置最前的几项是适合显示出来的
     * @param i 显示的前 top项
     */
    public void setTopCate(int i) {
    	topCate = i;
    }
	
	/**
	 * 取得最前的几项是适合显示出来的
	 * @return int 显示的前 top项
	 */
	public int getTopCate() {
		return topCate;
	}
	
	/**
	 * 默认只显示前 top项,若有超过部分是忽略呢？还是显示为其它
	 * @param b  ，true：忽略, false:显示为其它
	 */
	public void setDiscardOtherCate(boolean b) {
		isDiscardOtherCate = b;
	}
	
	/**
	 * 取得是否忽略超过部分还是显示为其它
	 * @return  boolean ,true：忽略, false:显示为其它
	 */
	public boolean isDiscardOtherCate() {
		return isDiscardOtherCate;
	}
	
	/**
	 * 默认只显示前 top项,若有超过部分是忽略呢？还是显示为其它
	 * @param b  ，true：忽略, false:显示为其它
	 */
	public void setDiscardOtherSeries(boolean b) {
		isDiscardOtherSeries = b;
	}
	
	/**
	 * 取得是否忽略超过部分还是显示为其它
	 * @return  boolean ,true：忽略, false:显示为其它
	 */
	public boolean isDiscardOtherSeries() {
		return isDiscardOtherSeries;
	}

	/**
	 * Returns 0 here; this class tracks no extra category count.
	 */
	public int getMoreCateSize() {
		return 0;
	}

    public void setSeriesPresent(Present seriesPresent) {
        this.seriesPresent = seriesPresent;
    }

    public Present getSeriesPresent() {
        return seriesPresent;
    }

    public void setCategoryPresent(Present categoryPresent) {
        this.categoryPresent = categoryPresent;
    }

    public Present getCategoryPresent() {
        return categoryPresent;
    }
    
    /**
     * 获取是否丢弃类别为空的数据
     * @return 是则返回true
     */
    public boolean isDiscardNullCate() {
        return isDiscardNullCate;
    }

    /**
     * 设置是否丢弃类别为空的数据
     * @param isDiscardNullCate  是则为true
     */
    public void setDiscardNullCate(boolean isDiscardNullCate) {
        this.isDiscardNullCate = isDiscardNullCate;
    }
    
    /**
     * 获取是否丢弃序列为空的数据
     * @return 是则返回true
     */
    public boolean isDiscardNullSeries() {
        return isDiscardNullSeries;
    }

    /**
     * 设置是否丢弃序列为空的数据
     * @param isDiscardNullSeries  是则为true
     */
    public void setDiscardNullSeries(boolean isDiscardNullSeries) {
        this.isDiscardNullSeries = isDiscardNullSeries;
    }

	/**
	 * 处理丢弃数据等的问题
     * @param chartData 原始的数据定义
     * @param calculator 执行器
	 * @return 处理后的数据，chartData为null时返回null
	 */
	public ChartData createTopChartData(ChartData chartData, Calculator calculator){
        // A null chartData is returned untouched. dealDiscard runs before dealPresent and
        // dealHugeData on the same instance, which is then returned; reordering the calls changes
        // what the later steps see.
        if(chartData != null){
            chartData.dealDiscard(topCate, topSeries, isDiscardOtherCate,
                    isDiscardOtherSeries, isDiscardNullCate, isDiscardNullSeries);

            chartData.dealPresent(categoryPresent, seriesPresent, calculator);
            // 处理大数据
            chartData.dealHugeData();
        }
        return chartData;
	}
    
    /**
     * 获得系列定义列表
     */
    public ArrayList getSeriesDefinitionList(){
    	// A new empty list on each call, so changes to it are not kept.
    	return new ArrayList();
    }

    /**
     * 根据自身的结构生成数据配置
     * @return 数据配置的JSON对象
     * @throws JSONException JSON异常
     */
    public abstract JSONObject createDataConfig() throws JSONException;
    
    /**
     * 获得数据定义类型
     * @return  数据定义类型
     */
    public String getDataDefinitionType(){
		return "";
    }

    /**
     * 根据自身的结构写xml
     * @param writer XML文件创建器。
     */
    public void writeXML(XMLPrintWriter writer) {
       // topSeries is written under the attribute name topValue; readXML reads the same names, so
       // a rename must be made in both places. All six values are written even when they equal
       // their defaults.
       writer.startTAG("Top").attr("topCate", this.topCate)
               .attr("topValue", this.topSeries)
               .attr("isDiscardOtherCate", this.isDiscardOtherCate)
               .attr("isDiscardOtherSeries", this.isDiscardOtherSeries)
               .attr("isDiscardNullCate", this.isDiscardNullCate)
               .attr("isDiscardNullSeries", this.isDiscardNullSeries);

        // Present children are written only when set, as CategoryPresent and SeriesPresent
        // elements.
        if(categoryPresent != null){
            GeneralXMLTools.writeXMLable(writer, categoryPresent, "CategoryPresent");
        }

        if(seriesPresent != null){
            GeneralXMLTools.writeXMLable(writer, seriesPresent, "SeriesPresent");
        }

        writer.end();
    }

    /**
     * 读取数据定义文件
     * @param reader 用于复制可XML化的reader
     */
    public void readXML(XMLableReader reader) {
        // Only a child element named Top is read; other tags are ignored.
        if(reader.isChildNode()){
           String tagName = reader.getTagName();
            if(tagName.equals("Top")){
                // Missing attributes fall back to -1 (no limit) and false, matching the field
                // initializers.
                this.topCate = reader.getAttrAsInt("topCate", -1);
                this.topSeries = reader.getAttrAsInt("topValue", -1);

                this.isDiscardOtherCate = reader.getAttrAsBoolean("isDiscardOtherCate", false);
                this.isDiscardOtherSeries = reader.getAttrAsBoolean("isDiscardOtherSeries", false);
                this.isDiscardNullCate = reader.getAttrAsBoolean("isDiscardNullCate", false);
                this.isDiscardNullSeries = reader.getAttrAsBoolean("isDiscardNullSeries", false);

                // Nested children named CategoryPresent or SeriesPresent set the matching Present;
                // when a child is absent the current Present is kept rather than reset to null.
                reader.readXMLObject(new XMLReadable() {

                    public void readXML(XMLableReader reader) {
                        if(reader.isChildNode()){
                            String tagName = reader.getTagName();
                            if(tagName.equals("CategoryPresent")){
                                setCategoryPresent((Present)GeneralXMLTools.readXMLable(reader));
                            }else if(tagName.equals("SeriesPresent")){
                                setSeriesPresent((Present)GeneralXMLTools.readXMLable(reader));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares both Presents and all six numeric and flag settings; any difference makes the
        // definitions unequal.
        return obj instanceof TopDefinition
                && ComparatorUtils.equals(((TopDefinition) obj).getSeriesPresent(), getSeriesPresent())
                && ComparatorUtils.equals(((TopDefinition) obj).getCategoryPresent(), getCategoryPresent())
                && ((TopDefinition) obj).topCate == topCate
                && ((TopDefinition) obj).topSeries == topSeries
                && ((TopDefinition) obj).isDiscardOtherCate == isDiscardOtherCate
                && ((TopDefinition) obj).isDiscardOtherSeries == isDiscardOtherSeries
                && ((TopDefinition) obj).isDiscardNullCate == isDiscardNullCate
                && ((TopDefinition) obj).isDiscardNullSeries == isDiscardNullSeries;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so each non-null Present is replaced with the
        // result of its own clone() and the copy does not hold the same Present references.
        TopDefinition cloned = (TopDefinition)super.clone();

        if(this.getCategoryPresent() != null){
            cloned.setCategoryPresent((Present)this.categoryPresent.clone());
        }
        if(this.getSeriesPresent() != null){
            cloned.setSeriesPresent((Present)this.seriesPresent.clone());
        }

        return cloned;
    }

    /**
     * 是否支持增量更新
     * @return 是则返回true
     */
    public abstract boolean isSupportAutoRefresh();

}
