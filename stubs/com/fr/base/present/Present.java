// Stand-in for the core library's Present (the maker's library cannot be had); listed in README.md.
package com.fr.base.present;

import com.fr.script.Calculator;
import com.fr.stable.xml.XMLable;

/**
 * Stand-in for the core library's Present: converts a value into its displayed form.
 */
public interface Present extends XMLable {

    /**
     * @param value the raw value
     * @param calculator the calculator
     * @return the displayed value
     */
    Object present(Object value, Calculator calculator);
}
