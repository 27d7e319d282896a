// Stand-in for the core library's FRContext (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.general.FRLogger;

/**
 * Stand-in for the core library's FRContext: gives the logger.
 */
public class FRContext {

    public static FRLogger getLogger() {
        return FRLogger.getLogger();
    }
}
