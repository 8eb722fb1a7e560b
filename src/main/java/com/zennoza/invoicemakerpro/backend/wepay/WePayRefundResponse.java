/*
 * Holds the amount refunded and the reason for the refund.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayRefundResponse {
    public Double amount_refunded;
    public String refund_reason;
}
