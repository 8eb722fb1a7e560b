// Stand-in for Firebase Crashlytics: what would be reported goes to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(@NonNull String message) {
        Log.i(TAG, message);
    }

    public void recordException(@NonNull Throwable throwable) {
        // Only writes to logcat; the library sends a non-fatal report.
        Log.w(TAG, "Recorded exception", throwable);
    }

    public void setUserId(@NonNull String identifier) {
        Log.i(TAG, "User " + identifier);
    }
}
