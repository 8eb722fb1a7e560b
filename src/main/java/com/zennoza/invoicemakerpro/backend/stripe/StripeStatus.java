/*
 * Lists the four states a Stripe connection can be in, including an error state.
 */
package com.zennoza.invoicemakerpro.backend.stripe;

public enum StripeStatus {
    SETUP_IN_PROGRESS, ERROR, CONNECTED_DEFERRED, CONNECTED
}
