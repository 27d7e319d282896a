// Stand-in for the core library's NameSpace (the maker's library cannot be had); listed in README.md.
package com.fr.stable.script;

/**
 * Stand-in for the core library's NameSpace: a source of named values for formula evaluation.
 */
public interface NameSpace {
}
