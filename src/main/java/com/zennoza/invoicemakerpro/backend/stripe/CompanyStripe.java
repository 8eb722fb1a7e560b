/*
 * Groups a company's Stripe status, registration details and credentials; each field starts null.
 */
package com.zennoza.invoicemakerpro.backend.stripe;

public class CompanyStripe {
    public StripeStatus status;
    public StripeRegistration registration;
    public StripeCredentials credentials;
}
