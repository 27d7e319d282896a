// Stand-in for the core library's Calculator (the maker's library cannot be had); listed in README.md.
package com.fr.script;

import com.fr.base.Formula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.stable.script.CalculatorProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the core library's Calculator, a plain stand-in for the report engine: it holds parameter
 * name spaces and evaluates a formula's content as a number, a string or a $name parameter (an array value
 * stays an array).
 */
public class Calculator implements CalculatorProvider {

    private List<ParameterMapNameSpace> nameSpaces = new ArrayList<ParameterMapNameSpace>();

    /**
     * @return a calculator without parameters
     */
    public static Calculator createCalculator() {
        return new Calculator();
    }

    /**
     * @param ns parameters to look names up in; the last pushed is searched first
     */
    public void pushNameSpace(ParameterMapNameSpace ns) {
        nameSpaces.add(ns);
    }

    /**
     * @param name a parameter name, with or without "$"
     * @return its value, or null when no name space has it
     */
    public Object resolveVariable(String name) {
        for (int i = nameSpaces.size() - 1; i >= 0; i--) {
            Object value = nameSpaces.get(i).getVariable(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * @param formula a formula whose content is a number, a "quoted" or plain string or a $name, optionally after "="
     * @return a Number, a String or the parameter's value (null when unknown)
     */
    public Object eval(Formula formula) {
        String expression = formula.getContent();
        if (expression == null) {
            return null;
        }
        String s = expression.trim();
        if (s.startsWith("=")) {
            s = s.substring(1).trim();
        }
        if (s.startsWith("$")) {
            return resolveVariable(s);
        }
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            // not an integer
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }
}
