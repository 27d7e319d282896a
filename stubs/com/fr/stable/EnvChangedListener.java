// Stand-in for the core library's EnvChangedListener (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

/**
 * Stand-in for the core library's EnvChangedListener: told when the host's environment changes.
 */
public interface EnvChangedListener {

    void envChanged();
}
