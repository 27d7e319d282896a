package com.fr.data.condition;

import com.fr.general.ComparatorUtils;
import com.fr.general.data.Condition;
import com.fr.stable.script.CalculatorProvider;

/**
 * Stand-in for the core library's CommonCondition: met when a Result's value for a column equals a value.
 */
public class CommonCondition implements Condition {

    private String columnName;
    private Object value;

    /**
     * @param columnName the column (for example a series name or index key)
     * @param value the value it must equal
     */
    public CommonCondition(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean eval(Object o, CalculatorProvider calculator) {
        return o instanceof Result && ComparatorUtils.equals(((Result) o).toResult(this), value);
    }
}
