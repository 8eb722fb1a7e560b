/*
 * Holds a WePay account id, access token, registration status and registration details.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class CompanyWePay {
    public Long account_id;
    public String access_token;
    public WePayRegistrationStatus status;
    public WePayRegistration registration;
}
