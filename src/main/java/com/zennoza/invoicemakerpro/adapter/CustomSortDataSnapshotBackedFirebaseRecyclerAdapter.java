package com.zennoza.invoicemakerpro.adapter;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.util.HashMap;
import java.util.Map;

/**
 * A recycler adapter that keeps raw DataSnapshots in a locally sorted and filtered list.
 */
public abstract class CustomSortDataSnapshotBackedFirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ChildEventListener {

    /**
     * Kept so cleanup() can detach exactly the listener added in the constructor.
     */
    private ChildEventListener mListener;
    protected Query mRef;
    private Class<T> mModelClass;
    // Snapshots are also kept by key so a changed or removed child can be found in the sorted list
    protected SortedList<DataSnapshot> mModels;
    protected Map<String, DataSnapshot> mModelKeys;

    private RecyclerQuestionAnswerer<DataSnapshot> mRecyclerQuestionAnswerer;

    /**
     * Listening starts at once; every instance must be ended with cleanup() to detach it.
     */
    public CustomSortDataSnapshotBackedFirebaseRecyclerAdapter(Query ref,
                                                               Class<T> modelClass,
                                                               final RecyclerQuestionAnswerer<DataSnapshot> recyclerQuestionAnswerer) {
        mRef = ref;
        mModelClass = modelClass;
        mModelKeys = new HashMap<>();
        // The callback is bound to this adapter, so SortedList sends insert, move and remove
        // notifications itself and the handlers below never call notify.
        mModels = new SortedList<>(
            DataSnapshot.class,
            new SortedListAdapterCallback<DataSnapshot>(this) {
                @Override
                public int compare(DataSnapshot o1, DataSnapshot o2) {
                    return recyclerQuestionAnswerer.compare(o1, o2);
                }

                @Override
                public boolean areContentsTheSame(DataSnapshot oldItem, DataSnapshot newItem) {
                    return recyclerQuestionAnswerer.areContentsTheSame(oldItem, newItem);
                }

                @Override
                public boolean areItemsTheSame(DataSnapshot item1, DataSnapshot item2) {
                    return recyclerQuestionAnswerer.areItemsTheSame(item1, item2);
                }
            });
        mRecyclerQuestionAnswerer = recyclerQuestionAnswerer;

        // Removed again in cleanup()
        mListener = mRef.addChildEventListener(this);
    }

    public void cleanup() {
        mRef.removeEventListener(mListener);
        mModelKeys.clear();
        mModels.clear();
    }

    @Override
    public long getItemId(int position) {
        return mModels.get(position).hashCode();
    }

    /**
     * This method should be overridden if you need to manipulate the DataSnapshot
     *
     * @param dataSnapshot The DataSnapshot that should be deserialized into a model
     * @return A model
     */
    protected T deserializeDataSnapshot(DataSnapshot dataSnapshot) {
        return dataSnapshot.getValue(mModelClass);
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        // A rejected snapshot is neither keyed nor listed, so a later change is checked against
        // the filter again.
        if (mRecyclerQuestionAnswerer.include(dataSnapshot)) {
            String key = dataSnapshot.getKey();
            mModelKeys.put(key, dataSnapshot);
            mModels.add(dataSnapshot);
        }
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        String key = dataSnapshot.getKey();

        // Logic for determining movement either from or to the current local filter
        if (mRecyclerQuestionAnswerer.include(dataSnapshot) && !mModelKeys.containsKey(key)) {
            // Model now matches the filter and should be added
            onChildAdded(dataSnapshot, s);
        } else if (!mRecyclerQuestionAnswerer.include(dataSnapshot) && mModelKeys.containsKey(key)) {
            // Model no longer matches the filter but is cached locally, so remove it
            onChildRemoved(dataSnapshot);
        } else if (mRecyclerQuestionAnswerer.include(dataSnapshot) && mModelKeys.containsKey(key)) {
            // Model still matches the filter; replace the cached snapshot
            DataSnapshot oldDataSnapshot = mModelKeys.get(key);
            // The old snapshot is looked up before replacing; updateItemAt moves the row if its
            // sort position changed.
            mModelKeys.put(key, dataSnapshot);
            mModels.updateItemAt(mModels.indexOf(oldDataSnapshot), dataSnapshot);
        }
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        // Ordering is handled locally by the sorted list
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();
        // A key that was filtered out has no entry here, so nothing is found to remove.
        DataSnapshot oldModel = mModelKeys.get(key);
        mModelKeys.remove(key);
        mModels.remove(oldModel);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Snapshots are deserialized on every bind; no model is cached.
        onBindViewHolderImpl(deserializeDataSnapshot(mModels.get(position)), holder);
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {
        // After cancellation no further events arrive and the list keeps its last contents.
        Log.e(getClass().getName(), "Listen was cancelled, no more updates will occur");
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * Subclasses bind the deserialized model to the row.
     */
    protected abstract void onBindViewHolderImpl(T model, VH viewHolder);
}
