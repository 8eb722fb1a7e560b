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
import java.util.List;
import java.util.Map;

/**
 * This class is a generic way of backing a RecyclerView with a Firebase location.
 * The difference between this and {@link FirebaseRecyclerAdapter} is that {@link FirebaseRecyclerAdapter}
 * keeps the order of the location. This Adapter CHANGES the order
 * which allows this to be used with {@link SortedList}.
 * This class only handles synchronizing the data with the backing {@link RecyclerView.Adapter}.
 */
public abstract class CustomSortFirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements
        ChildEventListener {

    private Class<T> mModelClass;
    /**
     * Maps each Firebase key to the exact instance held in mModels, so change and remove events
     * can find that same instance again.
     */
    protected Map<String, T> mModelKeys;
    protected SortedList<T> mModels;
    protected Query mRef;
    private ChildEventListener mListener;
    private RecyclerQuestionAnswerer<T> mRecyclerQuestionAnswerer;

    /**
     * This constructor does auto subscribe
     */
    public CustomSortFirebaseRecyclerAdapter(Query ref, Class<T> modelClass,
                                             RecyclerQuestionAnswerer<T> recyclerQuestionAnswerer) {
        this(ref, modelClass, recyclerQuestionAnswerer, true);
    }

    /**
     * With autoSubscribe false nothing is received until subscribe() is called.
     */
    public CustomSortFirebaseRecyclerAdapter(Query ref, Class<T> modelClass,
                                             final RecyclerQuestionAnswerer<T> recyclerQuestionAnswerer,
                                             boolean autoSubscribe) {
        mRef = ref;
        mModelClass = modelClass;
        mModelKeys = new HashMap<>();
        // Order and identity come entirely from the answerer. SortedListAdapterCallback forwards
        // every insert, remove, move and change to this adapter.
        mModels = new SortedList<>(
                modelClass,
                new SortedListAdapterCallback<T>(this) {
                    @Override
                    public int compare(T o1, T o2) {
                        return recyclerQuestionAnswerer.compare(o1, o2);
                    }

                    @Override
                    public boolean areContentsTheSame(T oldItem, T newItem) {
                        return recyclerQuestionAnswerer.areContentsTheSame(oldItem, newItem);
                    }

                    @Override
                    public boolean areItemsTheSame(T item1, T item2) {
                        return recyclerQuestionAnswerer.areItemsTheSame(item1, item2);
                    }
                }
        );
        mRecyclerQuestionAnswerer = recyclerQuestionAnswerer;
        if (autoSubscribe) {
            subscribe();
        }
    }

    /**
     * Call once; each call registers this adapter as a listener again, and mListener keeps only
     * the latest one.
     */
    public void subscribe() {
        mListener = mRef.addChildEventListener(this);
    }

    public void cleanup() {
        // We're being destroyed, let go of our mListener and forget about
        // all of the models so there's no
        // chance of redraws
        mRef.removeEventListener(mListener);
        mModelKeys.clear();
        mModels.clear();
    }

    @Override
    public long getItemId(int position) {
        return mModels.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * This method determines how the data snapshot is turned into an object
     * It uses the data type by default, but you can override this to deserialize how you'd like
     *
     * @param snapshot the data returned from Firebase
     * @return the deserialized object to use in the adapter
     */
    protected T deserializeDataSnapshot(DataSnapshot snapshot) {
        return snapshot.getValue(mModelClass);
    }

    // Events

    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChild) {
        T model = deserializeDataSnapshot(snapshot);
        final String key = snapshot.getKey();
        // An excluded child is dropped, and if it was shown before it is removed, so an add event
        // can also shrink the list.
        final boolean include = mRecyclerQuestionAnswerer.include(model);
        if (include) {
            mModelKeys.put(key, model);
            mModels.add(model);
        } else if (!include && mModelKeys.containsKey(key)) {
            onChildRemoved(snapshot);
        }
    }

    public void customChildAddAll(List<T> models, KeyExtractor<T> keyExtractor) {
        // Batching makes SortedList dispatch the inserts together at endBatchedUpdates instead of
        // once per model.
        mModels.beginBatchedUpdates();
        for (T model : models) {
            if (mRecyclerQuestionAnswerer.include(model)) {
                // The extracted key must equal the key Firebase later reports for this child, or
                // change and remove events won't find this model.
                mModelKeys.put(keyExtractor.extractKey(model), model);
                mModels.add(model);
            }
        }
        mModels.endBatchedUpdates();
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
        T model = deserializeDataSnapshot(snapshot);
        final String key = snapshot.getKey();
        final boolean include = mRecyclerQuestionAnswerer.include(model);
        // There are four cases by inclusion before and after. Newly included is added, newly
        // excluded is removed, still included is replaced, and still excluded is ignored.
        if (include && !mModelKeys.containsKey(key)) {
            onChildAdded(snapshot, previousChildKey);
        } else if (!include && mModelKeys.containsKey(key)) {
            onChildRemoved(snapshot);
        } else if (include && mModelKeys.containsKey(key)) {
            T oldModel = mModelKeys.get(key);
            mModelKeys.put(key, model);
            // The position is found with oldModel, not model, because SortedList searches by the
            // comparator and the stored instance still sorts by its old values. updateItemAt then
            // moves the item if its sort key changed.
            mModels.updateItemAt(mModels.indexOf(oldModel), model);
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
        String key = snapshot.getKey();
        T model = mModelKeys.get(key);
        mModelKeys.remove(key);
        mModels.remove(model);
    }

    @Override
    public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
        // Moves are ignored; the order comes from the comparator
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {
        Log.e(getClass().getName(), "Listen was cancelled, no more updates will occur");
    }

    /**
     * Supplies the Firebase key for models added through customChildAddAll, which arrive without a
     * snapshot.
     */
    public interface KeyExtractor<T> {
        String extractKey(T object);
    }

}
