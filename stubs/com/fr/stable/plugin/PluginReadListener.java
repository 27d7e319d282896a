// Stand-in for the core library's PluginReadListener (the maker's library cannot be had); listed in README.md.
package com.fr.stable.plugin;

/**
 * Stand-in for the core library's PluginReadListener: told when the host has read its plugins.
 */
public interface PluginReadListener {

    void success();
}
