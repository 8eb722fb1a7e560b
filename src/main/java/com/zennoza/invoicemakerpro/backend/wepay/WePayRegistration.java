/*
 * WePay sign-up details, including the origin IP, the device and a terms-acceptance time held as a
 * Long.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayRegistration {
    public String email;
    public String company_account_name;
    public WePayCurrency currency;
    public String first_name;
    public String last_name;
    public String original_ip;
    public String device;
    public Long tos_acceptance_time;
}
