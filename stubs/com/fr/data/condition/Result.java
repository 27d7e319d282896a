// Stand-in for the core library's Result (the maker's library cannot be had); listed in README.md.
package com.fr.data.condition;

import com.fr.general.data.Condition;
import com.fr.script.Calculator;

/**
 * Stand-in for the core library's Result: something conditions are tested on (a data series or point).
 */
public interface Result {

    /**
     * @param condition the condition, may be null (then false)
     * @param calculator the calculator
     * @return whether this meets the condition
     */
    boolean evalWithCondition(Condition condition, Calculator calculator);

    /**
     * @param condition the condition naming a column
     * @return this object's value for that column, null when it has none
     */
    Object toResult(CommonCondition condition);
}
