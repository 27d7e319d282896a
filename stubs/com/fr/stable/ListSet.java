// Stand-in for the core library's ListSet (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

import java.util.LinkedHashSet;

/**
 * Stand-in for the core library's ListSet: a set keeping first-insertion order.
 */
public class ListSet<E> extends LinkedHashSet<E> {

    private static final long serialVersionUID = 1L;
}
