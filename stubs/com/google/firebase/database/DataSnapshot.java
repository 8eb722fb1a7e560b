// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has fewer members than Firebase's DataSnapshot, which also offers hasChildren, getPriority and
 * getValue with a GenericTypeIndicator.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return Values.convert(value, Object.class);
    }

    public <T> T getValue(Class<T> type) {
        return Values.convert(value, type);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Values.get(value, Values.split(path)));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : Values.children(value).entrySet()) {
            children.add(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
        }
        return children;
    }

    public long getChildrenCount() {
        return Values.children(value).size();
    }
}
