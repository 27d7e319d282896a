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
