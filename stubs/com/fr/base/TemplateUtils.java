// Stand-in for the core library's TemplateUtils (the maker's library cannot be had); listed in README.md.
package com.fr.base;

import com.fr.script.Calculator;
import com.fr.stable.script.NameSpace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the core library's TemplateUtils: fills ${NAME} placeholders in a text template.
 */
public class TemplateUtils {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

    /**
     * Replaces each ${NAME} with the value of NAME from the name space (when it is a
     * ParameterMapNameSpace), else from the calculator; unknown names become "".
     */
    public static String renderTpl(Calculator c, String template, NameSpace ns) throws Exception {
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1).trim();
            Object value = ns instanceof ParameterMapNameSpace ? ((ParameterMapNameSpace) ns).getVariable(name) : null;
            if (value == null && c != null) {
                value = c.resolveVariable(name);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(Utils.objectToString(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
