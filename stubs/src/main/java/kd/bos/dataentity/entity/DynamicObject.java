// Stands in for the host platform's class.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject() {}
    public DynamicObject(DynamicObject copy) { values.putAll(copy.values); }

    /** A dotted path such as org.name reads the property of a referenced object. */
    public Object get(String path) {
        int dot = path.indexOf('.');
        Object value = values.get(dot < 0 ? path : path.substring(0, dot));
        return dot < 0 || value == null ? value : ((DynamicObject) value).get(path.substring(dot + 1));
    }
    public void set(String key, Object value) { values.put(key, value); }
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }
    public long getLong(String key) {
        Object value = get(key);
        return value == null ? 0L : ((Number) value).longValue();
    }
}
