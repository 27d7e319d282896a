// Stand-in for the core library's ParameterProvider (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

/**
 * Stand-in for the core library's ParameterProvider: a named parameter value.
 */
public interface ParameterProvider {

    /**
     * @return the parameter name
     */
    String getName();

    /**
     * @return the value (may be a formula)
     */
    Object getValue();
}
