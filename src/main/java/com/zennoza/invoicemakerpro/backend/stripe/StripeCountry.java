/*
 * Maps each supported country code to an ordered array of Stripe currencies allowed for it. The
 * first entry is always the country's home currency; for example, SE lists SEK first, then NOK,
 * DKK, EUR, GBP and USD. The currencies come from StripeCurrency and are fixed when each constant
 * is created.
 */
package com.zennoza.invoicemakerpro.backend.stripe;

public enum StripeCountry {
    US(StripeCurrency.USD),
    CA(StripeCurrency.CAD, StripeCurrency.USD),
    GB(StripeCurrency.GBP, StripeCurrency.EUR, StripeCurrency.USD),
    AU(StripeCurrency.AUD),
    SE(StripeCurrency.SEK, StripeCurrency.NOK, StripeCurrency.DKK, StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    NO(StripeCurrency.NOK, StripeCurrency.DKK, StripeCurrency.SEK, StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    FI(StripeCurrency.EUR, StripeCurrency.NOK, StripeCurrency.SEK, StripeCurrency.DKK, StripeCurrency.GBP, StripeCurrency.USD),
    IE(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    DK(StripeCurrency.DKK, StripeCurrency.NOK, StripeCurrency.SEK, StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    AT(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    BE(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    FR(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    DE(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    IT(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    LU(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    NL(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    ES(StripeCurrency.EUR, StripeCurrency.GBP, StripeCurrency.USD),
    BR(StripeCurrency.BRL);

    /**
     * Holds the varargs array exactly as the constant declares it, so the element order matches
     * the argument list.
     */
    private final StripeCurrency[] currencies;

    StripeCountry(StripeCurrency... currencies) {
        this.currencies = currencies;
    }

    /**
     * Returns the same array instance on every call, so an element written by one caller is seen
     * by all later callers.
     */
    public StripeCurrency[] getCurrencies() {
        return currencies;
    }
}
