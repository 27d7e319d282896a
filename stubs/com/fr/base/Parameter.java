// Stand-in for the core library's Parameter (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.stable.ParameterProvider;

/**
 * Stand-in for the core library's Parameter: a named value.
 */
public class Parameter implements ParameterProvider {

    private String name;
    private Object value;

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
