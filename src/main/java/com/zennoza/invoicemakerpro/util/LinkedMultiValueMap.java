/*
 * Holds several values per key as a LinkedHashMap of ArrayLists. add appends to a key's list,
 * creating the list on first use, while set and setAll replace a key's list with a single value.
 * getFirst and toSingleValueMap read the head of each list.
 */
package com.zennoza.invoicemakerpro.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A MultiValueMap that keeps keys, and the values of each key, in the order added.
 */
public class LinkedMultiValueMap<K, V> extends LinkedHashMap<K, List<V>> implements MultiValueMap<K, V> {

    @Override
    public void add(K key, V value) {
        List<V> values = get(key);
        if (values == null) {
            values = new ArrayList<>();
            put(key, values);
        }
        values.add(value);
    }

    @Override
    public V getFirst(K key) {
        List<V> values = get(key);
        // A missing key and a key mapped to an empty list both give null.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void set(K key, V value) {
        // Drops any earlier values; a key already present keeps its place in iteration order,
        // since LinkedHashMap order follows first insertion.
        List<V> values = new ArrayList<>();
        values.add(value);
        put(key, values);
    }

    @Override
    public void setAll(Map<K, V> values) {
        for (Map.Entry<K, V> entry : values.entrySet()) {
            set(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Map<K, V> toSingleValueMap() {
        Map<K, V> singleValueMap = new LinkedHashMap<>();
        for (K key : keySet()) {
            // A key whose list is empty maps to null in the copy.
            singleValueMap.put(key, getFirst(key));
        }
        return singleValueMap;
    }
}
