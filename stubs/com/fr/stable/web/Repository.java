// Stand-in for the core library's Repository (the maker's library cannot be had); listed in README.md.
package com.fr.stable.web;

/**
 * Stand-in for the core library's Repository (the web request's resources): only passed through (may be null).
 */
public interface Repository {
}
