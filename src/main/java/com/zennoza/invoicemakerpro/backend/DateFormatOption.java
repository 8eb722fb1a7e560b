/*
 * Fixed set of named regional date format choices, with no data or behavior of its own.
 */
package com.zennoza.invoicemakerpro.backend;

public enum DateFormatOption {
    US,
    UK,
    GERMANY,
    NORWAY,
    ITALY,
    FRANCE,
    JAPAN,
    CHINA,
    CANADA,
    AUSTRALIA,
    SOUTH_AFRICA,
    NETHERLANDS,
    RUSSIA,
    IRELAND,
    SPANISH,
    BRAZIL
}
