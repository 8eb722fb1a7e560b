/*
 * Focus listener built with a database reference and a field name; its focus callback does nothing
 * with either value or with the view.
 */
package com.zennoza.invoicemakerpro.util;

import android.view.View;

import com.google.firebase.database.DatabaseReference;

public class FirebaseFocusLosingStringUpdater implements View.OnFocusChangeListener {

    final DatabaseReference mFirebaseRef;
    final String mFirebaseFieldName;

    public FirebaseFocusLosingStringUpdater(DatabaseReference firebaseRef, String firebaseFieldName) {
        mFirebaseRef = firebaseRef;
        mFirebaseFieldName = firebaseFieldName;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
