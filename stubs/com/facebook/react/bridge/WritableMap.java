// Stand-in for React Native's bridge WritableMap: a map-backed value sent to JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Only putDouble and toHashMap exist here, unlike React Native's WritableMap interface, which also
 * has putString, putInt, putMap and other typed setters.
 */
public class WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }
}
