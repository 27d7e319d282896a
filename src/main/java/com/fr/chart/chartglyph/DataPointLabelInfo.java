/*
 * Keeps the label settings for data points in a single AttrContents. The setters and getters here
 * only forward to it, so replacing it through setSeriesLabelContents or changeStyleAttrContents
 * swaps every label setting at once. createLabelText renders the template with a new calculator
 * and the point's label parameters and also records the template on the point. createLabelText4Map
 * renders with the point's pure parameters instead. readXML and writeXML store the position,
 * template, text attributes and format. Among the style-change hooks, only the contents hook has
 * any effect.
 */
package com.fr.chart.chartglyph;

import com.fr.base.BaseXMLUtils;
import com.fr.base.FRContext;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.TemplateUtils;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrContents;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.StyleContactWithConditionCollection;
import com.fr.chart.base.TextAttr;
import com.fr.general.ComparatorUtils;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.text.Format;

/**
 * 数据点标签信息类
 *
 */
public class DataPointLabelInfo implements XMLable, StyleContactWithConditionCollection {
    private static final long serialVersionUID = 1945411573328281811L;
    /**
     * Every forwarding accessor below dereferences this field, so it must not be set to null.
     */
    private AttrContents seriesLabelContents = new AttrContents();

    public DataPointLabelInfo() {
    }
    
    public void setSeriesLabelContents(AttrContents contents){
    	seriesLabelContents = contents;
    }
    
    public AttrContents getSeriesLabelContents(){
    	return seriesLabelContents;
    }
    
    public void setSeriesLabel(String seriesLabel) {
    	seriesLabelContents.setSeriesLabel(seriesLabel);
    }
    
    public String getSeriesLabel(){
    	return seriesLabelContents.getSeriesLabel();
    }

    public void setPosition(int pos) {
    	seriesLabelContents.setPosition(pos);
    }
    
    public int getPosition(){
    	return seriesLabelContents.getPosition();
    }

    public void setTextAttr(TextAttr ta) {
    	seriesLabelContents.setTextAttr(ta);
    }
    
    public TextAttr getTextAttr(){
    	return seriesLabelContents.getTextAttr();
    }    

    public void setFormat(Format ft) {
    	seriesLabelContents.setFormat(ft);
    }
    
    public Format getFormat(){
    	return seriesLabelContents.getFormat();
    }    


    /**
     * Renders the template against the point's label parameters. For example, template
     * "${SERIES}${VALUE}" with Series=A and Value=5 renders as "A" followed by the formatted 5.
     * Returns an empty string when there is no template or rendering throws; the error is logged,
     * not rethrown.
     */
    public String createLabelText(DataPoint dataPoint) {
    	String text = "";
    	String seriesLabel = this.getSeriesLabelContents().getSeriesLabel();
        if (seriesLabel != null)
        {
            try
            {
                final Calculator calculator = Calculator.createCalculator();
                text = TemplateUtils.renderTpl(calculator, seriesLabel, ParameterMapNameSpace.create(dataPoint.getParameters4Labels(this.seriesLabelContents)));
                // Runs only after rendering succeeds: if renderTpl throws, the point does not
                // receive the template and contents.
                dataPoint.setIndividualLabelText(seriesLabel, seriesLabelContents);
            }
            catch (Exception e)
            {
                FRContext.getLogger().error("Error in calculator DataPoint Label", e);
            }
        }
        return text;
    }
    
    /**
     * 用于MAP图的标签渲染
     * @param dataPoint
     * @return
     */
    public String createLabelText4Map(DataPoint dataPoint) {
    	String text = "";
        if (this.getSeriesLabelContents().getSeriesLabel() != null)
        {
            try
            {
                final Calculator calculator = Calculator.createCalculator();
                // Unlike createLabelText, this uses the point's pure parameters and does not
                // record the template on the point.
                ParameterProvider[] params = dataPoint.getPureParameters4Labels(this.seriesLabelContents);
                text = TemplateUtils.renderTpl(calculator , this.getSeriesLabelContents().getSeriesLabel(), ParameterMapNameSpace.create(params));
            }
            catch (Exception e)
            {
                FRContext.getLogger().error("Error in calculator DataPoint Label", e);
            }
        }
        return text;
    }

    /**
     * 读出xml.
     *
     * @param reader xml读出流
     */
    public void readXML(XMLableReader reader) {
        // Only child nodes are handled. Attr, TextAttr and Format fill the contents, and any other
        // tag is ignored.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("Attr")) {
                // 原CateName字段为DataPoint类，如果在这里对其进行设置已无效
                String sl = getSeriesLabel();
                String cn = reader.getAttrAsString("cateName", null);
                if (cn != null) {
                    if (Boolean.valueOf(cn)) {
                        sl = "${CATEGORY}";
                    }
                }
                String sn = reader.getAttrAsString("seriesName", null);
                if (sn != null) {
                    if (Boolean.valueOf(sn)) {
                        if (sl != null) {
                            sl = sl + "${SERIES}";
                        } else {
                            sl = "${SERIES}";
                        }
                    }
                }
                String sv = reader.getAttrAsString("showValue", null);
                if (sv != null) {
                    if (Boolean.valueOf(sv)) {
                        if (sl != null) {
                            sl = sl + "${VALUE}";
                        } else {
                            sl = "${VALUE}";
                        }
                    }
                }
                String sp = reader.getAttrAsString("piePercent", null);
                if (sp != null) {
                    if (Boolean.valueOf(sp)) {
                        if (sl != null) {
                            sl = sl + "${PERCENT}";
                        } else {
                            sl = "${PERCENT}";
                        }
                    }
                }
                
                //sl != null可供改变bar等图的标签内容，但渲染时labelText不初始化没办法显示
                setPosition(reader.getAttrAsInt("position", 1));
                // The template is replaced only when the attribute is present, so a missing
                // attribute keeps whatever template the contents already hold. Position, read just
                // above, defaults to 1 when absent.
                if (reader.getAttrAsString("seriesLabel", null) != null) {
                    setSeriesLabel(reader.getAttrAsString("seriesLabel", null));
                }
            } else if ("TextAttr".equals(tagName)) {
            	// TextAttr and Format arrive as sibling tags of Attr, matching the order in which
            	// writeXML emits them.
            	seriesLabelContents.setTextAttr((TextAttr) reader.readXMLObject(new TextAttr()));
            } else if ("Format".equals(tagName)) {
            	seriesLabelContents.setFormat(BaseXMLUtils.readFormat(reader));
            }
        }
    }

    /**
     * 写xml流
     *
     * @param writer xml流
     */
    public void writeXML(XMLPrintWriter writer) {
        // Opens an XMLable wrapper with an Attr tag holding the position and, if set, the
        // template. The first end() closes Attr, so the text attributes and format become its
        // siblings. The last end() closes the wrapper.
        writer.startTAG("XMLable").startTAG("Attr").attr("position", getPosition());
        if (getSeriesLabel() != null) {
            writer.attr("seriesLabel", getSeriesLabel());
        }
        writer.end();
        if (getTextAttr() != null) {
            getTextAttr().writeXML(writer);
        }
        if (getFormat() != null) {
            BaseXMLUtils.writeFormat(writer, getFormat());
        }
        writer.end();
    }


    /**
     * 克隆
     *
     * @return 返回克隆后的对象
     * @throws CloneNotSupportedException 异常:不支持拷贝抛出的错误
     */
    @Override
	public Object clone() throws CloneNotSupportedException {
        // super.clone gives a shallow copy, so the contents are replaced with their own clone to
        // keep the copy's label settings independent of this object.
        DataPointLabelInfo dtAttr = (DataPointLabelInfo) super.clone();
        // The contents' clone copies its text attributes and format too.
        dtAttr.seriesLabelContents = (AttrContents) seriesLabelContents.clone();
        return dtAttr;
    }

    /**
     * 判断是否相等.
     *
     * @param o obj
     * @return boolean
     */
    @Override
	public boolean equals(Object o) {
        // Compares the template, position, format and text attributes through the getters; no
        // other field of the contents takes part in equality.
        return o instanceof DataPointLabelInfo
                && ComparatorUtils.equals(((DataPointLabelInfo) o).getSeriesLabel(), this.getSeriesLabel())
                && ((DataPointLabelInfo) o).getPosition() == this.getPosition()
                && ComparatorUtils.equals(((DataPointLabelInfo) o).getFormat(), this.getFormat())
                && ComparatorUtils.equals(((DataPointLabelInfo) o).getTextAttr(), this.getTextAttr());
    }

	@Override
	public void changeStyleAttrContents(AttrContents attr) {
		// Assigns the given object itself, so later changes made to attr through another reference
		// also show up in this label.
		this.setSeriesLabelContents(attr);
	}

	/**
	 * This hook and the background, border, colour and line-style hooks below leave the label
	 * unchanged.
	 */
	@Override
	public void changeStyleAttrAlpha(AttrAlpha attr) {
		
	}
	
	@Override
	public void changeStyleAttrBackground(AttrBackground attr) {
		
	}
	
	@Override
	public void changeStyleAttrBorder(AttrBorder attr) {
		
	}
	
	@Override
	public void changeStyleAttrColor(AttrColor attr) {
		
	}
	
	@Override
	public void changeStyleAttrLineStyle(AttrLineStyle attr) {
		
	}
}
