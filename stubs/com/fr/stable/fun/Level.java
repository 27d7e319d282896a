// Stand-in for the core library's Level (the maker's library cannot be had); listed in README.md.
package com.fr.stable.fun;

/**
 * Stand-in for the core library's plugin API level: a plugin interface implementation tells the API level it was
 * written for (checked by PluginCollector.isError).
 */
public interface Level {

    /**
     * @return the API level the implementation was written for
     */
    int currentAPILevel();
}
