package com.fr.base;

import com.fr.stable.FCloneable;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Array;
import java.net.URL;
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
     * @param rows a list whose rows are lists or arrays of cells (rows may differ in length)
     * @return the rows as a two-dimensional array
     */
    public static Object[][] list2Array2D(List rows) {
        Object[][] result = new Object[rows.size()][];
        for (int i = 0; i < result.length; i++) {
            Object row = rows.get(i);
            result[i] = row instanceof Collection ? ((Collection) row).toArray()
                    : row instanceof Object[] ? (Object[]) row : new Object[]{row};
        }
        return result;
    }

    /**
     * @param path a class path resource (or else a file path)
     * @return the image, or null when it cannot be read
     */
    public static BufferedImage readImage(String path) {
        try {
            URL url = BaseUtils.class.getResource(path.startsWith("/") ? path : "/" + path);
            return url != null ? ImageIO.read(url) : ImageIO.read(new File(path));
        } catch (Exception e) {
            return null;
        }
    }
}
