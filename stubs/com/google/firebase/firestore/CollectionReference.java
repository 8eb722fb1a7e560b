// Stand-in for Cloud Firestore's CollectionReference: a collection path in the stand-in store.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(mFirestore, mPath + "/" + documentPath);
    }
}
