// Stand-in for the core library's Inter (the maker's library cannot be had); listed in README.md.
package com.fr.general;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the core library's Inter: localised texts, looked up by key in the resource bundle
 * com/fr/general/locale/inter(_locale).properties when one is on the class path.
 */
public class Inter {

    private static final String BUNDLE = "com.fr.general.locale.inter";

    private Inter() {
    }

    /**
     * @param key the text key
     * @return the key's text, or the key itself when there is none
     */
    public static String getLocText(String key) {
        if (key == null) {
            return null;
        }
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
