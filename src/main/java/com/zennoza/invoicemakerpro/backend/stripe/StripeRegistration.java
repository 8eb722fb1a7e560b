/*
 * Email, country and currency for Stripe registration; nothing here checks the currency against
 * the country's list.
 */
package com.zennoza.invoicemakerpro.backend.stripe;

public class StripeRegistration {
    public String email;
    public StripeCountry country;
    public StripeCurrency currency;
}
