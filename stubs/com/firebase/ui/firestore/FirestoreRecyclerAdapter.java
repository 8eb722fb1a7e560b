// Stand-in for FirebaseUI Firestore's FirestoreRecyclerAdapter: a RecyclerView adapter over a Firestore query's live results.
package com.firebase.ui.firestore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.Collections;
import java.util.List;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirestoreRecyclerOptions<T> mOptions;
    private List<DocumentSnapshot> mDocuments = Collections.emptyList();
    private ListenerRegistration mRegistration;

    public FirestoreRecyclerAdapter(@NonNull FirestoreRecyclerOptions<T> options) {
        mOptions = options;
    }

    public void startListening() {
        if (mRegistration == null) {
            mRegistration = mOptions.mQuery.addSnapshotListener((snapshot, error) -> {
                mDocuments = snapshot.getDocuments();
                // Refreshes the whole list per snapshot; the library sends per-item insert,
                // change, move and remove notices.
                notifyDataSetChanged();
            });
        }
    }

    public void stopListening() {
        if (mRegistration != null) {
            mRegistration.remove();
            mRegistration = null;
        }
        mDocuments = Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDocuments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Converts the document on every bind, where the library caches parsed models.
        onBindViewHolder(holder, position, mDocuments.get(position).toObject(mOptions.mModelClass));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
