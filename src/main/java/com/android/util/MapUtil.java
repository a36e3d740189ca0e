package com.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-safe getters on the maps that carry JSON replies, intent data and user records.
 */
public class MapUtil {

    /** The value as text, "" when the map or the key is missing or the value is null. */
    public static String getString(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** An Integer or a numeric string as int, 0 otherwise. */
    public static int getInt(Map<?, ?> map, String key) {
        return (int) getLong(map, key);
    }

    /** A Number or a numeric string as long, 0 otherwise. */
    public static long getLong(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return (long) Double.parseDouble(getString(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A Boolean or the text "true" as true, false otherwise. */
    public static boolean getBoolean(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return "true".equalsIgnoreCase(getString(map, key));
    }

    /** The nested map, an empty map when missing. */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> getMap(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map<K, V>) value : new HashMap<K, V>();
    }

    /** The nested list, an empty list when missing. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof List ? (List<T>) value : new ArrayList<T>();
    }
}
