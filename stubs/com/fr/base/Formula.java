// Stand-in for the core library's Formula (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.stable.FCloneable;
import com.fr.stable.script.CalculatorProvider;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the core library's Formula: a report formula. Its content, with or without a leading "=",
 * is a number, a string (plain or in double quotes) or a $name parameter; Calculator.eval evaluates it.
 */
public class Formula implements FCloneable, Serializable {

    private static final Pattern PARAMETER = Pattern.compile("\\$[\\p{L}\\p{N}_]+");

    private String content;
    private Object result;

    /**
     * @param content the formula text
     */
    public Formula(String content) {
        this.content = content;
    }

    /**
     * @return the formula text
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the last evaluated value, null before evaluation
     */
    public Object getResult() {
        return result;
    }

    /**
     * @param result the evaluated value
     */
    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * @param calculator the calculator (unused)
     * @return the "$name" parameters the formula uses, each once
     */
    public String[] dependence(CalculatorProvider calculator) {
        Set names = new LinkedHashSet();
        if (content != null) {
            Matcher m = PARAMETER.matcher(content);
            while (m.find()) {
                names.add(m.group());
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object o) {
        return o instanceof Formula && (content == null ? ((Formula) o).content == null : content.equals(((Formula) o).content));
    }

    public int hashCode() {
        return content == null ? 0 : content.hashCode();
    }

    /**
     * @return the formula text
     */
    public String toString() {
        return content;
    }
}
