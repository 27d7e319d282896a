/*
 * Pairs a series name with a value, both untyped, and converts them to JSON and XML. writeXML
 * writes SeriesName and SeriesValue children inside a SeriesDefinition element, each wrapping an
 * object written by GeneralXMLTools. readXML takes the nested "O" element of each child back into
 * its field. equals compares both fields and hashCode only the name. clone replaces each non-null
 * field with the result of BaseUtils.cloneObject. The fields are protected so that subclasses can
 * fill them while reading other XML shapes.
 */
package com.fr.chart.chartdata;

import com.fr.base.BaseUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 大部分的配置格式的单个序列的数据定义都使用此类
 */
public class SeriesDefinition implements XMLable, BaseSeriesDefinition{

    private static final long serialVersionUID = -7194015019052733956L;

    public static final String XML_TAG = "SeriesDefinition";

    protected Object seriesName;
    protected Object value;

    public SeriesDefinition() {

    }

    public SeriesDefinition(Object name, Object value) {
        this.seriesName = name;
        this.value = value;
    }

    public void setSeriesName(Object name) {
        this.seriesName = name;
    }

    public Object getSeriesName() {
        return seriesName;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The name goes under the key "title" rather than "seriesName", so readers of this JSON must
     * use that key.
     */
    public JSONObject toJSONObject() throws JSONException {
    	JSONObject jo = new JSONObject();
    	jo.put("title", this.seriesName);
    	jo.put("value", this.value);
    	return jo;
    }
    
    //序列名称 序列值 
    public void readXML(XMLableReader reader) {
        // The two ifs are separate, but a node has one tag name, so at most one of them runs per
        // call. Other tags are ignored.
        if (reader.isChildNode()) {
            if ("SeriesName".equals(reader.getTagName())) {
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                            seriesName = GeneralXMLTools.readObject(reader);
                        }
                    }
                });
            }
            if ("SeriesValue".equals(reader.getTagName())) {
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                            value = GeneralXMLTools.readObject(reader);
                        }
                    }
                });
            }
        }

    }

    /**
     * The child tags must match the "SeriesName" and "SeriesValue" strings that readXML checks.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.startTAG("SeriesName");
        GeneralXMLTools.writeObject(writer, seriesName);
        writer.end();
        writer.startTAG("SeriesValue");
        GeneralXMLTools.writeObject(writer, value);
        writer.end();
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof SeriesDefinition && ComparatorUtils.equals(((SeriesDefinition) obj).seriesName, seriesName)
                && ComparatorUtils.equals(((SeriesDefinition) obj).value, value);
    }

    /**
     * Hashing only the name keeps it consistent with equals. Definitions with the same name and
     * different values share a bucket.
     */
    public int hashCode() {
        return seriesName == null ? 0 : seriesName.hashCode();
    }

    /**
     * 序列定义的克隆方法
     * @return 克隆的对象
     * @throws CloneNotSupportedException 克隆异常
     */
    public Object clone() throws CloneNotSupportedException {
        // After super.clone shares both references, each non-null field is replaced with its own
        // clone.
        SeriesDefinition clone = (SeriesDefinition) super.clone();

        if (this.seriesName != null) {
            clone.seriesName = BaseUtils.cloneObject(this.seriesName);
        }
        if (this.value != null) {
            clone.value = BaseUtils.cloneObject(this.value);
        }

        return clone;
    }

}
