// Stand-in for the core library's FCloneable (the maker's library cannot be had); listed in README.md.
package com.fr.stable;

/**
 * Stand-in for the core library's FCloneable: an object with a public clone.
 * It extends java.lang.Cloneable so that implementors may call Object.clone().
 */
public interface FCloneable extends Cloneable {

    /**
     * @return a copy of this object
     * @throws CloneNotSupportedException if it cannot be copied
     */
    Object clone() throws CloneNotSupportedException;
}
