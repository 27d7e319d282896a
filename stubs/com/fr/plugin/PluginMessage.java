// Stand-in for the core library's PluginMessage (the maker's library cannot be had); listed in README.md.
package com.fr.plugin;

import com.fr.general.FRLogger;

/**
 * Stand-in for the core library's PluginMessage: tells the user about plugins.
 */
public class PluginMessage {

    private PluginMessage() {
    }

    /**
     * Tells (logs) that a plugin class was written for an older API and must be updated.
     *
     * @param pluginClass the class name
     */
    public static void remindUpdate(String pluginClass) {
        FRLogger.getLogger().warn("plugin " + pluginClass + " is written for an older API level, please update it");
    }
}
