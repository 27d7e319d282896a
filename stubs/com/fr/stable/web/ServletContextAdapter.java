// Stand-in for the core library's ServletContextAdapter (the maker's library cannot be had); listed in README.md.
package com.fr.stable.web;

/**
 * Stand-in for the core library's ServletContextAdapter: a servlet start/stop listener doing nothing by default.
 */
public class ServletContextAdapter {

    public void onServletStart() {
    }

    public void onServletStop() {
    }
}
