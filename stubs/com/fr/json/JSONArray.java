// Stand-in for the core library's JSONArray (the maker's library cannot be had); listed in README.md.
package com.fr.json;

/**
 * Stand-in for the core library's JSONArray: org.json's JSONArray whose puts return this type.
 */
public class JSONArray extends org.json.JSONArray {

    public JSONArray() {
        super();
    }

    public JSONArray(String source) throws JSONException {
        super(source);
    }

    @Override
    public JSONArray put(Object value) {
        super.put(value);
        return this;
    }

    @Override
    public JSONArray put(double value) {
        super.put(value);
        return this;
    }
}
