// Stand-in for the core library's XMLPrintWriter (the maker's library cannot be had); listed in README.md.
package com.fr.stable.xml;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the core library's XMLPrintWriter: writes indented XML to a java.io.Writer.
 * startTAG opens an element whose start tag stays open for attr(..) calls until its first child or end();
 * end() closes the innermost open element ("/>" when it has no child).
 */
public class XMLPrintWriter {

    private final PrintWriter out;
    private final List<String> tags = new ArrayList<String>();
    // the start tag of the innermost element is still open ("<tag a=.." written, ">" not yet)
    private boolean startOpen = false;

    private XMLPrintWriter(Writer writer) {
        this.out = writer instanceof PrintWriter ? (PrintWriter) writer : new PrintWriter(writer);
    }

    /**
     * @param writer the target
     * @return a writer of XML into the target
     */
    public static XMLPrintWriter create(Writer writer) {
        return new XMLPrintWriter(writer);
    }

    /**
     * Opens an element as a child of the innermost open element.
     *
     * @param tag the element name
     * @return this writer
     */
    public XMLPrintWriter startTAG(String tag) {
        if (startOpen) {
            out.print('>');
        }
        if (!tags.isEmpty()) {
            out.println();
        }
        indent(tags.size());
        out.print('<');
        out.print(tag);
        tags.add(tag);
        startOpen = true;
        return this;
    }

    /**
     * Adds an attribute to the most recently started element; a null value writes nothing.
     *
     * @param name  the attribute name
     * @param value the value
     * @return this writer
     */
    public XMLPrintWriter attr(String name, String value) {
        if (value == null) {
            return this;
        }
        if (!startOpen) {
            throw new IllegalStateException("attr " + name + " outside of a start tag");
        }
        out.print(' ');
        out.print(name);
        out.print("=\"");
        out.print(escape(value));
        out.print('"');
        return this;
    }

    public XMLPrintWriter attr(String name, int value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, boolean value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, double value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, float value) {
        return attr(name, String.valueOf(value));
    }

    /**
     * Closes the innermost open element.
     *
     * @return this writer
     */
    public XMLPrintWriter end() {
        String tag = tags.remove(tags.size() - 1);
        if (startOpen) {
            out.print("/>");
            startOpen = false;
        } else {
            out.println();
            indent(tags.size());
            out.print("</");
            out.print(tag);
            out.print('>');
        }
        if (tags.isEmpty()) {
            out.println();
        }
        return this;
    }

    public void flush() {
        out.flush();
    }

    public void close() {
        out.close();
    }

    private void indent(int depth) {
        for (int i = 0; i < depth; i++) {
            out.print("  ");
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\n': sb.append("&#10;"); break;
                case '\r': sb.append("&#13;"); break;
                case '\t': sb.append("&#9;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
