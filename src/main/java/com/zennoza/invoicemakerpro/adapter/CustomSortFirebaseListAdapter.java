/*
 * A ListView adapter that mirrors a database query's children as deserialized models, kept in a
 * list re-sorted by the caller's comparator rather than in server order. The constructor only
 * stores its inputs: listen() attaches the child listener, and cleanup() detaches it and empties
 * the list. Each child event updates both the list and a key-to-model map, then notifies the
 * adapter. Subclasses supply row creation and population.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter that keeps Firebase children sorted with a custom comparator.
 */
public abstract class CustomSortFirebaseListAdapter<T> extends BaseAdapter implements ChildEventListener {
    private ChildEventListener mListener;
    private final Comparator<T> mComparator;
    protected Query mRef;
    protected List<T> mModels;
    /**
     * Maps a child key to the exact model object in mModels, so changes and removals can find it
     * through List.indexOf and List.remove, which rely on T's equals.
     */
    private final Map<String, T> mModelKeys;
    private Class<T> mModelClass;
    protected Context mContext;

    public CustomSortFirebaseListAdapter(Query ref,
                                         Class<T> modelClass,
                                         Context context,
                                         Comparator<T> comparator) {
        mRef = ref;
        mModelClass = modelClass;
        mContext = context;
        mModels = new ArrayList<T>();
        mModelKeys = new HashMap<String, T>();
        mComparator = comparator;
    }

    /**
     * Must be called before any data arrives. Calling it twice without cleanup() leaves the first
     * registration attached, since only the latest is stored.
     */
    public void listen() {
        mListener = mRef.addChildEventListener(this);
    }

    public void cleanup() {
        mRef.removeEventListener(mListener);
        mModelKeys.clear();
        mModels.clear();
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public T getItem(int index) {
        return mModels.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever sorting moves its row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        T model = getItem(position);
        // A row view is created only when no recycled one is given, while populateView runs on
        // every call.
        if (view == null) {
            view = makeRowView(viewGroup);
        }
        populateView(view, model);
        return view;
    }

    protected abstract View makeRowView(ViewGroup viewGroup);

    protected abstract void populateView(View view, T model);


    /**
     * Returns the row position for a child key. An unknown key gives a null model, and
     * List.indexOf(null) returns -1 unless a null model is stored.
     */
    public int indexOf(String itemRef) {
        T item = mModelKeys.get(itemRef);
        return mModels.indexOf(item);
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
        T model = dataSnapshot.getValue(mModelClass);
        mModels.add(model);
        mModelKeys.put(dataSnapshot.getKey(), model);
        // The whole list is re-sorted after each add, so a query delivering n children costs n
        // full sorts.
        Collections.sort(mModels, mComparator);
        notifyDataSetChanged();
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
        String key = dataSnapshot.getKey();
        T oldModel = mModelKeys.get(key);
        T newModel = dataSnapshot.getValue(mModelClass);
        // Precondition: the key must already be present. Otherwise index is -1 and set throws
        // IndexOutOfBoundsException.
        int index = mModels.indexOf(oldModel);

        mModels.set(index, newModel);
        mModelKeys.put(key, newModel);
        Collections.sort(mModels, mComparator);
        notifyDataSetChanged();
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
        // Ordering is handled locally by the comparator
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();
        T oldModel = mModelKeys.get(key);
        // Removing an element keeps the rest in sorted order, so no re-sort is needed here.
        mModels.remove(oldModel);
        mModelKeys.remove(key);
        notifyDataSetChanged();
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {
        // Only logs; the list keeps its last contents.
        Log.e(getClass().getName(), "Listen was cancelled, no more updates will occur");
    }
}
