/*
 * Fixed set of currency choices, with OTHER covering any currency not listed.
 */
package com.zennoza.invoicemakerpro.backend;

public enum SimpleCurrencyOption {
    USD,
    CAD,
    AUD,
    EUR,
    GBP,
    BRL,
    ZAR,
    OTHER
}
