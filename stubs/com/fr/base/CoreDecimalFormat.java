// Stand-in for the core library's CoreDecimalFormat (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Stand-in for the core library's CoreDecimalFormat: a number format that delegates to a DecimalFormat
 * and remembers its pattern.
 */
public class CoreDecimalFormat extends Format {

    private DecimalFormat format;
    private String pattern;

    /**
     * @param format the format doing the work
     * @param pattern its pattern
     */
    public CoreDecimalFormat(DecimalFormat format, String pattern) {
        this.format = format;
        this.pattern = pattern;
    }

    /**
     * @return the pattern
     */
    public String toPattern() {
        return pattern;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return format.format(obj, toAppendTo, pos);
    }

    public Object parseObject(String source, ParsePosition pos) {
        return format.parseObject(source, pos);
    }

    public boolean equals(Object o) {
        return o instanceof CoreDecimalFormat
                && (pattern == null ? ((CoreDecimalFormat) o).pattern == null : pattern.equals(((CoreDecimalFormat) o).pattern));
    }

    public int hashCode() {
        return pattern == null ? 0 : pattern.hashCode();
    }
}
