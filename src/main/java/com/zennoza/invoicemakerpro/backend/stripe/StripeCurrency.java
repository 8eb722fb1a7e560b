/*
 * Enumerates the nine currency codes StripeCountry may list for a country.
 */
package com.zennoza.invoicemakerpro.backend.stripe;

public enum StripeCurrency {
    USD, CAD, AUD, DKK, NOK, SEK, EUR, GBP, BRL
}
