/*
 * Wraps a HashMap from String keys to arbitrary values, with chainable put methods and typed reads
 * that fall back to a default. The map is the only state, and getParams returns that same map, so
 * changes made through it show up here.
 */
package im.yixin.sdk.base.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @描述: Map的包装类<br>
 */
public class SDKParam implements Serializable {
    private Map<String, Object> params = new HashMap<>();

    public Map<String, Object> getParams() {
        return params;
    }

    public SDKParam() {}
    
    /**
     * Entries are copied shallowly; a null or empty source leaves the new object empty.
     */
    public SDKParam(SDKParam p) {
        if (p != null && !p.isEmpty()) {
            params.putAll(p.params);}}

    public SDKParam(String k, Object v) {
        params.put(k, v);
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    public boolean contains(String s) {
        return params.containsKey(s);
    }

    public SDKParam put(String k, Object v) {
        params.put(k, v);
        return this;
    }

    public SDKParam putAll(Map<String, Object> m) {
        params.putAll(m);
        return this;
    }

	public Iterator<Map.Entry<String, Object>> iterator() {
		return ((params!=null) ? params.entrySet().iterator() : null);
	}

    @SuppressWarnings("unchecked")
    public <T> T get(String s, T defaultValue) {
        // The cast is unchecked, so a stored value of a different type surfaces as
        // ClassCastException where the caller uses it. A key mapped to null returns defaultValue,
        // just like a missing key.
        Object o = params.get(s);
        if (o == null) {
            return defaultValue;
        }
        return (T) o;
    }

    @Override
    public String toString() {
        return params.toString();
    }

    public static <T> T get(SDKParam param, String s, T defaultValue) {
        // A null param is tolerated and simply yields defaultValue.
        if (param != null) {
            return param.get(s, defaultValue);
        }
        return defaultValue;
    }

    public void remove(String key) {
        params.remove(key);
    }
}
