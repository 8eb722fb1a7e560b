/*
 * Holds a dispute URI and the amount charged back, as a Double.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayChargebackResponse {
    public String dispute_uri;
    public Double amount_charged_back;
}
