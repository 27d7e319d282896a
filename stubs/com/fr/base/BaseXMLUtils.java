// Stand-in for the core library's BaseXMLUtils (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the core library's BaseXMLUtils: writes and reads back backgrounds and formats.
 */
public class BaseXMLUtils {

    /**
     * Writes a Background element: class and ARGB colour for a ColorBackground, no class for null.
     */
    public static void writeBackground(XMLPrintWriter writer, Background background) {
        writer.startTAG("Background");
        if (background != null) {
            writer.attr("class", background.getClass().getName());
            if (background instanceof ColorBackground && ((ColorBackground) background).getColor() != null) {
                writer.attr("color", ((ColorBackground) background).getColor().getRGB());
            }
        }
        writer.end();
    }

    /**
     * @param reader positioned on a Background element
     * @return the background written there, null for null or an unknown kind
     */
    public static Background readBackground(XMLableReader reader) {
        if (ColorBackground.class.getName().equals(reader.getAttrAsString("class", null))) {
            return ColorBackground.getInstance(reader.getAttrAsColor("color", null));
        }
        return null;
    }

    /**
     * Writes a Format element with the class and pattern of a decimal, date or CoreDecimalFormat format.
     */
    public static void writeFormat(XMLPrintWriter writer, Format format) {
        writer.startTAG("Format").attr("class", format.getClass().getName());
        if (format instanceof CoreDecimalFormat) {
            writer.attr("pattern", ((CoreDecimalFormat) format).toPattern());
        } else if (format instanceof DecimalFormat) {
            writer.attr("pattern", ((DecimalFormat) format).toPattern());
        } else if (format instanceof SimpleDateFormat) {
            writer.attr("pattern", ((SimpleDateFormat) format).toPattern());
        }
        writer.end();
    }

    /**
     * @param reader positioned on a Format element
     * @return the format written there, null when it cannot be rebuilt
     */
    public static Format readFormat(XMLableReader reader) {
        String cls = reader.getAttrAsString("class", null);
        String pattern = reader.getAttrAsString("pattern", null);
        if (pattern == null) {
            return null;
        }
        if (CoreDecimalFormat.class.getName().equals(cls)) {
            return new CoreDecimalFormat(new DecimalFormat(pattern), pattern);
        }
        if (SimpleDateFormat.class.getName().equals(cls)) {
            return new SimpleDateFormat(pattern);
        }
        return new DecimalFormat(pattern);
    }
}
