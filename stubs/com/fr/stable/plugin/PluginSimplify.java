// Stand-in for the core library's PluginSimplify (the maker's library cannot be had); listed in README.md.
package com.fr.stable.plugin;

/**
 * Stand-in for the core library's PluginSimplify: the plugin an XML entry comes from.
 */
public class PluginSimplify {

    /**
     * No plugin (entries read outside any plugin).
     */
    public static final PluginSimplify NULL = new PluginSimplify(null);

    private final String pluginName;

    public PluginSimplify(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginName() {
        return pluginName;
    }
}
