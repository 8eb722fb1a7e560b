/*
 * The twelve calendar months in order, so ordinal() runs from 0 to 11.
 */
package com.zennoza.invoicemakerpro.backend;

public enum Month {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER
}
