/*
 * String fields for access and refresh tokens, token type, scope, user id and publishable key.
 */
package com.zennoza.invoicemakerpro.backend.stripe;

public class StripeCredentials {
    public String access_token;
    public String refresh_token;
    public String token_type;
    public String stripe_publishable_key;
    public String stripe_user_id;
    public String scope;
}
