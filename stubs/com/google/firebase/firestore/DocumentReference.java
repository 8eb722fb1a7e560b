// Stand-in for Cloud Firestore's DocumentReference: reads, writes and watches one document of the stand-in store.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore mFirestore;
    private final String mPath;

    DocumentReference(FirebaseFirestore firestore, String path) {
        mFirestore = firestore;
        mPath = path;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(mFirestore, mPath + "/" + collectionPath);
    }

    /**
     * The document is stored and watchers are run before this returns, and the returned task has
     * already succeeded; Firestore completes the task only once the backend acknowledges the
     * write. delete() behaves the same way.
     */
    @NonNull
    public Task<Void> set(@NonNull Map<String, Object> data) {
        mFirestore.write(mPath, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> delete() {
        mFirestore.write(mPath, null);
        return Tasks.forResult(null);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Activity activity, @NonNull EventListener<DocumentSnapshot> listener) {
        String id = mPath.substring(mPath.lastIndexOf('/') + 1);
        ListenerRegistration registration = mFirestore.listen(() -> new DocumentSnapshot(id, mFirestore.mDocuments.get(mPath)), listener);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity stopped) {
                if (stopped == activity) {
                    registration.remove();
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        return registration;
    }
}
