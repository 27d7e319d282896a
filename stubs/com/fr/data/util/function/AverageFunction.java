// Stand-in for the core library's AverageFunction (the maker's library cannot be had); listed in README.md.
package com.fr.data.util.function;

/**
 * Stand-in for the core library's AverageFunction: the mean of the numeric values added; null when none
 * was numeric.
 */
public class AverageFunction extends SumFunction {

    public Object getResult() {
        return count == 0 ? null : new Double(sum / count);
    }
}
