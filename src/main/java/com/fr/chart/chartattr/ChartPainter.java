/*
 * Keeps named glyphs, each a ChartGlyph or an Image, in the inherited nameObjectList, and turns
 * the selected one into pixels, JSON or XML. paint clamps the selected index and draws that entry;
 * toFloatImage draws it into a new image without clamping. EChartPaintUtils builds the JSON output
 * from this painter. writeXML rasterises each ChartGlyph at the stored width and height at 96 dpi,
 * so readXML reads entries back as images. The size, ID, sheet and widget fields are transient and
 * are left out of Java serialization.
 */
package com.fr.chart.chartattr;

import com.fr.base.Style;
import com.fr.base.chart.BaseChartPainter;
import com.fr.chart.chartglyph.AbstractChartPainter;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.general.NameObject;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.CoreGraphHelper;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ChartPainter extends AbstractChartPainter implements BaseChartPainter {

	private static final long serialVersionUID = 7601506246912210545L;
	
	//初始长宽
    private transient int width = 0;
    private transient int height = 0;	
    
    //唯一标识
    private transient String ID;
    /**
     * Starts as an empty array, so the getter returns non-null until a caller sets null.
     */
    private transient String[] widgetDependenced = new String[0];
    
    //所在页面
    private transient int sheetIndex;
    private transient String ecName;

    public void addNamedGlyph(String name, Object glyph) {
    	nameObjectList.add(new NameObject(name, glyph));
    }

    public String getGlyphName(int idx) {
        // idx must be within nameObjectList, and the entry is cast to NameObject.
        return ((NameObject)this.nameObjectList.get(idx)).getName();
    }

    public Object getGlyph(int idx) {
        return ((NameObject)this.nameObjectList.get(idx)).getObject();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public void setID(String key) {
        this.ID = key;
    }

    public String getID() {
        return this.ID;
    }
    
    public void setSheetIndex(int sheetIndex){
    	this.sheetIndex = sheetIndex;
    }
    
    public void setECName(String ecName){
    	this.ecName = ecName;
    }
    
    public String getECName(){
    	return ecName;
    }
    
    public int getSheetIndex(){
    	return sheetIndex;
    }
    
    public void setWidgetDependenced(String[] widgetDependenced){
    	this.widgetDependenced = widgetDependenced;
    }
    
    public String[] getWidgetDependenced(){
    	return widgetDependenced;
    }

    public BufferedImage toFloatImage(int width, int height, int resolution) {

        BufferedImage image = CoreGraphHelper.createBufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
    	
        Graphics2D g2d = image.createGraphics();
        g2d.setPaint(Color.white);
        
        // Unlike paint, this does not clamp the selected index, so it must address an existing
        // entry.
        Object glyph = this.getGlyph(this.getSelectedIndex());
        
        if (glyph != null) {
        	if (ChartGlyph.class.isInstance(glyph)) {
        		// A ChartGlyph is rendered at the requested size; a plain Image is drawn at its
        		// own size from the top-left corner, without scaling.
        		BufferedImage glyphImage = ((ChartGlyph) glyph).toImage(width, height, resolution);
        		g2d.drawImage(glyphImage, 0, 0, null);
        	} else if (Image.class.isInstance(glyph)) {
        		g2d.drawImage((Image)glyph, 0, 0, null);
        	}
        }
        
        image.flush();
        g2d.dispose();
        return image;
    }

    /**
     * 用另一个画图对象的尺寸和图形替换当前内容
     * @param painter 新的画图对象
     */
    @Override
    public void refreshWithNewPaint(BaseChartPainter painter) {
        // The list is cleared first, so entries are replaced rather than appended; the glyph
        // objects are shared with the other painter, not copied.
        removeAllNameObject();
        setWidth(painter.getWidth());
        setHeight(painter.getHeight());
        for(int i=0; i<painter.getGlyphCount(); i++) {
            addNamedGlyph(painter.getGlyphName(i),painter.getGlyph(i));
        }
    }

	@Override
	public void paint(Graphics g, int w, int h, int resolution, Style style) {
        int idx = this.getSelectedIndex();
        // The index is passed unclamped; paintIndexGlyph bounds it.
        this.paintIndexGlyph(g, w, h, style, idx, resolution);
	}

    private void paintIndexGlyph(Graphics g, int w, int h, Style style, int idx, int resolution) {
    	// A zero width or height draws nothing.
    	if (w == 0 || h == 0) {
    		return;
    	}
    	Graphics2D g2d = (Graphics2D)g;
    	Object glyph = null; 
    	
    	if (getGlyphCount() > 0) {
            // Clamps the index into the list; for example, with 3 glyphs an index of 5 becomes 2
            // and -1 becomes 0.
            idx = Math.min(Math.max(0, idx), getGlyphCount() - 1);
            glyph = this.getGlyph(idx);
            if (glyph != null) {
            	
            	if (ChartGlyph.class.isInstance(glyph)) {    
	                BufferedImage image = ((ChartGlyph) glyph).toImage(w, h, resolution);
	                g2d.drawImage(image, 0, 0, null);
            	} else if (Image.class.isInstance(glyph)) {
            		g2d.drawImage((Image)glyph, 0, 0, null);
            	}
            }
    	 } 
    }

    /**
     * 创建JSONConfig
     * @param repo 请求
     * @return 配置
     */
    public JSONObject createJSONConfig(Repository repo, int pageIndex, int pageCount) {
    	// Passes a null node visitor to the same builder the four-argument overload uses.
    	return EChartPaintUtils.createJSon4ChartPainter(null, this, repo, pageIndex, pageCount);
    }

    
    /**
     * 创建JSONConfig
     * @param tc 节点访问器
     * @param repo 请求
     * @return 配置
     */
    public JSONObject createJSONConfig(NodeVisitor tc, Repository repo, int pageIndex, int pageCount) {
    	return EChartPaintUtils.createJSon4ChartPainter(tc, this, repo, pageIndex, pageCount);
    }

    public JSONObject createExportJSONConfig(){
    	return EChartPaintUtils.createExportJSONConfig(this);
    }

    @Override
	public JSONObject toJSONObject(NodeVisitor tc, Repository repo, int pageIndex, int pageCount) throws JSONException {
    	return createJSONConfig(tc, repo, pageIndex, pageCount);
	}
    
    public Object clone() throws CloneNotSupportedException{
    	return super.clone();
    }
        
    /**
     * 写入xml
     * @param writer
     */
    @Override
    public void writeXML(XMLPrintWriter writer) {

    	// CP wraps the superclass output, followed by one NameGlyph child for each glyph that is a
    	// ChartGlyph or an Image; other entry types are skipped.
    	writer.startTAG("CP");
    	super.writeXML(writer);

    	if(this.nameObjectList!=null&&this.getGlyphCount()>0){
    		for(int i = 0; i < nameObjectList.size(); i++ ){
    			if(this.getGlyph(i) instanceof ChartGlyph){
    				ChartGlyph glyph = ((ChartGlyph) this.getGlyph(i));
    				writer.startTAG("NameGlyph");
    				writer.startTAG("Name").attr("value", this.getGlyphName(i)).end();
    				// Glyphs are stored as images at the painter's current size and 96 dpi, so
    				// they no longer scale when read back.
    				BufferedImage image = glyph.toImage(this.getWidth(), this.getHeight(), 96);
    				GeneralXMLTools.writeImage(writer, image);
    				writer.end();
    			} else if (Image.class.isInstance(this.getGlyph(i))) {
    				writer.startTAG("NameGlyph");
    				writer.startTAG("Name").attr("value", this.getGlyphName(i)).end();
    				GeneralXMLTools.writeImage(writer, (Image)this.getGlyph(i));
				  writer.end();
    			}
    		}
    	}
        
        writer.end();


    }
    
    /**
     * 读取xml
     * @param reader 
     */
    @Override
    public void readXML(XMLableReader reader) {
    	super.readXML(reader);
    	if (reader.isChildNode() ) {
    		// Only NameGlyph children are turned into glyph entries here.
    		if(reader.getTagName().equals("NameGlyph")){
	    		reader.readXMLObject(new XMLReadable() {
	                // Per-element state: each instance reads one NameGlyph, collecting its name
	                // and its IM image.
	                String glyphName = null;
	                Object glyph = null;
	
	                public void readXML(XMLableReader reader) {
	                    if (reader.isChildNode()) {
	                        String tagName = reader.getTagName();
	                        if (tagName.equals("Name")) {
	                            String name = reader.getAttrAsString("value", null);
	                            if (name != null) {
	                                glyphName = name;
	                            }
	                        }
	                        if ("IM".equals(tagName)) {
	                        	glyph = GeneralXMLTools.readImage(reader);
	                        }
	
	                        // This is checked after each child, so Name and IM may come in either
	                        // order; the entry is added once both are known.
	                        if (glyphName != null && glyph != null) {
	                            addNamedGlyph(glyphName, glyph);
	                        }
	                    }
	                }
	            });
    		}
    	}
    }
    
    @Override
    public boolean equals(Object obj) {
        // Equality also requires the other object to be a ChartPainter.
        return obj instanceof ChartPainter && super.equals(obj);
    }
}
