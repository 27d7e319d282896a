// Stand-in for the core library's PluginLicenseManager (the maker's library cannot be had); listed in README.md.
package com.fr.plugin;

import java.util.ArrayList;
import java.util.List;

import com.fr.stable.fun.Authorize;
import com.fr.stable.plugin.PluginSimplify;

/**
 * Stand-in for the core library's PluginLicenseManager: records the paid plugins that are used. It grants nothing
 * and makes no key; checking a licence is the host's business.
 */
public class PluginLicenseManager {

    private static final PluginLicenseManager INSTANCE = new PluginLicenseManager();

    private final List<String> paidPlugins = new ArrayList<String>();

    private PluginLicenseManager() {
    }

    public static PluginLicenseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records that the plugin holds a paid (Authorize-marked) class.
     *
     * @param authorize the mark on the class
     * @param plugin    the plugin the class comes from
     */
    public synchronized void registerPaid(Authorize authorize, PluginSimplify plugin) {
        paidPlugins.add(plugin == null ? null : plugin.getPluginName());
    }

    /**
     * @return whether a paid class of the named plugin was registered
     */
    public synchronized boolean isPaidRegistered(String pluginName) {
        return paidPlugins.contains(pluginName);
    }
}
