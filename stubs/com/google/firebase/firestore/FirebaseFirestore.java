// Stand-in for Cloud Firestore's FirebaseFirestore: an in-memory store of documents (field maps by path) with snapshot listeners.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

public class FirebaseFirestore {
    private static final Map<Application, FirebaseFirestore> INSTANCES = new WeakHashMap<>();

    final Map<String, Map<String, Object>> mDocuments = new HashMap<>();
    private final List<Runnable> mWatchers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        return INSTANCES.computeIfAbsent(ActivityThread.currentApplication(), app -> new FirebaseFirestore());
    }

    /**
     * The settings are ignored, and calling this after the instance is in use never throws;
     * Firestore applies them and throws IllegalStateException once the instance has started.
     */
    public void setFirestoreSettings(@NonNull FirebaseFirestoreSettings settings) {
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    void write(String path, Map<String, Object> data) {
        if (data == null) {
            mDocuments.remove(path);
        } else {
            mDocuments.put(path, data);
        }
        for (Runnable watcher : new ArrayList<>(mWatchers)) {
            watcher.run();
        }
    }

    <T> ListenerRegistration listen(Supplier<T> snapshot, EventListener<T> listener) {
        Runnable watcher = new Runnable() {
            private T mLast;

            @Override
            public void run() {
                T current = snapshot.get();
                if (mLast == null || !mLast.equals(current)) {
                    mLast = current;
                    mMainHandler.post(() -> {
                        if (mWatchers.contains(this)) {
                            listener.onEvent(current, null);
                        }
                    });
                }
            }
        };
        mWatchers.add(watcher);
        watcher.run();
        return () -> mWatchers.remove(watcher);
    }
}
