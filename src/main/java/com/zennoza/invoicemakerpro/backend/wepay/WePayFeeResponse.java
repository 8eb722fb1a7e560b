/*
 * Holds the app fee and processing fee amounts as Doubles.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayFeeResponse {
    public Double app_fee;
    public Double processing_fee;
}
