// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private List<String> orderBy;
    private boolean hasStart;
    private boolean hasEnd;
    private Object start;
    private Object end;
    private int limitToLast;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(db, path);
        query.orderBy = orderBy;
        query.hasStart = hasStart;
        query.hasEnd = hasEnd;
        query.start = start;
        query.end = end;
        query.limitToLast = limitToLast;
        return query;
    }

    public Query orderByChild(String path) {
        Query query = copy();
        query.orderBy = Values.split(path);
        return query;
    }

    public Query orderByKey() {
        Query query = copy();
        query.orderBy = null;
        return query;
    }

    public Query equalTo(boolean value) {
        return between(value, value);
    }

    public Query equalTo(String value) {
        return between(value, value);
    }

    /**
     * A number bound after orderByKey() is accepted here and later compared with each key by type
     * rank, so every key passes it; Firebase throws IllegalArgumentException, since key-ordered
     * queries take only string bounds.
     */
    public Query startAt(double value) {
        Query query = copy();
        query.hasStart = true;
        query.start = value;
        return query;
    }

    /**
     * A limit of zero or less is accepted and means no limit, since view() only trims when the
     * limit is above zero; Firebase throws IllegalArgumentException for a limit that is not
     * positive.
     */
    public Query limitToLast(int limit) {
        Query query = copy();
        query.limitToLast = limit;
        return query;
    }

    private Query between(Object from, Object to) {
        Query query = copy();
        query.hasStart = query.hasEnd = true;
        query.start = from;
        query.end = to;
        return query;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listenOnce(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(path, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    Object view(Object node) {
        if (orderBy == null && !hasStart && !hasEnd && limitToLast == 0) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(Values.children(node).entrySet());
        children.removeIf(child -> hasStart && Values.compare(orderValue(child), start) < 0
                || hasEnd && Values.compare(orderValue(child), end) > 0);
        children.sort((a, b) -> {
            int byValue = orderBy == null ? 0 : Values.compare(orderValue(a), orderValue(b));
            return byValue != 0 ? byValue : Values.KEYS.compare(a.getKey(), b.getKey());
        });
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        Map<String, Object> view = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            view.put(child.getKey(), child.getValue());
        }
        return view.isEmpty() ? null : view;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return orderBy == null ? child.getKey() : Values.get(child.getValue(), orderBy);
    }

    boolean moved(Object before, Object after) {
        return orderBy != null && !Objects.equals(Values.get(before, orderBy), Values.get(after, orderBy));
    }
}
