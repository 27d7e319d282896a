/*
 * Holds one scatter point as an untyped name, x and y, and moves them to and from XML. writeXML
 * puts three named children inside a ScatterSeriesValue element, each wrapping an object written
 * by GeneralXMLTools. readXML runs once per node and reads the nested "O" element of each known
 * child back into its field. equals compares all three fields, but hashCode uses only the name.
 * clone gives the copy its own result of BaseUtils.cloneObject for each non-null field.
 */
package com.fr.chart.chartdata;

import com.fr.base.BaseUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class ScatterSeriesValue implements XMLable, BaseScatterSereisValue {

    private static final long serialVersionUID = -2012407419696665180L;
    public static final String XML_TAG = "ScatterSeriesValue";

    /**
     * The three values are plain Objects, so any type that GeneralXMLTools can write and read back
     * will round-trip.
     */
    private Object scatterSeriesX;
    private Object scatterSeriesY;
    private Object scatterSeriesName;

    public void setScatterSeriesX(Object scatterSeriesX) {
        this.scatterSeriesX = scatterSeriesX;
    }

    public Object getScatterSeriesX() {
        return scatterSeriesX;
    }

    public void setScatterSeriesY(Object scatterSeriesY) {
        this.scatterSeriesY = scatterSeriesY;
    }

    public Object getScatterSeriesY() {
        return scatterSeriesY;
    }

    public void setScatterSeriesName(Object scatterSeriesName) {
        this.scatterSeriesName = scatterSeriesName;
    }

    public Object getScatterSeriesName() {
        return scatterSeriesName;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child nodes carry data. Each recognised tag opens a nested reader that takes just
        // the "O" element holding the serialized object. An unknown tag leaves every field
        // unchanged, and so does a known tag with no "O" child.
        if (reader.isChildNode()) {
            if ("scatterSeriesName".equals(reader.getTagName())) {
                reader.readXMLObject(new XMLReadable() {

                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                            scatterSeriesName = GeneralXMLTools.readObject(reader);
                        }
                    }
                });
            } else if ("scatterSeriesX".equals(reader.getTagName())) {
                reader.readXMLObject(new XMLReadable() {

                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                            scatterSeriesX = GeneralXMLTools.readObject(reader);
                        }
                    }
                });
            } else if ("scatterSeriesY".equals(reader.getTagName())) {
                reader.readXMLObject(new XMLReadable() {

                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                            scatterSeriesY = GeneralXMLTools.readObject(reader);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // These child tag names must stay identical to the strings that readXML compares, or saved
        // files will no longer load. Each startTAG is closed by the end that follows it, and the
        // final end closes XML_TAG.
        writer.startTAG(XML_TAG);
        writer.startTAG("scatterSeriesName");
        GeneralXMLTools.writeObject(writer, scatterSeriesName);
        writer.end();
        writer.startTAG("scatterSeriesX");
        GeneralXMLTools.writeObject(writer, scatterSeriesX);
        writer.end();
        writer.startTAG("scatterSeriesY");
        GeneralXMLTools.writeObject(writer, scatterSeriesY);
        writer.end();
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof ScatterSeriesValue && ComparatorUtils.equals(((ScatterSeriesValue) obj).scatterSeriesName, scatterSeriesName)
                && ComparatorUtils.equals(((ScatterSeriesValue) obj).scatterSeriesX, scatterSeriesX)
                && ComparatorUtils.equals(((ScatterSeriesValue) obj).scatterSeriesY, scatterSeriesY);
    }

    /**
     * The name is the only input to the hash. This stays consistent with equals, because equal
     * objects have equal names. Points that share a name but differ in x or y land in the same
     * hash bucket.
     */
    public int hashCode() {
        return scatterSeriesName == null ? 0 : scatterSeriesName.hashCode();
    }

    /**
     * 散点图SeriesValue的克隆方法
     * @return  克隆的对象
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone first copies all three references. Each non-null field is then replaced with
        // its own clone, and null fields stay null in the copy.
        ScatterSeriesValue ssv = (ScatterSeriesValue) super.clone();
        if (this.scatterSeriesName != null) {
            ssv.scatterSeriesName = BaseUtils.cloneObject(this.scatterSeriesName);
        }
        if (this.scatterSeriesX != null) {
            ssv.scatterSeriesX = BaseUtils.cloneObject(this.scatterSeriesX);
        }
        if (this.scatterSeriesY != null) {
            ssv.scatterSeriesY = BaseUtils.cloneObject(this.scatterSeriesY);
        }
        return ssv;
    }

}
