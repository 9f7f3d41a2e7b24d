// Stand-in for OkGo 3 (not served): request headers by name; a name put again replaces its value.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        headers.put(key, value);
    }

    public synchronized void putAll(HttpHeaders other) {
        headers.putAll(other.toMap());
    }

    public synchronized Map<String, String> toMap() {
        return new LinkedHashMap<>(headers);
    }
}
