/*
 * Per-month tax lists for three months of a quarter, plus total_month_taxes, which this class
 * stores but never computes.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.List;

public class QuarterlyTax {
    public List<MonthTax> month_one_taxes;
    public Month month_one;
    public int month_one_year;

    public List<MonthTax> month_two_taxes;
    public Month month_two;
    public int month_two_year;

    public List<MonthTax> month_three_taxes;
    public Month month_three;
    public int month_three_year;

    public List<MonthTax> total_month_taxes;
}
