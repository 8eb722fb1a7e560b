// Stand-in for Cloud Firestore's QuerySnapshot: the documents a query matched, in query order.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> mDocuments;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        mDocuments = documents;
    }

    @NonNull
    public List<DocumentSnapshot> getDocuments() {
        return mDocuments;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuerySnapshot && mDocuments.equals(((QuerySnapshot) o).mDocuments);
    }

    @Override
    public int hashCode() {
        return mDocuments.hashCode();
    }
}
