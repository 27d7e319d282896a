// Stand-in for the core library's PluginCollector (the maker's library cannot be had); listed in README.md.
package com.fr.plugin;

import com.fr.stable.fun.Level;

/**
 * Stand-in for the core library's PluginCollector: checks plugin implementations against the API level the host
 * asks for.
 */
public class PluginCollector {

    private static final PluginCollector COLLECTOR = new PluginCollector();

    private PluginCollector() {
    }

    public static PluginCollector getCollector() {
        return COLLECTOR;
    }

    /**
     * @param provider   the plugin's implementation; one that is no {@link Level} counts as level 0
     * @param apiLevel   the API level the host asks for
     * @param pluginName the plugin it comes from
     * @return true when the implementation's API level is below the one asked (it must be updated)
     */
    public boolean isError(Object provider, int apiLevel, String pluginName) {
        int level = provider instanceof Level ? ((Level) provider).currentAPILevel() : 0;
        return level < apiLevel;
    }
}
