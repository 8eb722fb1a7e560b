package com.zennoza.invoicemakerpro.event;

import com.google.firebase.database.DatabaseReference;

/**
 * Posted after a picked date was written. Carries the location written to and the epoch written,
 * null when the date was cleared.
 */
public class DateSetEvent {

    private final DatabaseReference mFirebase;

    private final Long mEpoch;

    public DateSetEvent(DatabaseReference firebase, Long epoch) {
        mFirebase = firebase;
        mEpoch = epoch;
    }

    public DatabaseReference getFirebase() {
        return mFirebase;
    }

    public Long getEpoch() {
        return mEpoch;
    }
}
