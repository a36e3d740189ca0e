package com.android.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates the collections the app fills, with their type arguments inferred at the call.
 */
public class ObjectFactory {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }
}
