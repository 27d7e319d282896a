// Stand-in for the core library's CoreGraphHelper (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

import java.awt.image.BufferedImage;

/**
 * Stand-in for the core library's CoreGraphHelper: image creation.
 */
public class CoreGraphHelper {

    private CoreGraphHelper() {
    }

    /**
     * @return a new image of at least 1x1 pixels of the given BufferedImage type
     */
    public static BufferedImage createBufferedImage(int width, int height, int type) {
        return new BufferedImage(Math.max(width, 1), Math.max(height, 1), type);
    }
}
