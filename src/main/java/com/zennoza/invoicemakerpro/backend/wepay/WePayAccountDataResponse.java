/*
 * Carries only the account id read from WePay account data.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayAccountDataResponse {
    public Long account_id;
}
