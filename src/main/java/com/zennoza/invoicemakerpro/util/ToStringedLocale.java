/*
 * Wraps a Locale with its currency symbol, and toString shows it as "country, language - symbol"
 * for display in a list. list builds one wrapper for each available locale that has a currency,
 * sorted by display country. Equality and hashing use only the locale, so the symbol plays no part
 * in matching.
 */
package com.zennoza.invoicemakerpro.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class ToStringedLocale {

    private Locale locale;
    private String currencySymbol;

    public ToStringedLocale(Locale locale, String currencySymbol) {
        this.locale = locale;
        this.currencySymbol = currencySymbol;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return String.format("%s, %s - %s",
                locale.getDisplayCountry(), locale.getDisplayLanguage(), currencySymbol);
    }

    public static List<ToStringedLocale> list() {

        Locale[] originalList = Locale.getAvailableLocales();

        // If the platform reports no locales, the default locale is used instead, or Locale.US
        // when even that is null, so at least one candidate is always tried.
        if (originalList == null || originalList.length == 0) {
            Locale defaultLocaleFallback = Locale.getDefault();
            if (defaultLocaleFallback == null) {
                originalList = new Locale[]{Locale.US};
            } else {
                originalList = new Locale[]{defaultLocaleFallback};
            }
        }

        List<ToStringedLocale> toStringedLocales = new ArrayList<ToStringedLocale>(originalList.length);

        for (Locale locale : originalList) {
            try {
                // Currency.getInstance throws for locales without a country, such as language-only
                // ones; these are skipped, so the result can be shorter than the locale array.
                String currencySymbol = Currency.getInstance(locale).getSymbol(locale);
                toStringedLocales.add(new ToStringedLocale(locale, currencySymbol));
            } catch (Exception e) {
                // locale has no currency; move along.
            }
        }

        // we want to sort by country name, see below.
        Collections.sort(toStringedLocales, new Comparator<ToStringedLocale>() {
            @Override
            public int compare(ToStringedLocale lhs, ToStringedLocale rhs) {
                // Only display country names are compared, and Collections.sort is stable, so
                // locales that share a country keep their original relative order.
                return lhs.getLocale().getDisplayCountry()
                        .compareTo(rhs.getLocale().getDisplayCountry());
            }
        });

        return toStringedLocales;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ToStringedLocale that = (ToStringedLocale) o;

        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return locale != null ? locale.hashCode() : 0;
    }
}
