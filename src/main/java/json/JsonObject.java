/*
 * Wraps a caller's map as a JSON object. Every Map method, including equals and hashCode, forwards
 * to that one map, so the wrapper and the caller always see the same entries. The nested
 * SafeObjectInputStream holds process-wide switches that decide how JsonArray deserializes. Those
 * switches change only when refreshConfig runs, so editing a system property has no effect until
 * refreshConfig is called again.
 */
package json;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A Map that forwards every operation to the map it wraps, so writes reach that map.
 */
public class JsonObject extends JsonBase implements Map<String, Object>, Serializable {
    /**
     * With a fixed serial id, a stream written by one build can be read by another as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> map;

    public JsonObject(Map<String, Object> map) {
        // A null map is refused here, because every forwarding method would otherwise fail later
        // on it.
        if (map == null) {
            throw new IllegalArgumentException("map is null.");
        }
        this.map = map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object other) {
        // Equality is that of the wrapped map. A JsonObject therefore equals any Map with the same
        // entries, and a plain HashMap with those entries also equals the wrapper.
        return map.equals(other);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    /**
     * The stream that JsonArray.readObject tries first. Java runs defaultReadObject only on the
     * stream that called readObject, so on this one it ends in NotActiveException.
     */
    public static class SafeObjectInputStream extends ObjectInputStream {
        /**
         * Class names that a safe read may resolve, from the system property json.allowList
         * (comma-separated); null when it is unset.
         */
        public static String[] allowList;

        /**
         * True only when the system property json.safeRead.disabled is the string true.
         * Boolean.getBoolean gives false for any other value or when the property is unset.
         */
        public static boolean disabled;

        public static void refreshConfig() {
            String names = System.getProperty("json.allowList");
            // split keeps empty names between commas but drops trailing ones. For example, "a,,b,"
            // gives the three names "a", "" and "b".
            allowList = names == null ? null : names.split(",");
            disabled = Boolean.getBoolean("json.safeRead.disabled");
        }

        /**
         * Takes the stream being read without reading from it.
         */
        public SafeObjectInputStream(ObjectInputStream in) throws IOException {
            super();
        }
    }
}
