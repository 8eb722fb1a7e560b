// Stand-in for com.google.firebase.database.MutableData (Firebase Realtime Database).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks getKey, hasChild, getChildrenCount and an untyped getValue(), all of which Firebase's
 * MutableData has.
 */
public class MutableData {
    private final Object[] root;
    private final List<String> path;

    MutableData(Object[] root, List<String> path) {
        this.root = root;
        this.path = path;
    }

    Object node() {
        return Values.get(root[0], path);
    }

    public Iterable<MutableData> getChildren() {
        List<MutableData> children = new ArrayList<>();
        for (String key : Values.children(node()).keySet()) {
            children.add(child(key));
        }
        return children;
    }

    public MutableData child(String path) {
        return new MutableData(root, Values.concat(this.path, path));
    }

    public <T> T getValue(Class<T> type) {
        return Values.convert(node(), type);
    }

    public void setValue(Object value) {
        root[0] = Values.set(root[0], path, 0, Values.toTree(value));
    }
}
