/*
 * Turns a depth into a 2D offset for 3D charts from an elevation and a rotation angle in degrees,
 * both 20 by default. The two angles are read and written as XML attributes and exported as JSON.
 */
package com.fr.chart.chartglyph;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.geom.Point2D;

/**
 * 3D图形的投影: 仰角和旋转角(度). 纵深方向在平面上向右上方伸展.
 */
public class Projection implements XMLable {

    private static final long serialVersionUID = -4328436911553373452L;
    public static final String XML_TAG = "Projection";

    // 纵深的一个单位在平面上的长度
    private static final double DEEP_SCALE = 0.5;

    private int elevation = 20;
    private int rotation = 20;

    public Projection() {
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * 纵深deep在平面上的偏移: 向右rotation的正弦倍, 向上elevation的正弦倍(都按单位长度缩放).
     */
    public Point2D getOffset(double deep) {
        // With the defaults, deep 10 gives len 5, and sin 20° ≈ 0.342 makes the offset about
        // (1.71, 1.71).
        double len = deep * DEEP_SCALE;
        return new Point2D.Double(len * Math.sin(Math.toRadians(rotation)), len * Math.sin(Math.toRadians(elevation)));
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            // Missing attributes fall back to the same default of 20, and nothing is read unless
            // the reader is on attributes.
            elevation = reader.getAttrAsInt("elevation", 20);
            rotation = reader.getAttrAsInt("rotation", 20);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("elevation", elevation).attr("rotation", rotation).end();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("elevation", elevation);
        jo.put("rotation", rotation);
        return jo;
    }

    public boolean equals(Object obj) {
        return obj instanceof Projection
                && ((Projection) obj).elevation == elevation
                && ((Projection) obj).rotation == rotation;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
