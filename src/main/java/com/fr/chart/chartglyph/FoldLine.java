/*
 * Represents a polyline glyph as a GeneralPath plus a LineStyleInfo. Drawing and the shape both
 * come straight from the stored path, and painting is delegated to the style object. Equality
 * looks only at the path, through ChartComparatorUtils, and at the style, through ComparatorUtils.
 * JSON output adds whichever of the two is non-null to the superclass fields.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.ChartComparatorUtils;
import com.fr.chart.base.LineStyleInfo;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class FoldLine extends SpecialGlyph {

	private static final long serialVersionUID = -1373367876731556523L;
	
    /**
     * Left null by the no-argument constructor until setGeneralPath is called, and draw and
     * getShape pass it on as is.
     */
    private GeneralPath generalPath;
    // 线型信息
    private LineStyleInfo lineStyleInfo = new LineStyleInfo();

    public FoldLine() {
    }

    public FoldLine(GeneralPath generalPath) {
        setGeneralPath(generalPath);
    }

    /**
     * Draws the glyph.
     * 
     * @param g
     *            Graphics.
     * @param maxSeriesDataSize
     *            The max series size.
     */
    public void draw(Graphics g, int maxSeriesDataSize) {
        // Painting goes entirely through the line style, applied to the current path.
        lineStyleInfo.paint(g, getGeneralPath());
    }

    /**
     * Returns the glyph shape.
     * 
     * @return Shape.
     */
    public Shape getShape() {
        return getGeneralPath();
    }

    /**
     * 设置generalPath.
     * 
     * @param path
     *            path
     */
    public void setGeneralPath(GeneralPath path) {
        this.generalPath = path;
    }

    /**
     * 返回generalPath.
     * 
     * @return generalPath
     */
    public GeneralPath getGeneralPath() {
        return this.generalPath;
    }

    /**
     * 设置线的风格信息.
     * 
     * @param lineStyleInfo
     *            线的风格信息.
     */
    public void setLineStyleInfo(LineStyleInfo lineStyleInfo) {
        // Accepts any value. toJSONObject omits the style when it is null.
        this.lineStyleInfo = lineStyleInfo;
    }

    /**
     * 返回线的风格信息.
     * 
     * @return 线的风格信息.
     */
    public LineStyleInfo getLineStyleInfo() {
        return this.lineStyleInfo;
    }

    /**
     * 判断是否相等
     * 
     * @param obj
     *            obj
     * 
     * @return 是否相等
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof FoldLine)) {
            return false;
        }
        
        FoldLine foldLine = ((FoldLine) obj);
        // Superclass state takes no part in this comparison; only the path and the style are
        // checked.
        if (!ChartComparatorUtils.equals(getGeneralPath(), foldLine.getGeneralPath())) {
            return false;
        }
        
        if (!ComparatorUtils.equals(foldLine.lineStyleInfo, this.lineStyleInfo)) {
        	return false;
        }

        return true;
    }
    
	public JSONObject toJSONObject(Repository data) throws JSONException {
		
		JSONObject jo = super.toJSONObject(data);
		
		if (this.generalPath != null) {
			// The path object itself is stored in the JSON, not converted to coordinates.
			jo.put("generalPath", this.generalPath);
		}
		
		if (this.lineStyleInfo != null) {
			jo.put("lineStyleInfo", this.lineStyleInfo.toJSONObject(data));
		}
		
		return jo;
	}

}
