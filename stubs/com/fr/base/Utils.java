// Stand-in for the core library's Utils (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.script.Calculator;

import java.math.BigDecimal;

/**
 * Stand-in for the core library's Utils: value conversions.
 */
public class Utils {

    /**
     * @return the value's text, "" for null
     */
    public static String objectToString(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * @param o a Number or a numeric text
     * @param returnNull whether a non-number gives null (else 0)
     * @return the number
     */
    public static Number objectToNumber(Object o, boolean returnNull) {
        if (o instanceof Number) {
            return (Number) o;
        }
        if (o != null) {
            try {
                return Double.valueOf(o.toString().trim());
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        return returnNull ? null : new Integer(0);
    }

    /**
     * @return the number in plain decimal form, without a trailing ".0" or an exponent
     */
    public static String doubleToString(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return Double.toString(d);
        }
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    /**
     * Evaluates the formula and stores the value as its result.
     */
    public static void dealFormulaValue(Formula formula, Calculator calculator) {
        formula.setResult(calculator.eval(formula));
    }
}
