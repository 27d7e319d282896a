// Stand-in for the core library's IteratorChain (the maker's library cannot be had); listed in README.md.
package com.fr.stable.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for the core library's IteratorChain: iterates the given iterators one after another.
 */
public class IteratorChain implements Iterator {

    private final Iterator[] iterators;
    private int current = 0;

    public IteratorChain(Iterator[] iterators) {
        this.iterators = iterators;
    }

    public boolean hasNext() {
        for (; current < iterators.length; current++) {
            if (iterators[current] != null && iterators[current].hasNext()) {
                return true;
            }
        }
        return false;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return iterators[current].next();
    }
}
