// Stand-in for the core library's JSONException (the maker's library cannot be had); listed in README.md.
package com.fr.json;

/**
 * Stand-in for the core library's JSONException: org.json's (unchecked) exception under the library's name.
 */
public class JSONException extends org.json.JSONException {

    public JSONException(String message) {
        super(message);
    }
}
