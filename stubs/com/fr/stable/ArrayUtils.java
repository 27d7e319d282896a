// Stand-in for the core library's ArrayUtils (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

import java.lang.reflect.Array;

/**
 * Stand-in for the core library's ArrayUtils: array joining and lookup.
 */
public class ArrayUtils {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private ArrayUtils() {
    }

    /**
     * @return a new array holding a's then b's elements, of a's component type
     */
    public static Object[] addAll(Object[] a, Object[] b) {
        Object[] all = (Object[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * @return whether the array holds an element equal to value (null matches null)
     */
    public static boolean contains(Object[] array, Object value) {
        if (array == null) {
            return false;
        }
        for (Object o : array) {
            if (o == null ? value == null : o.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
