/*
 * Holds an access token, its type, its expiry and the WePay user id.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayRegistrationResponse {
    public String access_token;
    public String token_type;
    public Long expires_in;
    public Long user_id;
}
