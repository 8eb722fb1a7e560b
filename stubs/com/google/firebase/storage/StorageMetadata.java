// Stand-in for Cloud Storage for Firebase's StorageMetadata: built and passed with uploads; the stand-in keeps only the bytes.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public class StorageMetadata {
    private StorageMetadata() {
    }

    public static class Builder {
        @NonNull
        public Builder setContentType(String contentType) {
            return this;
        }

        @NonNull
        public StorageMetadata build() {
            return new StorageMetadata();
        }
    }
}
