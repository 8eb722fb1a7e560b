package com.zennoza.invoicemakerpro.util.firemapper.annotations;

/**
 * Used in conjunction with the FiremapSpinner annotation
 */
public interface FirebaseSpinnerIndexValueCalculator {
    /**
     * Converts the value read from the firebase path into the spinner position to select.
     */
    public int onIndexCalculationNeeded(Object firebaseValue);
}
