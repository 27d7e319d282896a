// Stand-in for the core library's DataFunction (the maker's library cannot be had); listed in README.md.
package com.fr.data.util.function;

import com.fr.stable.FCloneable;

/**
 * Stand-in for the core library's DataFunction: an aggregate over values added one by one.
 */
public interface DataFunction extends FCloneable {

    /**
     * Forgets the values added so far.
     */
    void reset();

    /**
     * @param value a value to aggregate
     */
    void addData(Object value);

    /**
     * @return the aggregate of the values added since the last reset
     */
    Object getResult();
}
