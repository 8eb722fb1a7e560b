// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database): an in-memory database for the running Application.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import server.AppServerStandIn;

public class FirebaseDatabase {
    static final String URL = "https://local-database";
    private static Application currentApplication;
    private static FirebaseDatabase current;
    /**
     * Reports connected as always true; the library updates .info/connected as the connection
     * drops and returns.
     */
    private static final Object INFO = Values.toTree(Collections.singletonMap(".info", Collections.singletonMap("connected", true)));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private static class Registration {
        final Query query;
        final Object listener;
        Object node;
        Object view;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        FirebaseDatabase db;
        synchronized (FirebaseDatabase.class) {
            Application application = ActivityThread.currentApplication();
            if (current != null && currentApplication == application) {
                return current;
            }
            // A new Application gets an empty tree, and nothing survives the process, unlike the
            // server-backed library.
            db = current = new FirebaseDatabase();
            currentApplication = application;
        }
        AppServerStandIn.start(db.getReference());
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        if (!url.startsWith(URL + "/")) {
            throw new DatabaseException("Not a URL of this database: " + url, null);
        }
        return getReference().child(url.substring(URL.length()));
    }

    /**
     * Does nothing; the library would cache data on disk and throws if this is called after the
     * instance is first used.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    synchronized Object read(List<String> path) {
        return Values.get(!path.isEmpty() && path.get(0).equals(".info") ? INFO : root, path);
    }

    synchronized Object write(List<String> base, Map<String, ?> update, Runnable done) {
        Object tree = root;
        for (Map.Entry<String, ?> entry : update.entrySet()) {
            tree = Values.set(tree, Values.concat(base, entry.getKey()), 0, Values.toTree(entry.getValue()));
        }
        root = tree;
        for (Registration registration : new ArrayList<>(registrations)) {
            deliver(registration, false);
        }
        if (done != null) {
            post(done);
        }
        return read(base);
    }

    synchronized void listen(Query query, Object listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        deliver(registration, true);
    }

    synchronized void listenOnce(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.getRef(), query.view(read(query.path)));
        post(() -> listener.onDataChange(snapshot));
    }

    synchronized void unlisten(List<String> path, Object listener) {
        registrations.removeIf(registration -> registration.listener == listener && registration.query.path.equals(path));
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void deliver(Registration registration, boolean initial) {
        Query query = registration.query;
        Object node = read(query.path);
        if (!initial && node == registration.node) {
            return;
        }
        registration.node = node;
        Object before = registration.view;
        Object after = query.view(node);
        registration.view = after;
        if (!initial && Objects.equals(before, after)) {
            return;
        }
        DatabaseReference ref = query.getRef();
        if (registration.listener instanceof ValueEventListener) {
            ValueEventListener listener = (ValueEventListener) registration.listener;
            DataSnapshot snapshot = new DataSnapshot(ref, after);
            post(registration, () -> listener.onDataChange(snapshot));
            return;
        }
        ChildEventListener listener = (ChildEventListener) registration.listener;
        Map<String, Object> old = Values.children(before);
        Map<String, Object> now = Values.children(after);
        for (Map.Entry<String, Object> child : old.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        for (int pass = 0; pass < 3; pass++) {
            String previous = null;
            for (Map.Entry<String, Object> child : now.entrySet()) {
                String previousKey = previous;
                Object was = old.get(child.getKey());
                DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                if (pass == 0 && was == null) {
                    post(registration, () -> listener.onChildAdded(snapshot, previousKey));
                } else if (pass == 1 && was != null && query.moved(was, child.getValue())) {
                    post(registration, () -> listener.onChildMoved(snapshot, previousKey));
                } else if (pass == 2 && was != null && !was.equals(child.getValue())) {
                    post(registration, () -> listener.onChildChanged(snapshot, previousKey));
                }
                previous = child.getKey();
            }
        }
    }

    private void post(Registration registration, Runnable event) {
        post(() -> {
            boolean active;
            synchronized (this) {
                active = registrations.contains(registration);
            }
            if (active) {
                event.run();
            }
        });
    }
}
