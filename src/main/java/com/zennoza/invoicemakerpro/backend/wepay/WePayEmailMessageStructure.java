/*
 * Two message strings: one for the payee and one for the payer.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayEmailMessageStructure {
    public String to_payee;
    public String to_payer;
}
