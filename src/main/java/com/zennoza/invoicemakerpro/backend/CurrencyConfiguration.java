/*
 * Describes how money amounts are written: the currency symbol, its position and spacing, the
 * thousands and decimal separators and the number of decimal places, plus a fiscal year start
 * month and a timezone. Shared presets cover common countries, and deepCopy gives a separate
 * instance whose fields can be changed without touching the one it came from. Equality and hashing
 * cover the formatting fields and the fiscal month but not the timezone.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;

public class CurrencyConfiguration implements Serializable {

    /**
     * Argument order is symbol, space_around_symbol, symbol_at_start, thousands separator, decimal
     * separator, decimal places; for example, ITALY writes the euro sign first with a space, "."
     * for thousands and "," for decimals, with 2 places.
     */
    public static final CurrencyConfiguration UNITED_STATES = new CurrencyConfiguration("$", false, true, ",", ".", "2");
    public static final CurrencyConfiguration UNITED_KINGDOM = new CurrencyConfiguration("£", false, true, ",", ".", "2");
    public static final CurrencyConfiguration ITALY = new CurrencyConfiguration("€", true, true, ".", ",", "2");
    public static final CurrencyConfiguration BRAZIL = new CurrencyConfiguration("R$", false, true, ".", ",", "2");
    public static final CurrencyConfiguration SOUTH_AFRICA = new CurrencyConfiguration("R", false, true, ",", ".", "2");
    public static final CurrencyConfiguration FRANCE = new CurrencyConfiguration("€", true, false, ".", ",", "2");
    public static final CurrencyConfiguration GERMANY = new CurrencyConfiguration("€", true, false, ".", ",", "2");
    public static final CurrencyConfiguration SPAIN = new CurrencyConfiguration("€", true, false, ".", ",", "2");
    public static final CurrencyConfiguration MEXICO = new CurrencyConfiguration("$", false, true, ",", ".", "2");
    public static final CurrencyConfiguration IRELAND = new CurrencyConfiguration("€", false, true, ",", ".", "2");
    /**
     * JAPAN is the only preset with "0" decimal places.
     */
    public static final CurrencyConfiguration JAPAN = new CurrencyConfiguration("¥", true, true, ",", ".", "0");
    public static final CurrencyConfiguration RUSSIA = new CurrencyConfiguration("p.", true, false, " ", ",", "2");

    public String currency_symbol;
    /**
     * Held as a string, not a number, so callers must parse it before use.
     */
    public String decimal_places ;
    public String thousand_symbol;
    public String decimal_symbol;
    public Boolean space_around_symbol;
    public Boolean symbol_at_start;
    /**
     * Presets leave this and timezone null, because the six-argument constructor sets neither.
     */
    public Month fiscal_year_start_month;
    public Timezone timezone;

    /**
     * Leaves every field null, for callers that fill the fields afterwards.
     */
    public CurrencyConfiguration() {
    }

    public CurrencyConfiguration(String currency_symbol, Boolean space_around_symbol, Boolean symbol_at_start, String thousand_symbol, String decimal_symbol, String decimal_places) {
        this.currency_symbol = currency_symbol;
        this.space_around_symbol = space_around_symbol;
        this.symbol_at_start = symbol_at_start;
        this.thousand_symbol = thousand_symbol;
        this.decimal_symbol = decimal_symbol;
        this.decimal_places = decimal_places;
    }

    /**
     * Copies the fields one by one into a new object; the Month and Timezone fields are assigned
     * by reference, so the copy points to the same values as the original.
     */
    public CurrencyConfiguration deepCopy() {
        CurrencyConfiguration result = new CurrencyConfiguration();
        result.decimal_places = this.decimal_places;
        result.fiscal_year_start_month = this.fiscal_year_start_month;
        result.currency_symbol = this.currency_symbol;
        result.decimal_symbol = this.decimal_symbol;
        result.thousand_symbol = this.thousand_symbol;
        result.space_around_symbol = this.space_around_symbol;
        result.symbol_at_start = this.symbol_at_start;
        result.timezone = this.timezone;
        return  result;
    }

    /**
     * timezone is not compared, so two configurations that differ only in timezone are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CurrencyConfiguration that = (CurrencyConfiguration) o;

        if (currency_symbol != null ? !currency_symbol.equals(that.currency_symbol) : that.currency_symbol != null)
            return false;
        if (space_around_symbol != null ? !space_around_symbol.equals(that.space_around_symbol) : that.space_around_symbol != null)
            return false;
        if (symbol_at_start != null ? !symbol_at_start.equals(that.symbol_at_start) : that.symbol_at_start != null)
            return false;
        if (thousand_symbol != null ? !thousand_symbol.equals(that.thousand_symbol) : that.thousand_symbol != null)
            return false;
        if (decimal_symbol != null ? !decimal_symbol.equals(that.decimal_symbol) : that.decimal_symbol != null)
            return false;
        if (decimal_places != null ? !decimal_places.equals(that.decimal_places) : that.decimal_places != null)
            return false;
        // Compared with ==, so the two fiscal months must be the same reference.
        return fiscal_year_start_month == that.fiscal_year_start_month;

    }

    /**
     * Hashes the same seven fields that equals compares, leaving out timezone to match.
     */
    @Override
    public int hashCode() {
        int result = currency_symbol != null ? currency_symbol.hashCode() : 0;
        result = 31 * result + (space_around_symbol != null ? space_around_symbol.hashCode() : 0);
        result = 31 * result + (symbol_at_start != null ? symbol_at_start.hashCode() : 0);
        result = 31 * result + (thousand_symbol != null ? thousand_symbol.hashCode() : 0);
        result = 31 * result + (decimal_symbol != null ? decimal_symbol.hashCode() : 0);
        result = 31 * result + (decimal_places != null ? decimal_places.hashCode() : 0);
        result = 31 * result + (fiscal_year_start_month != null ? fiscal_year_start_month.hashCode() : 0);
        return result;
    }
}
