// Stand-in for Google Analytics for Firebase's FirebaseAnalytics: events go to the Android log while collection is enabled.
package com.google.firebase.analytics;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {
    private static final Map<Application, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    /**
     * Resets to true with each instance, while the library keeps this setting across app launches.
     */
    private boolean mEnabled = true;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        return INSTANCES.computeIfAbsent(ActivityThread.currentApplication(), app -> new FirebaseAnalytics());
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        if (mEnabled) {
            Log.i("FirebaseAnalytics", name + " " + params);
        }
    }
}
