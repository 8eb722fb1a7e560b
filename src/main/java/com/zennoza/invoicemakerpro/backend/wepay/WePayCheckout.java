/*
 * A WePay checkout's state, gross and amount, with nested fee, hosted page, refund and chargeback
 * records.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayCheckout {
    public String state;
    public Double gross;

    public WePayFeeResponse fee;
    public WePayHostedCheckoutResponse hosted_checkout;

    public Double amount;

    public WePayRefundResponse refund;

    public WePayChargebackResponse chargeback;
}
