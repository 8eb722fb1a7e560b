/*
 * Plain record of one card charge attempt: the invoice, the amount as text, a token, a three-state
 * status, an error code and an epoch value.
 */
package com.zennoza.invoicemakerpro.backend;

public class CardChargeAttempt {

    public enum Status{
        PENDING,
        SUCCESS,
        FAILURE
    }

    public String firebase_key;
    public String invoice_id;
    public String amount;
    public String card_token;
    public Status status;
    public String error_code;
    public Long attempt_epoch;

}
