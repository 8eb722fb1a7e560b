// Stand-in for FirebaseUI Firestore's FirestoreRecyclerOptions: the query and model class a FirestoreRecyclerAdapter shows.
package com.firebase.ui.firestore;

import androidx.annotation.NonNull;

import com.google.firebase.firestore.Query;

public class FirestoreRecyclerOptions<T> {
    final Query mQuery;
    final Class<T> mModelClass;

    private FirestoreRecyclerOptions(Query query, Class<T> modelClass) {
        mQuery = query;
        mModelClass = modelClass;
    }

    public static class Builder<T> {
        private Query mQuery;
        private Class<T> mModelClass;

        @NonNull
        public Builder<T> setQuery(@NonNull Query query, @NonNull Class<T> modelClass) {
            mQuery = query;
            mModelClass = modelClass;
            return this;
        }

        @NonNull
        public FirestoreRecyclerOptions<T> build() {
            // Builds even when setQuery was never called, where the library's build throws.
            return new FirestoreRecyclerOptions<>(mQuery, mModelClass);
        }
    }
}
