/*
 * Converts chart settings stored in older XML layouts into current objects. read65SeriesAttr maps
 * a legacy Condition element's class attribute, by name suffix, to a fresh attribute object.
 * readDefinition maps a definition tag name to a TopDefinition subclass and lets it read itself;
 * the old SeriesListDefinition layout goes through a nested reader that fills a
 * NormalReportDataDefinition. changeAttrNone rewrites a ConditionCollection so its default
 * condition, and any condition already holding the type, carries a none line style or a none
 * marker. All members are static and keep no state.
 */
package com.fr.chart.chartattr;

import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrLine;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.AttrMarkerType;
import com.fr.chart.base.AttrPosition;
import com.fr.chart.base.AttrStyle;
import com.fr.chart.base.AttrTrendLine;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.chartdata.BubbleReportDefinition;
import com.fr.chart.chartdata.BubbleTableDefinition;
import com.fr.chart.chartdata.GanttReportDefinition;
import com.fr.chart.chartdata.GanttTableDefinition;
import com.fr.chart.chartdata.GisMapReportDefinition;
import com.fr.chart.chartdata.GisMapTableDefinition;
import com.fr.chart.chartdata.MapMoreLayerReportDefinition;
import com.fr.chart.chartdata.MapMoreLayerTableDefinition;
import com.fr.chart.chartdata.MapSingleLayerReportDefinition;
import com.fr.chart.chartdata.MapSingleLayerTableDefinition;
import com.fr.chart.chartdata.MeterReportDefinition;
import com.fr.chart.chartdata.MeterTableDefinition;
import com.fr.chart.chartdata.MoreNameCDDefinition;
import com.fr.chart.chartdata.NormalReportDataDefinition;
import com.fr.chart.chartdata.OneValueCDDefinition;
import com.fr.chart.chartdata.ScatterReportDefinition;
import com.fr.chart.chartdata.ScatterTableDefinition;
import com.fr.chart.chartdata.SeriesEntry;
import com.fr.chart.chartdata.StockReportDefinition;
import com.fr.chart.chartdata.StockTableDefinition;
import com.fr.chart.chartdata.TopDefinition;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

public abstract class ChartXMLCompatibleUtils {
	/**
	 * Returns a new instance with default settings; no attribute other than class is read here.
	 * Returns null when the reader is not on a Condition child, the class attribute is missing, or
	 * no suffix matches.
	 */
	public static DataSeriesCondition read65SeriesAttr(XMLableReader reader){
		if (reader.isChildNode() && reader.getTagName().equals("Condition")) {
            String className = reader.getAttrAsString("class", null);
            if(className != null){
            	// Matching by suffix ignores any package prefix, so "x.y.AttrColor" yields
            	// AttrColor. A name ending in AttrLineStyle matches none of these suffixes and
            	// gives null.
            	if(className.endsWith("AttrAlpha")){
            		return new AttrAlpha();
            	}else if(className.endsWith("AttrBackground")){
            		return new AttrBackground();
            	}else if(className.endsWith("AttrBorder")){
            		return new AttrBorder();
            	}else if(className.endsWith("AttrColor")){
            		return new AttrColor();
            	}else if(className.endsWith("AttrContents")){
            		return new AttrContents();
            	}else if(className.endsWith("AttrPosition")){
            		return new AttrPosition();
            	}else if(className.endsWith("AttrLine")){
            		return new AttrLine();
            	}else if(className.endsWith("AttrMarkerType")){
            		return new AttrMarkerType();
            	}else if(className.endsWith("AttrStyle")){
            		return new AttrStyle();
            	}else if(className.endsWith("AttrTrendLine")){
            		return new AttrTrendLine();
            	}
            }
		}
		
		return null;
	}
	
    /**
     * 获取数据定义
     * @param reader
     * @return 定义
     */
    public static TopDefinition readDefinition(XMLableReader reader){
    	
    	// The current tag name alone selects the class; a matched definition then reads its own
    	// content from the reader.
    	TopDefinition definition = null;
    	String name = reader.getTagName();
    	
        if ("OneValueCDDefinition".equals(name)) {
        	definition = new OneValueCDDefinition();
        }else if("MoreNameCDDefinition".equals(name)) {
        	definition = new MoreNameCDDefinition();
        }else if("MeterTableDefinition".equals(name)) {
        	definition = new MeterTableDefinition();
        }else if("ScatterTableDefinition".equals(name)) {
        	definition = new ScatterTableDefinition();
        }else if("StockTableDefinition".equals(name)) {
        	definition = new StockTableDefinition();
        }else if("BubbleTableDefinition".equals(name)) {
        	definition = new BubbleTableDefinition();
        }else if("GanttTableDefinition".equals(name)) {
        	definition = new GanttTableDefinition();
        }else if("NormalReportDataDefinition".equals(name)||"ReportDataDefinition".equals(name)) {
        	definition = new NormalReportDataDefinition();
        }else if("BubbleReportDefinition".equals(name)) {
        	definition = new BubbleReportDefinition();
        }else if("GanttReportDefinition".equals(name)) {
        	definition = new GanttReportDefinition();
        }else if("StockReportDefinition".equals(name)) {
        	definition = new StockReportDefinition();
        }else if("ScatterReportDefinition".equals(name)) {
        	definition = new ScatterReportDefinition();
        }else if("MeterReportDefinition".equals(name)) {
        	definition = new MeterReportDefinition();
        }else if("SeriesListDefinition".equals(name)) {
        	NormalReportDataDefinition reportDataDefinition = new NormalReportDataDefinition();
        	// Returns at once because the helper has already consumed this element's content.
        	return seriesListRead2ReportDefinition(reader,reportDataDefinition);
        }else if("MapSingleLayerTableDefinition".equals(name)) {
        	definition = new MapSingleLayerTableDefinition();
        }else if("MapSingleLayerReportDefinition".equals(name)) {
        	definition = new MapSingleLayerReportDefinition();
        }else if("MapMoreLayerReportDefinition".equals(name)) {
        	definition = new MapMoreLayerReportDefinition();
        }else if("MapMoreLayerTableDefinition".equals(name)) {
        	definition = new MapMoreLayerTableDefinition();
        }else if("GisMapTableDefinition".equals(name)) {
        	definition = new GisMapTableDefinition();
        }else if("GisMapReportDefiniton".equals(name)) {
        	definition = new GisMapReportDefinition();
        }
        
        // An unrecognised tag returns null and leaves the element unread.
        if(definition != null){
        	reader.readXMLObject(definition);
        }
    	
    	return definition;
    }
    
    /*
     * 兼容6.5的SeriesList数据去读
     */
    private static TopDefinition seriesListRead2ReportDefinition(final XMLableReader reader, 
    		final NormalReportDataDefinition definition){
    	// Walks the SeriesList element's children: Top sets the top limits, CategoryList sets the
    	// category name, and SeriesList appends series entries.
    	reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
                if (reader.isChildNode()) {
                    String tagName = reader.getTagName();
                    if (ComparatorUtils.equals(tagName, "Top")) {
                        // A missing topCate or topValue attribute becomes -1; topValue is stored
                        // through setTopSeries.
                        definition.setTopCate(reader.getAttrAsInt("topCate", -1));
                        definition.setTopSeries(reader.getAttrAsInt("topValue", -1));
                    }
                    if ("CategoryList".equals(tagName)) {
                    	
                        reader.readXMLObject(new XMLReadable() {
                            public void readXML(XMLableReader r) {
                                if (r.isChildNode()) {
                                    String name = r.getTagName();
                                    // Only Entry children carry category names; other tags are
                                    // ignored.
                                    if ("Entry".equals(name)) {
                                        String value = r.getAttrAsString("value", null);
                                        if (value != null) {
                                            // Each Entry's value is converted with
                                            // string2FormulaStr and passed to setCategoryName,
                                            // once per Entry, in document order.
                                            definition.setCategoryName(ChartUtils.string2FormulaStr(value));
                                        }
                                    }
                                }
                            }
                        });
                    } else if ("SeriesList".equals(tagName)) {
                        reader.readXMLObject(new XMLReadable() {
                            public void readXML(XMLableReader r) {
                                if (r.isChildNode()) {
                                    String name = r.getTagName();
                                    if ("SeriesEntry".equals(name)) {
                                        // Series are appended in the order their SeriesEntry
                                        // elements appear.
                                        SeriesEntry series = (SeriesEntry)r.readXMLObject(new SeriesEntry());
                                        definition.add(series);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        
        // Returns the same definition object that was passed in, now filled.
        return definition;    	
    }
    
    /**
     * The default attribute always ends up holding the "none" entry. Other conditions are changed
     * only if they already carry that attribute type. When isLineStyleNone is true, the line
     * style is replaced; otherwise the marker type is.
     */
    public static void changeAttrNone(ConditionCollection collection , boolean isLineStyleNone){

		// The default attribute is passed isDefault true, so it gets the none entry even when it
		// held no line style or marker before.
		if(isLineStyleNone){
		    changeAttrLineStyleNone(collection.getDefaultAttr(), true);
		}else{
			changeAttrMarkerNone(collection.getDefaultAttr(), true);
		}
		
		int size = collection.getConditionAttrSize();
		// Other conditions use isDefault false and change only if they already hold the matching
		// type.
		for(int i = 0; i < size; i++){
			ConditionAttr con = collection.getConditionAttr(i);
			if(isLineStyleNone){
			    changeAttrLineStyleNone(con, false);
			}else{
				changeAttrMarkerNone(con, false);
			}
		}
	}

	/**
	 * Example: a condition holding an AttrMarkerType loses it and gains
	 * AttrMarkerType("NullMarker"); a non-default condition without one is left untouched; the
	 * default condition without one simply gains NullMarker.
	 */
	private static void changeAttrMarkerNone(ConditionAttr condition, boolean isDefault){
		// The lookup key is the class's simple name, so this finds the AttrMarkerType the
		// condition holds, or null.
		AttrMarkerType markerType = (AttrMarkerType) condition.getConditionInType(AttrMarkerType.class.getSimpleName());
		if (markerType != null || isDefault) {
			if (markerType != null) {
				// The old marker is removed before the replacement is added.
				condition.remove(markerType);
			}
			condition.addDataSeriesCondition(new AttrMarkerType("NullMarker"));
		}
	}
	
	private static void changeAttrLineStyleNone(ConditionAttr condition, boolean isDefault){
		AttrLineStyle lineType = (AttrLineStyle) condition.getConditionInType(AttrLineStyle.class.getSimpleName());
		if (lineType != null || isDefault) {
			if (lineType != null) {
				condition.remove(lineType);
			}
			// Follows the same pattern as the marker case, with AttrLineStyle(0) as the
			// replacement entry.
			condition.addDataSeriesCondition(new AttrLineStyle(0));
		}
	}
}
