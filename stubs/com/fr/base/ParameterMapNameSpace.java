// Stand-in for the core library's ParameterMapNameSpace (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.stable.ParameterProvider;
import com.fr.stable.script.NameSpace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the core library's ParameterMapNameSpace: parameters looked up by name.
 */
public class ParameterMapNameSpace implements NameSpace {

    private Map<String, Object> map = new LinkedHashMap<String, Object>();

    /**
     * @param parameters the parameters; a later one overrides an earlier one of the same name
     * @return the name space holding them
     */
    public static ParameterMapNameSpace create(ParameterProvider[] parameters) {
        ParameterMapNameSpace ns = new ParameterMapNameSpace();
        for (int i = 0; parameters != null && i < parameters.length; i++) {
            ns.map.put(strip(parameters[i].getName()), parameters[i].getValue());
        }
        return ns;
    }

    private static String strip(String name) {
        return name != null && name.startsWith("$") ? name.substring(1) : name;
    }

    /**
     * @param name the parameter name, with or without "$"; matched exactly, else ignoring case
     * @return its value, or null when there is no such parameter
     */
    public Object getVariable(String name) {
        name = strip(name);
        if (map.containsKey(name)) {
            return map.get(name);
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }
}
