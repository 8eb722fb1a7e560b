// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message's sender and data pairs, read from its Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle mBundle;

    public RemoteMessage(@NonNull Bundle bundle) {
        mBundle = bundle;
    }

    @Nullable
    public String getFrom() {
        return mBundle.getString("from");
    }

    @NonNull
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            // Drops only "from", unlike FCM, which also leaves its reserved "google." and "gcm."
            // keys out of the data.
            if (!key.equals("from") && mBundle.get(key) instanceof String) {
                data.put(key, mBundle.getString(key));
            }
        }
        return data;
    }
}
