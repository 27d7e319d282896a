// Stand-in for the core library's NodeVisitor (the maker's library cannot be had); listed in README.md.
package com.fr.stable.core;

/**
 * Stand-in for the core library's NodeVisitor: only passed through (may be null).
 */
public interface NodeVisitor {
}
