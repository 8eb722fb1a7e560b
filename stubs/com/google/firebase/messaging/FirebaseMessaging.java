// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: a registration token made on this device, one per app.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FirebaseMessaging {
    private static final Map<Application, FirebaseMessaging> INSTANCES = new WeakHashMap<>();

    /**
     * Made fresh from a random UUID in each process, unlike FCM, whose server-issued token
     * persists across restarts.
     */
    private final String mToken = UUID.randomUUID().toString();

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        return INSTANCES.computeIfAbsent(ActivityThread.currentApplication(), app -> new FirebaseMessaging());
    }

    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult(mToken);
    }
}
