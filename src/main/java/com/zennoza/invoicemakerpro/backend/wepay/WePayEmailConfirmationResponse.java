/*
 * Holds the user id, state, email and name fields from a WePay email confirmation.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayEmailConfirmationResponse {
    public Long user_id;
    public String state;
    public String email;
    public String first_name;
    public String last_name;
}
