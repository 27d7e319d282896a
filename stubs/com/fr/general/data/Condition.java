// Stand-in for the core library's Condition (the maker's library cannot be had); listed in README.md.
package com.fr.general.data;

import com.fr.stable.script.CalculatorProvider;

/**
 * Stand-in for the core library's Condition: a test on a value.
 */
public interface Condition {

    /**
     * @param value the value tested (for example a data series)
     * @param calculator what formulas in the condition are evaluated with
     * @return whether the value meets the condition
     */
    boolean eval(Object value, CalculatorProvider calculator);
}
