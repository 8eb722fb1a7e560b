/*
 * Checks currency formatting under three configurations, and checks that blank, null and
 * comma-decimal input is rejected.
 */
package com.zennoza.invoicemakerpro;

import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CurrencyHelperTest {

    @Test
    public void formatsWithTheConfiguredSymbolsAndPlaces() {
        // Going by the expected strings, the first flag puts a space between symbol and number and
        // the second puts the symbol first; the last argument is the number of decimal places.
        CurrencyConfiguration us = new CurrencyConfiguration("$", true, true, ",", ".", "2");
        assertEquals("$ 1,234.50", CurrencyHelper.formatCurrency(us, new BigDecimal("1234.5")));
        assertEquals("($ 1,234.50)", CurrencyHelper.formatCurrency(us, new BigDecimal("-1234.5")));
        // 1.005 to two places gives 1.01, and 1234.5 to no places gives 1235 further down, so
        // halves round up.
        assertEquals("$ 1.01", CurrencyHelper.formatCurrency(us, new BigDecimal("1.005")));
        CurrencyConfiguration europe = new CurrencyConfiguration("€", true, false, ".", ",", "2");
        assertEquals("1.234,50 €", CurrencyHelper.formatCurrency(europe, new BigDecimal("1234.5")));
        CurrencyConfiguration japan = new CurrencyConfiguration("¥", false, true, ",", ".", "0");
        assertEquals("¥1,235", CurrencyHelper.formatCurrency(japan, new BigDecimal("1234.5")));
        // A null configuration formats as an empty string instead of throwing.
        assertEquals("", CurrencyHelper.formatCurrency(null, BigDecimal.ONE));
    }

    @Test
    public void blankOrNonNumericIsNotValid() {
        assertFalse(CurrencyHelper.isNumericallyValid(" "));
        assertFalse(CurrencyHelper.isNumericallyValid(null));
        assertFalse(CurrencyHelper.isNumericallyValid("1,5"));
    }
}
