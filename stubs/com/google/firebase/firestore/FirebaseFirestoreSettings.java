// Stand-in for Cloud Firestore's FirebaseFirestoreSettings: the stand-in store keeps nothing on disk whatever is set.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public final class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        @NonNull
        public Builder setPersistenceEnabled(boolean value) {
            return this;
        }

        @NonNull
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
