// Stand-in for the core library's ComparatorUtils (the maker's library cannot be had); listed in README.md.
package com.fr.general;

import java.lang.reflect.Array;

/**
 * Stand-in for the core library's ComparatorUtils: null-safe value equality.
 */
public class ComparatorUtils {

    private ComparatorUtils() {
    }

    /**
     * Null-safe equality. Numbers of different classes compare by value (1 equals 1.0); arrays compare element by
     * element with these same rules.
     *
     * @return whether the two are equal
     */
    public static boolean equals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Number && b instanceof Number && a.getClass() != b.getClass()) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
        }
        if (a.getClass().isArray() && b.getClass().isArray()) {
            int len = Array.getLength(a);
            if (len != Array.getLength(b)) {
                return false;
            }
            for (int i = 0; i < len; i++) {
                if (!equals(Array.get(a, i), Array.get(b, i))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    /**
     * Strict null-safe equality: plain equals, no conversion between number classes.
     *
     * @return whether the two are equal
     */
    public static boolean equals_exactly(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
