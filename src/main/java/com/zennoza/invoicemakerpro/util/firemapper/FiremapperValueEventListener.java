/*
 * Adapts Firemapper.update to a Firebase ValueEventListener, so each data change pushes the
 * snapshot into the wrapped object's annotated views. Spinner calculators are keyed by view id and
 * passed on as they are. With the one-argument constructor the map is empty, so spinner selections
 * are never changed. Cancellation is only logged under the wrapped object's class name.
 */
package com.zennoza.invoicemakerpro.util.firemapper;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;

import java.util.Collections;
import java.util.Map;

public class FiremapperValueEventListener implements ValueEventListener {

    private final Object mFiremappedObject;
    private final Map<Integer, FirebaseSpinnerIndexValueCalculator> mSpinnerValueCalculators;

    public FiremapperValueEventListener(Object firemappedObject) {
        this(firemappedObject, Collections.<Integer, FirebaseSpinnerIndexValueCalculator>emptyMap());
    }

    /**
     * The map is kept as given and read again on every data change.
     */
    public FiremapperValueEventListener(Object firemappedObject, Map<Integer, FirebaseSpinnerIndexValueCalculator> spinnerValueCalculators) {
        this.mFiremappedObject = firemappedObject;
        this.mSpinnerValueCalculators = spinnerValueCalculators;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Firemapper.update(this.mFiremappedObject, dataSnapshot, mSpinnerValueCalculators);
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {
        Log.e(this.mFiremappedObject.getClass().getName(), "Firemapper listener canceled", firebaseError.toException());
    }
}
