// A stand-in for the Parse Android SDK's ParseObject (not the real SDK): a local key-value record.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseObject {
    final Map<String, Object> values = new HashMap<>();

    /** The list stored under key, or null when the key holds no list. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        synchronized (values) {
            Object value = values.get(key);
            return value instanceof List ? new ArrayList<>((List<T>) value) : null;
        }
    }

    String getString(String key) {
        synchronized (values) {
            Object value = values.get(key);
            return value instanceof String ? (String) value : null;
        }
    }

    void put(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }
}
