/*
 * Formats BigDecimal amounts according to a CurrencyConfiguration. A pattern with decimal_places
 * zeros is built, the amount is rounded HALF_UP, and English separators are swapped for the
 * configured ones. Negative amounts are wrapped in parentheses, and formatCurrency also places the
 * currency symbol. Both format methods reconfigure the one static FORMATTER on every call.
 */
package com.zennoza.invoicemakerpro;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyHelper {

    /**
     * Locale.ENGLISH fixes the output to ',' grouping and '.' decimal marks, which the later split
     * and replace steps rely on.
     */
    private static final DecimalFormat FORMATTER = (DecimalFormat)NumberFormat.getInstance(Locale.ENGLISH);

    public static String formatCurrencyWithoutSymbol(@NonNull CurrencyConfiguration configuration,
                                                     @NonNull BigDecimal amount) {
        boolean negative = false;
        // The sign is stripped and shown as parentheses instead of a minus. Example: -12.5 with
        // two places becomes (12.50).
        if(amount.doubleValue() < 0) {
            negative = true;
            amount = amount.multiply(new BigDecimal(-1));
        }
        StringBuilder sb = new StringBuilder();
        // decimal_places is held as text, so a value that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        Integer decimalPlaces = Integer.valueOf(configuration.decimal_places);
        if (decimalPlaces > 0) {
            sb.append(".");
            for (int i = 0; i < decimalPlaces; i++) {
                sb.append("0");
            }
        }
        // Example: "2" yields "###,##0.00" and "0" yields "###,##0", giving grouping every three
        // digits and at least one integer digit.
        FORMATTER.applyPattern(String.format("###,##0%s", sb.toString()));
        FORMATTER.setRoundingMode(RoundingMode.HALF_UP);
        // Formatting uses the BigDecimal itself, so HALF_UP applies to the exact decimal value.
        String result = FORMATTER.format(amount);
        if (decimalPlaces > 0) {
            // The pattern guarantees a '.' when places are above zero. Splitting there keeps the
            // two replacements from colliding: 1234567.891 with thousand "." and decimal ","
            // becomes "1,234,567.89", then "1.234.567,89".
            int dollarIndex = result.indexOf(".");
            String preDecimal = result.substring(0, dollarIndex);
            String postDecimal = result.substring(dollarIndex, result.length());

            result = preDecimal.replace(",", configuration.thousand_symbol)
                    + postDecimal.replace(".", configuration.decimal_symbol);
        } else {
            result = result.replace(",", configuration.thousand_symbol);
        }
        if(negative) {
            result = String.format("(%s)", result);
        }
        return result;
    }

    /**
     * Returns true if the string is not blank and can be parsed as a double.
     */
    public static boolean isNumericallyValid(String value) {
        // Null or blank input is rejected early; Double.parseDouble also accepts forms such as
        // "1e3" and "NaN", so those count as valid.
        if(value == null || "".equals(value.trim())) {
            return false;
        }
        try {
            Double.parseDouble(value);
        } catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static String formatCurrency(
            @Nullable CurrencyConfiguration configuration,
            @NonNull BigDecimal amount) {
        // A missing configuration yields an empty string rather than an unformatted number.
        if(configuration == null) {
            return "";
        }

        boolean negative = false;
        if(amount.doubleValue() < 0) {
            negative = true;
            amount = amount.multiply(new BigDecimal(-1));
        }
        StringBuilder sb = new StringBuilder();
        Integer decimalPlaces = Integer.valueOf(configuration.decimal_places);
        if (decimalPlaces > 0) {
            sb.append(".");
            for (int i = 0; i < decimalPlaces; i++) {
                sb.append("0");
            }
        }
        FORMATTER.applyPattern(String.format("###,##0%s", sb.toString()));
        FORMATTER.setRoundingMode(RoundingMode.HALF_UP);
        String result = FORMATTER.format(amount);
        if (decimalPlaces > 0) {
            int dollarIndex = result.indexOf(".");
            String preDecimal = result.substring(0, dollarIndex);
            String postDecimal = result.substring(dollarIndex, result.length());

            result = preDecimal.replace(",", configuration.thousand_symbol)
                    + postDecimal.replace(".", configuration.decimal_symbol);
        } else {
            result = result.replace(",", configuration.thousand_symbol);
        }

        String leftSeparator = "";
        String rightSeparator = "";
        // When set, one space separates the symbol from the number on whichever side the symbol
        // goes.
        if(configuration.space_around_symbol) {
            leftSeparator = " ";
            rightSeparator = " ";
        }
        // Example: "$" with the symbol at the start and spacing on gives "$ 5.00"; at the end it
        // gives "5.00 $".
        if(configuration.symbol_at_start) {
            result = configuration.currency_symbol
                    + leftSeparator
                    + result;
        } else {
            result = result
                    + rightSeparator
                    + configuration.currency_symbol;
        }
        // The parentheses enclose the symbol too, for example "($ 5.00)".
        if(negative) {
            result = String.format("(%s)", result);
        }
        return result;
    }

    public static void main(String[] args) {
        // 99.95 plus 9.9950 is 109.9450, which two decimal places with HALF_UP round to 109.95
        // before the separators and symbol are applied.
        BigDecimal bdLarge = new BigDecimal("99.95");
        BigDecimal bdSmall = new BigDecimal("9.9950");
        System.out.println(CurrencyHelper.formatCurrency(
                new CurrencyConfiguration("$",
                        false,
                        true,
                        ",", ".", "2"), bdLarge.add(bdSmall)));
    }
}
