package com.zennoza.invoicemakerpro.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a generic way of backing a RecyclerView with a Firebase location.
 * It handles all of the child events at the given Firebase location. It marshals received data into the given
 * class type.
 * This class only handles synchronizing the data with the backing {@link RecyclerView.Adapter}.
 *
 * Also note: This class totally does not maintain order if updates are delivered out of order.
 *
 * Extend this class and implement you own onCreateViewHolder and onBindViewHolder.
 *
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements
        ChildEventListener {

    /**
     * The list holds the display order by key; mModelKeyMap holds the current model for each key.
     */
    protected final List<String> mModelKeysList;
    protected final Map<String, T> mModelKeyMap;
    protected final Class<T> mModelClass;
    protected final Query mRef;
    private ChildEventListener mListener;

    /**
     * @param ref        The Firebase location to watch for data changes. Can also be a slice of a location, using
     *                   some combination of {@code limit()}, {@code startAt()}, and {@code endAt()}.
     * @param modelClass Firebase will marshall the data at a location into an instance of a Java class that the client provides.
     */
    public FirebaseRecyclerAdapter(Query ref, Class<T> modelClass) {
        mRef = ref;
        mModelKeysList = new ArrayList<>();
        mModelKeyMap = new HashMap<>();
        mModelClass = modelClass;

        // Look for all child events. We will then map them to our own internal ArrayList, which backs the RecyclerView's adapter
        mListener = ref.addChildEventListener(this);
    }

    @Override
    public int getItemCount() {
        return mModelKeysList.size();
    }

    public void cleanup() {
        // We're being destroyed, let go of our mListener and forget about all of the mModels
        mRef.removeEventListener(mListener);
        mModelKeysList.clear();
        mModelKeyMap.clear();
    }

    // Events

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
        String key = dataSnapshot.getKey();
        T newModel = dataSnapshot.getValue(mModelClass);
        mModelKeyMap.put(key, newModel);

        // In order to get the index of the previousChild, it must be in the List
        // Otherwise it may fail to be inserted into the right spot
        int previousChildIndex = mModelKeysList.indexOf(previousChild);
        mModelKeysList.add(previousChildIndex + 1, key);
        notifyItemInserted(previousChildIndex + 1);
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String previousChild) {
        T newModel = dataSnapshot.getValue(mModelClass);
        String key = dataSnapshot.getKey();
        mModelKeyMap.put(key, newModel);

        // Changes replace the model in place and never reorder.
        int keyIndex = mModelKeysList.indexOf(key);
        notifyItemChanged(keyIndex);
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        String oldKey = dataSnapshot.getKey();
        int oldKeyIndex = mModelKeysList.indexOf(oldKey);

        // Remove model and remove key
        mModelKeyMap.remove(oldKey);
        mModelKeysList.remove(oldKeyIndex);
        notifyItemRemoved(oldKeyIndex);
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String previousChild) {
        String key = dataSnapshot.getKey();
        T newModel = dataSnapshot.getValue(mModelClass);
        mModelKeyMap.put(key, newModel);
        int indexOfKey = mModelKeysList.indexOf(key);
        mModelKeysList.remove(indexOfKey);

        // Put the key back after the index of the previous child
        int previousChildIndex = mModelKeysList.indexOf(previousChild) + 1;
        mModelKeysList.add(previousChildIndex, key);

        notifyItemMoved(indexOfKey, previousChildIndex);
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {
    }

}
