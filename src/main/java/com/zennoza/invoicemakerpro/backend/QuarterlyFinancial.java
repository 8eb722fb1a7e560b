/*
 * Revenue for three months of a quarter, each a string amount with its month and year.
 */
package com.zennoza.invoicemakerpro.backend;

import java.math.BigDecimal;

public class QuarterlyFinancial {
    public String month_one_revenue;
    public Month month_one;
    public int month_one_year;

    public String month_two_revenue;
    public Month month_two;
    public int month_two_year;

    public String month_three_revenue;
    public Month month_three;
    public int month_three_year;

    /**
     * Parses each revenue string as BigDecimal and sums them, so "100.50", "200" and "0.25" give
     * 300.75; a null or non-numeric string throws.
     */
    public BigDecimal total() {
        return new BigDecimal(month_one_revenue).add(new BigDecimal(month_two_revenue).add(new BigDecimal(month_three_revenue)));
    }
}
