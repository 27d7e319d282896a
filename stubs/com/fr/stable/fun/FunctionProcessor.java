// Stand-in for the core library's FunctionProcessor (the maker's library cannot be had); listed in README.md.
package com.fr.stable.fun;

/**
 * Stand-in for the core library's FunctionProcessor: identifies a function to be recorded; only passed around.
 */
public interface FunctionProcessor {
}
