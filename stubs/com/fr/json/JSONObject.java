// Stand-in for the core library's JSONObject (the maker's library cannot be had); listed in README.md.
package com.fr.json;

import java.util.Collection;

/**
 * Stand-in for the core library's JSONObject: org.json's JSONObject whose puts return this type.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    @Override
    public JSONObject put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    @Override
    public JSONObject put(String key, boolean value) {
        super.put(key, value);
        return this;
    }

    @Override
    public JSONObject put(String key, int value) {
        super.put(key, value);
        return this;
    }

    @Override
    public JSONObject put(String key, double value) {
        super.put(key, value);
        return this;
    }

    @Override
    public JSONObject put(String key, float value) {
        super.put(key, value);
        return this;
    }

    @Override
    public JSONObject put(String key, Collection<?> value) {
        super.put(key, value);
        return this;
    }
}
