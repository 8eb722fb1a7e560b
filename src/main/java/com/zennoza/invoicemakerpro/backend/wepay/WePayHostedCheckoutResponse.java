/*
 * Carries the checkout URI of a WePay hosted checkout.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayHostedCheckoutResponse {
    public String checkout_uri;
}
