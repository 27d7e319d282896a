// Stand-in for the core library's ScreenResolution (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Stand-in for the core library's ScreenResolution: the screen's dpi, 96 when there is no screen.
 */
public class ScreenResolution {

    public static int getScreenResolution() {
        return GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
    }
}
