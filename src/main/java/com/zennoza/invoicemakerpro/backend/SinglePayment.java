/*
 * Record of one payment, with money values and fees kept as strings, the payment time as a Long,
 * and Boolean flags marking which processor handled it.
 */
package com.zennoza.invoicemakerpro.backend;

public class SinglePayment  {
    public String firebase_key;
    public String amount;
    public String tip_amount;
    public String stripe_fees_paid;
    public String wepay_fees_paid;
    public String charge_attempt_id;
    public Long payment_date_epoch;
    public String payment_method;
    public String note;
    public Boolean is_wepay_payment;
    public Boolean is_stripe_payment;
}
