package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a generic way of backing a ListView with a Firebase location.
 * It handles all of the child events at the given Firebase location. It marshals received data into the given
 * class type.
 *
 * Extend this class and provide an implementation of {@code makeRowView} and {@code populateView}, which will be
 * given a row view and an instance your class that holds your data. Simply populate the
 * view however you like and this class will handle updating the list as the data changes.
 *
 * @param <T> The class type to use as a model for the data contained in the children of the given Firebase location
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    /**
     * Reversal is applied only when items are read. mModels always keeps query order.
     */
    private boolean mReverseDisplayOrder;
    protected Context mContext;
    private Class<T> mModelClass;
    private List<T> mModels;
    /**
     * Maps each key to the instance stored in mModels, so events can locate that instance with
     * indexOf.
     */
    private Map<String, T> mModelKeys;
    protected Query mRef;
    private ChildEventListener mListener;

    /**
     * @param ref        The Firebase location to watch for data changes. Can also be a slice of a location, using
     *                   some combination of {@code limit()}, {@code startAt()}, and {@code endAt()}.
     * @param modelClass Firebase will marshall the data at a location into an instance of a Java class that the client provides.
     * @param activity   The activity containing the ListView
     */
    public FirebaseListAdapter(Query ref, Class<T> modelClass, Activity activity) {
        this(ref, modelClass, activity, false);
    }

    /**
     * @param ref                 The Firebase location to watch for data changes. Can also be a slice of a location, using
     *                            some combination of {@code limit()}, {@code startAt()}, and {@code endAt()}.
     * @param modelClass          Firebase will marshall the data at a location into an instance of a Java class that the client provides.
     * @param activity            The activity containing the ListView
     * @param reverseDisplayOrder If true, the objects are displayed in reverse order.
     */
    public FirebaseListAdapter(Query ref, Class<T> modelClass, Activity activity, boolean reverseDisplayOrder) {
        mRef = ref;
        mModelClass = modelClass;
        mContext = activity;
        mReverseDisplayOrder = reverseDisplayOrder;
        mModels = new ArrayList<T>();
        mModelKeys = new HashMap<String, T>();

        // Look for all child events. We will then map them to our own internal ArrayList, which backs ListView
        mListener = mRef.addChildEventListener(new ChildEventListener() {
            public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
                T model = snapshot.getValue(mModelClass);
                mModelKeys.put(snapshot.getKey(), model);

                // Insert into the correct position based on previousChildKey
                if (previousChildKey == null) {
                    mModels.add(0, model);
                } else {
                    T previousModel = mModelKeys.get(previousChildKey);
                    // A nextIndex equal to the size appends. Otherwise the model goes right after
                    // its predecessor, e.g. a predecessor at 2 puts the model at 3.
                    int previousIndex = mModels.indexOf(previousModel);
                    int nextIndex = previousIndex + 1;
                    if (nextIndex == mModels.size()) {
                        mModels.add(model);
                    } else {
                        mModels.add(nextIndex, model);
                    }
                }

                notifyDataSetChanged();
            }

            /**
             * We lookup the model from our map and index and set the new model
             * @param snapshot
             * @param previousChildKey
             */
            public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
                // The key must already be present from onChildAdded.
                String modelName = snapshot.getKey();
                T oldModel = mModelKeys.get(modelName);
                T newModel = snapshot.getValue(mModelClass);
                int index = mModels.indexOf(oldModel);

                mModels.set(index, newModel);
                mModelKeys.put(modelName, newModel);

                notifyDataSetChanged();
            }

            /**
             * We lookup the model from out map and remove it
             * @param snapshot
             */
            public void onChildRemoved(DataSnapshot snapshot) {
                String modelName = snapshot.getKey();
                T oldModel = mModelKeys.get(modelName);
                mModels.remove(oldModel);
                mModelKeys.remove(modelName);
                notifyDataSetChanged();
            }

            /**
             * We lookup the model from our map and index and move it to the correct position
             * @param snapshot
             * @param previousChildKey
             */
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
                String key = snapshot.getKey();
                T oldModel = mModelKeys.get(key);
                T newModel = snapshot.getValue(mModelClass);
                mModelKeys.put(key, newModel);

                int index = mModels.indexOf(oldModel);
                // The item is removed first, so the predecessor's index is read from the list
                // without it.
                mModels.remove(index);

                if (previousChildKey == null) {
                    mModels.add(0, newModel);
                } else {
                    T previousModel = mModelKeys.get(previousChildKey);
                    int previousIndex = mModels.indexOf(previousModel);
                    int nextIndex = previousIndex + 1;
                    if (nextIndex == mModels.size()) {
                        mModels.add(newModel);
                    } else {
                        mModels.add(nextIndex, newModel);
                    }
                }

                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(getClass().getName(), "Listen was cancelled, no more updates will occur");
            }
        });
    }

    /**
     * Only detaches the listener; the loaded models stay in place.
     */
    public void cleanup() {
        // We're being destroyed, let go of our mListener
        mRef.removeEventListener(mListener);
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public T getItem(int i) {
        // With 5 items, position 0 reads index 4 and position 4 reads index 0.
        if (mReverseDisplayOrder) {
            return mModels.get(getCount() - i - 1);
        } else {
            return mModels.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are backing-list indexes, so they change whenever items are inserted or removed
        // ahead of them.
        if (mReverseDisplayOrder) {
            return getCount() - i - 1;
        } else {
            return i;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        T model = getItem(i);
        // A recycled view still shows its previous model, so populateView must set every field it
        // uses.
        if (view == null) {
            view = makeRowView();
        }

        // Call out to subclass to marshall this model into the provided view
        populateView(view, model);
        return view;
    }

    /**
     * Creates a new row view when no recycled view is available.
     */
    protected abstract View makeRowView();

    /**
     * Each time the data at the given Firebase location changes, this method will be called for each item that needs
     * to be displayed.
     *
     * @param view     The row view to populate.
     * @param model    The instance of the mModelClass passed into the constructor for this row.
     */
    protected abstract void populateView(View view, T model);
}
