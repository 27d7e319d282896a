// Stand-in for the core library's BaseUtils (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.stable.FCloneable;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the core library's BaseUtils: cloning, list and image helpers.
 */
public class BaseUtils {

    /**
     * Deep-copies cloneables and arrays; immutable values (String, Number...) come back as they are.
     */
    public static Object cloneObject(Object o) throws CloneNotSupportedException {
        if (o instanceof FCloneable) {
            return ((FCloneable) o).clone();
        }
        if (o != null && o.getClass().isArray()) {
            int len = Array.getLength(o);
            Object copy = Array.newInstance(o.getClass().getComponentType(), len);
            for (int i = 0; i < len; i++) {
                Array.set(copy, i, cloneObject(Array.get(o, i)));
            }
            return copy;
        }
        return o;
    }

    /**
     * @param rows a list whose rows are lists of cells (rows may differ in length)
     * @return the rows as a two-dimensional array
     */
    public static Object[][] list2Array2D(List rows) {
        Object[][] result = new Object[rows.size()][];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Collection) rows.get(i)).toArray();
        }
        return result;
    }

    /**
     * @param path a class path resource, from the root ("/...")
     * @return the image, or null when it cannot be read
     */
    public static BufferedImage readImage(String path) {
        try {
            return ImageIO.read(BaseUtils.class.getResource(path));
        } catch (Exception e) {
            return null;
        }
    }
}
