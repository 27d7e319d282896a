// Stand-in for the core library's DateUtils (the maker's library cannot be had); listed in README.md.
package com.fr.general;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the core library's DateUtils: converting values to dates.
 */
public class DateUtils {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "HH:mm:ss"
    };

    private DateUtils() {
    }

    /**
     * A Date is returned as it is, a Calendar as its time, a Number as epoch milliseconds, and a String is parsed
     * with the common patterns (yyyy-MM-dd HH:mm:ss, yyyy-MM-dd, yyyy/MM/dd ..., HH:mm:ss).
     *
     * @param o          the value
     * @param returnNull what to answer when o is no date: null if true, else the current time
     * @return the date
     */
    public static Date object2Date(Object o, boolean returnNull) {
        if (o instanceof Date) {
            return (Date) o;
        }
        if (o instanceof Calendar) {
            return ((Calendar) o).getTime();
        }
        if (o instanceof Number) {
            return new Date(((Number) o).longValue());
        }
        if (o != null) {
            String s = o.toString().trim();
            for (String pattern : PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                ParsePosition pos = new ParsePosition(0);
                Date d = format.parse(s, pos);
                if (d != null && pos.getIndex() == s.length()) {
                    return d;
                }
            }
        }
        return returnNull ? null : new Date();
    }
}
