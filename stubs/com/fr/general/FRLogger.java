// Stand-in for the core library's FRLogger (the maker's library cannot be had); listed in README.md.
package com.fr.general;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the core library's FRLogger: logs through java.util.logging.
 */
public class FRLogger {

    private static final FRLogger INSTANCE = new FRLogger();

    private final Logger logger = Logger.getLogger("com.fr");

    private FRLogger() {
    }

    public static FRLogger getLogger() {
        return INSTANCE;
    }

    public void error(String message) {
        logger.log(Level.SEVERE, message);
    }

    public void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }

    /**
     * An error the server's log must show.
     */
    public void errorWithServerLevel(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }

    public void warn(String message) {
        logger.log(Level.WARNING, message);
    }
}
