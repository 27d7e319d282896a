// Stand-in for the core library's SumFunction (the maker's library cannot be had); listed in README.md.
package com.fr.data.util.function;

import com.fr.base.Utils;

/**
 * Stand-in for the core library's SumFunction: the sum of the numeric values added (numeric texts count,
 * other values are skipped); null when none was numeric.
 */
public class SumFunction implements DataFunction {

    protected double sum;
    protected int count;

    public void reset() {
        sum = 0;
        count = 0;
    }

    public void addData(Object value) {
        Number n = Utils.objectToNumber(value, true);
        if (n != null) {
            sum += n.doubleValue();
            count++;
        }
    }

    public Object getResult() {
        return count == 0 ? null : new Double(sum);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
