/*
 * Lists the two currencies, USD and CAD, that a WePay registration can use.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public enum WePayCurrency {
    USD, CAD
}
