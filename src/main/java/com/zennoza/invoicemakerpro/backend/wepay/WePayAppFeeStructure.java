/*
 * Pairs an app fee amount with a string naming who pays it.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayAppFeeStructure {
    public Double app_fee;
    public String fee_payer;
}
