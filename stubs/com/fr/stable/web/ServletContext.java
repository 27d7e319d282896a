// Stand-in for the core library's ServletContext (the maker's library cannot be had); listed in README.md.
package com.fr.stable.web;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the core library's ServletContext: keeps the servlet start/stop listeners; the host fires them.
 */
public class ServletContext {

    private static final List<ServletContextAdapter> LISTENERS = new ArrayList<ServletContextAdapter>();

    private ServletContext() {
    }

    public static synchronized void addServletContextListener(ServletContextAdapter listener) {
        LISTENERS.add(listener);
    }

    /**
     * Called by the host when the web application starts.
     */
    public static synchronized void fireServletStart() {
        for (ServletContextAdapter l : new ArrayList<ServletContextAdapter>(LISTENERS)) {
            l.onServletStart();
        }
    }

    /**
     * Called by the host when the web application stops.
     */
    public static synchronized void fireServletStop() {
        for (ServletContextAdapter l : new ArrayList<ServletContextAdapter>(LISTENERS)) {
            l.onServletStop();
        }
    }
}
