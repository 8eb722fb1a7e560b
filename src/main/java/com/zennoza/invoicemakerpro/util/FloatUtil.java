/*
 * Formats a BigDecimal as currency text for a locale by passing it as a double to that locale's
 * currency NumberFormat.
 */
package com.zennoza.invoicemakerpro.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class FloatUtil {

    public static String bigDecimalToCurrencyString(BigDecimal bd, Locale locale) {
        NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
        return fmt.format(bd.doubleValue());
    }

}
