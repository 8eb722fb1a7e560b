/*
 * Callback receiving the value written to a path after the write succeeds.
 */
package com.zennoza.invoicemakerpro.util.firemapper;

public interface PathUpdatedListener {
    void onPathUpdated(Object firebaseValue);
}
