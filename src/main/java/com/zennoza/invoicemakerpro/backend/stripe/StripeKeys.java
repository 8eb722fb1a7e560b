/*
 * Holds a secret key string and a publishable key string as public fields.
 */
package com.zennoza.invoicemakerpro.backend.stripe;

public class StripeKeys {
    public String secret;
    public String publishable;
}
