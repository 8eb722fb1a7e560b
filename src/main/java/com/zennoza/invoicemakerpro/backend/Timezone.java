/*
 * Fixed list of selectable time zone choices, each named by region.
 */
package com.zennoza.invoicemakerpro.backend;

public enum Timezone {
    AMERICA_NY,
    AMERICA_CHICAGO,
    AMERICA_PHOENIX,
    AMERICA_LA,
    EUROPE_LONDON,
    EUROPE_BERLIN,
    EUROPE_MOSCOW,
    AUSTRALIA_SYDNEY,
    BRAZIL_EAST,
    EUROPE_ROME,
    EUROPE_PARIS,
    AFRICA_JOHANNESBURG
}
