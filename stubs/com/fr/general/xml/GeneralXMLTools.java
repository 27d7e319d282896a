// Stand-in for the core library's GeneralXMLTools (the maker's library cannot be had); listed in README.md.
package com.fr.general.xml;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

import com.fr.general.FRLogger;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * Stand-in for the core library's GeneralXMLTools: writes values (tag O), images (tag IM, PNG in base64) and
 * XMLables (class name plus their own XML) and reads them back.
 */
public class GeneralXMLTools {

    private GeneralXMLTools() {
    }

    /**
     * Writes one {@code <O>} element holding the value's kind (t) and value (v): String, Integer, Long, Double, Float,
     * Boolean, Date, an XMLable (class and its own XML), or an object rebuilt from its toString() through a public
     * (String) constructor (such as a formula). A null value is an O without attributes; anything else is kept as
     * its text.
     *
     * @param writer the writer
     * @param value  the value
     */
    public static void writeObject(XMLPrintWriter writer, Object value) {
        writer.startTAG("O");
        if (value instanceof String) {
            writer.attr("t", "S").attr("v", (String) value);
        } else if (value instanceof Integer) {
            writer.attr("t", "I").attr("v", value.toString());
        } else if (value instanceof Long) {
            writer.attr("t", "L").attr("v", value.toString());
        } else if (value instanceof Double) {
            writer.attr("t", "D").attr("v", value.toString());
        } else if (value instanceof Float) {
            writer.attr("t", "F").attr("v", value.toString());
        } else if (value instanceof Boolean) {
            writer.attr("t", "B").attr("v", value.toString());
        } else if (value instanceof Date) {
            writer.attr("t", "Date").attr("v", String.valueOf(((Date) value).getTime()));
        } else if (value instanceof XMLable) {
            writer.attr("t", "X").attr("class", value.getClass().getName());
            ((XMLable) value).writeXML(writer);
        } else if (value != null) {
            try {
                value.getClass().getConstructor(String.class);
                writer.attr("t", "V").attr("class", value.getClass().getName());
            } catch (NoSuchMethodException e) {
                writer.attr("t", "S");
            }
            writer.attr("v", value.toString());
        }
        writer.end();
    }

    /**
     * Reads back what writeObject wrote; the reader is on the {@code <O>} element.
     *
     * @param reader the reader
     * @return the value (null for a null value or one that cannot be rebuilt)
     */
    public static Object readObject(XMLableReader reader) {
        String t = reader.getAttrAsString("t", null);
        String v = reader.getAttrAsString("v", null);
        if (t == null) {
            return null;
        }
        try {
            if ("S".equals(t)) {
                return v;
            } else if ("I".equals(t)) {
                return Integer.valueOf(v);
            } else if ("L".equals(t)) {
                return Long.valueOf(v);
            } else if ("D".equals(t)) {
                return Double.valueOf(v);
            } else if ("F".equals(t)) {
                return Float.valueOf(v);
            } else if ("B".equals(t)) {
                return Boolean.valueOf(v);
            } else if ("Date".equals(t)) {
                return new Date(Long.parseLong(v));
            } else if ("X".equals(t)) {
                return readXMLable(reader);
            } else if ("V".equals(t)) {
                return Class.forName(reader.getAttrAsString("class", null)).getConstructor(String.class).newInstance(v);
            }
        } catch (Exception e) {
            FRLogger.getLogger().error("cannot read value of kind " + t + ": " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Writes {@code <tagName class="...">} holding the object's own XML; nothing for null.
     *
     * @param writer  the writer
     * @param xmlable the object
     * @param tagName the element name
     */
    public static void writeXMLable(XMLPrintWriter writer, XMLable xmlable, String tagName) {
        if (xmlable == null) {
            return;
        }
        writer.startTAG(tagName).attr("class", xmlable.getClass().getName());
        xmlable.writeXML(writer);
        writer.end();
    }

    /**
     * Reads back what writeXMLable wrote: makes the named class (public no-arg constructor) and reads it from the
     * element the reader is on.
     *
     * @param reader the reader
     * @return the object, or null when it cannot be made
     */
    public static XMLable readXMLable(XMLableReader reader) {
        String className = reader.getAttrAsString("class", null);
        if (className == null) {
            return null;
        }
        try {
            XMLable xmlable = (XMLable) Class.forName(className).newInstance();
            reader.readXMLObject(xmlable);
            return xmlable;
        } catch (Exception e) {
            FRLogger.getLogger().error("cannot read " + className + ": " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Writes {@code <IM width=".." height=".." data="base64 PNG"/>}; nothing for null or an image not yet loaded.
     *
     * @param writer the writer
     * @param image  the image
     */
    public static void writeImage(XMLPrintWriter writer, Image image) {
        if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
            return;
        }
        BufferedImage bi;
        if (image instanceof BufferedImage) {
            bi = (BufferedImage) image;
        } else {
            bi = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = bi.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(bi, "png", out);
        } catch (java.io.IOException e) {
            FRLogger.getLogger().error("cannot encode image: " + e.getMessage(), e);
            return;
        }
        writer.startTAG("IM").attr("width", bi.getWidth()).attr("height", bi.getHeight())
                .attr("data", Base64.getEncoder().encodeToString(out.toByteArray())).end();
    }

    /**
     * Reads back what writeImage wrote; the reader is on the {@code <IM>} element.
     *
     * @param reader the reader
     * @return the image, or null when there is none
     */
    public static Image readImage(XMLableReader reader) {
        String data = reader.getAttrAsString("data", null);
        if (data == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
        } catch (Exception e) {
            FRLogger.getLogger().error("cannot decode image: " + e.getMessage(), e);
            return null;
        }
    }
}
