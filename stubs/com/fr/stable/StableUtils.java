// Stand-in for the core library's StableUtils (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

import java.awt.Color;

/**
 * Stand-in for the core library's StableUtils: null test and colour strings for the web front end.
 */
public class StableUtils {

    private StableUtils() {
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * @return "rgb(r,g,b)", or null for a null colour
     */
    public static String javaColorToCSSColor(Color c) {
        if (c == null) {
            return null;
        }
        return "rgb(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")";
    }

    /**
     * @return "rgba(r,g,b,a)" with a in 0..1, or null for a null colour
     */
    public static String javaColor2JSColorWithAlpha(Color c) {
        if (c == null) {
            return null;
        }
        return "rgba(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + (c.getAlpha() / 255.0) + ")";
    }
}
