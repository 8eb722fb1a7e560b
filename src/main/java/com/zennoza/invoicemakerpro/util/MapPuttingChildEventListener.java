/*
 * Keeps a caller-supplied map in step with the children of a database location. Added and changed
 * children are stored under their key, deserialized into the given class, and removed children are
 * deleted from the map. Moves and cancellations are ignored, so after a cancellation the map keeps
 * its last contents.
 */
package com.zennoza.invoicemakerpro.util;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.Map;

public class MapPuttingChildEventListener<T> implements ChildEventListener {

    final Map<String, T> mMap;
    private final Class<T> mClazz;

    public MapPuttingChildEventListener(Map<String, T> map, Class<T> clazz) {
        mClazz = clazz;
        mMap = map;
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        mMap.put(dataSnapshot.getKey(), dataSnapshot.getValue(mClazz));
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        mMap.put(dataSnapshot.getKey(), dataSnapshot.getValue(mClazz));
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        mMap.remove(dataSnapshot.getKey());
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

}
