// Stand-in for the core library's GeneralContext (the maker's library cannot be had); listed in README.md.
package com.fr.general;

import java.util.ArrayList;
import java.util.List;

import com.fr.stable.EnvChangedListener;
import com.fr.stable.plugin.PluginReadListener;

/**
 * Stand-in for the core library's GeneralContext: keeps the environment-changed and plugin-read listeners, which
 * the host fires.
 */
public class GeneralContext {

    private static final List<EnvChangedListener> ENV_LISTENERS = new ArrayList<EnvChangedListener>();
    private static final List<PluginReadListener> PLUGIN_LISTENERS = new ArrayList<PluginReadListener>();

    private GeneralContext() {
    }

    public static void addEnvChangedListener(EnvChangedListener listener) {
        synchronized (ENV_LISTENERS) {
            ENV_LISTENERS.add(listener);
        }
    }

    public static void addPluginReadListener(PluginReadListener listener) {
        synchronized (PLUGIN_LISTENERS) {
            PLUGIN_LISTENERS.add(listener);
        }
    }

    /**
     * Called by the host when its environment (working directory, configuration) has changed.
     */
    public static void fireEnvChanged() {
        List<EnvChangedListener> listeners;
        synchronized (ENV_LISTENERS) {
            listeners = new ArrayList<EnvChangedListener>(ENV_LISTENERS);
        }
        for (EnvChangedListener l : listeners) {
            l.envChanged();
        }
    }

    /**
     * Called by the host when it has read its plugins.
     */
    public static void firePluginReadSuccess() {
        List<PluginReadListener> listeners;
        synchronized (PLUGIN_LISTENERS) {
            listeners = new ArrayList<PluginReadListener>(PLUGIN_LISTENERS);
        }
        for (PluginReadListener l : listeners) {
            l.success();
        }
    }
}
