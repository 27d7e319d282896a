// Stand-in for the core library's StringUtils (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

/**
 * Stand-in for the core library's StringUtils: null-safe string helpers.
 */
public class StringUtils {

    public static final String EMPTY = "";

    private StringUtils() {
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * @return true unless s is null, empty or whitespace only
     */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * @return s without the suffix when it ends with it, else s
     */
    public static String cutStringEndWith(String s, String suffix) {
        if (s == null || suffix == null || !s.endsWith(suffix)) {
            return s;
        }
        return s.substring(0, s.length() - suffix.length());
    }
}
