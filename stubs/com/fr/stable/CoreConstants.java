// Stand-in for the core library's CoreConstants (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

import java.awt.font.FontRenderContext;

/**
 * Stand-in for the core library's CoreConstants: the font render context text is measured with.
 */
public class CoreConstants {

    public static final FontRenderContext DEFAULT_FRC = new FontRenderContext(null, true, true);

    private CoreConstants() {
    }
}
