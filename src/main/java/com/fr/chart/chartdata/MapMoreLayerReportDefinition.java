/*
 * Extends the single-layer report definition with ordered area-name definitions, one for each
 * lower map layer. Overriding getLayerDefinitions places them after the category definition. The
 * inherited createChartData then evaluates layer 0 and each lower layer in turn, and links names
 * across layers by position. In XML each extra definition is written after the inherited content
 * inside its own MoreLayer element, and equals and clone both cover the extra list.
 */
package com.fr.chart.chartdata;

import com.fr.base.BaseUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多层地图的报表数据定义：类别定义是第0层的区域名，依次还有下面各层区域名的定义。
 * 各层区域名按位置对应上下层关系，生成的数据同MapMoreLayerTableDefinition。
 */
public class MapMoreLayerReportDefinition extends MapSingleLayerReportDefinition {

    private static final long serialVersionUID = -1590744606929526212L;

    public static final String XML_TAG = "MapMoreLayerReportDefinition";

    // 第1层起各层区域名的定义
    private ArrayList moreLayerList = new ArrayList();

    public MapMoreLayerReportDefinition() {
    }

    /**
     * 添加下一层区域名的定义
     * @param areaDefinition 区域名定义
     */
    public void addMoreLayer(Object areaDefinition) {
        // Order matters: entry i defines layer i+1, and each layer is linked to the layer just
        // above it.
        this.moreLayerList.add(areaDefinition);
    }

    protected List getLayerDefinitions() {
        // The parent builds a fresh list on every call, so appending to it here leaves the
        // parent's own state unchanged.
        List definitions = super.getLayerDefinitions();
        definitions.addAll(this.moreLayerList);
        return definitions;
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // writeMapXML writes the category and series definitions without a wrapper tag, so this
        // class's tag encloses both the inherited and the extra content.
        writeMapXML(writer);
        for (int i = 0; i < moreLayerList.size(); i++) {
            writer.startTAG("MoreLayer");
            GeneralXMLTools.writeObject(writer, moreLayerList.get(i));
            writer.end();
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // readXML is called once per child node. The parent handles its own tags. A MoreLayer
        // child is opened, and its "O" element is read as one more layer definition, added in
        // document order.
        if (reader.isChildNode() && "MoreLayer".equals(reader.getTagName())) {
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                        addMoreLayer(GeneralXMLTools.readObject(reader));
                    }
                }
            });
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof MapMoreLayerReportDefinition
                && ComparatorUtils.equals(((MapMoreLayerReportDefinition) obj).moreLayerList, this.moreLayerList)
                && super.equals(obj);
    }

    public Object clone() throws CloneNotSupportedException {
        MapMoreLayerReportDefinition cloned = (MapMoreLayerReportDefinition) super.clone();
        // super.clone is shallow, so without a new list the copy would share moreLayerList with
        // the original. Each definition is copied separately with BaseUtils.cloneObject.
        cloned.moreLayerList = new ArrayList();
        for (int i = 0; i < moreLayerList.size(); i++) {
            cloned.moreLayerList.add(BaseUtils.cloneObject(moreLayerList.get(i)));
        }
        return cloned;
    }
}
