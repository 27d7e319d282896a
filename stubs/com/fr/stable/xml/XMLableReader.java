// Stand-in for the core library's XMLableReader (the maker's library cannot be had); listed in README.md.
package com.fr.stable.xml;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the core library's XMLableReader: a cursor over a parsed (DOM) document.
 * readXMLObject(x) on element E calls x.readXML once for E's attributes (only when E has any, isAttr() true),
 * then once per child element C with the cursor on C (isChildNode() true), and returns x.
 */
public class XMLableReader {

    private Element node;
    private boolean attr;
    private boolean childNode;

    private XMLableReader(Element root) {
        this.node = root;
    }

    /**
     * @param in XML text
     * @return a reader positioned on the document's root element
     * @throws IOException if the text cannot be read or parsed
     */
    public static XMLableReader createXMLableReader(Reader in) throws IOException {
        try {
            return new XMLableReader(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(in)).getDocumentElement());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Delivers the current element's attributes (if any) and then each child element to the object.
     *
     * @param readable the object to read into
     * @return the same object
     */
    public XMLReadable readXMLObject(XMLReadable readable) {
        Element element = node;
        boolean oldAttr = attr;
        boolean oldChild = childNode;
        try {
            if (element.hasAttributes()) {
                attr = true;
                childNode = false;
                readable.readXML(this);
            }
            for (Node c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) {
                    node = (Element) c;
                    attr = false;
                    childNode = true;
                    readable.readXML(this);
                }
            }
        } finally {
            node = element;
            attr = oldAttr;
            childNode = oldChild;
        }
        return readable;
    }

    /**
     * @return whether the cursor was delivered as a child element
     */
    public boolean isChildNode() {
        return childNode;
    }

    /**
     * @return whether this is the attribute phase of the current element
     */
    public boolean isAttr() {
        return attr;
    }

    public String getTagName() {
        return node.getTagName();
    }

    public String getAttrAsString(String name, String defaultValue) {
        return node.hasAttribute(name) ? node.getAttribute(name) : defaultValue;
    }

    public int getAttrAsInt(String name, int defaultValue) {
        String s = getAttrAsString(name, null);
        try {
            return s == null ? defaultValue : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getAttrAsBoolean(String name, boolean defaultValue) {
        String s = getAttrAsString(name, null);
        return s == null ? defaultValue : Boolean.valueOf(s.trim());
    }

    public double getAttrAsDouble(String name, double defaultValue) {
        String s = getAttrAsString(name, null);
        try {
            return s == null ? defaultValue : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getAttrAsFloat(String name, float defaultValue) {
        String s = getAttrAsString(name, null);
        try {
            return s == null ? defaultValue : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return the colour written as its signed ARGB int (Color.getRGB())
     */
    public Color getAttrAsColor(String name, Color defaultValue) {
        String s = getAttrAsString(name, null);
        try {
            return s == null ? defaultValue : new Color(Integer.parseInt(s.trim()), true);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
