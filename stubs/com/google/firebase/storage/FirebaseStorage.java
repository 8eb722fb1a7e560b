// Stand-in for Cloud Storage for Firebase's FirebaseStorage: objects kept as files under the app's files dir.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseStorage {
    private static final Map<Application, FirebaseStorage> INSTANCES = new WeakHashMap<>();

    private final File mRoot;

    private FirebaseStorage(File root) {
        mRoot = root;
    }

    @NonNull
    public static synchronized FirebaseStorage getInstance() {
        // Kept per Application here; Firebase's getInstance() returns the default FirebaseApp's
        // instance.
        return INSTANCES.computeIfAbsent(ActivityThread.currentApplication(),
                app -> new FirebaseStorage(new File(app.getFilesDir(), "firebase-storage")));
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(mRoot);
    }
}
