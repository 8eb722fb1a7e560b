/*
 * Summary of a single fiscal year: invoice count, sale figures as strings, the start and end month
 * and year, graph references, and per-quarter figures for tax, revenue, expenses, tips, shipping
 * and payment fees. The total methods add up the four quarterly totals for one category as
 * BigDecimal, so no precision is lost in the sum.
 */
package com.zennoza.invoicemakerpro.backend;

import java.math.BigDecimal;

public class FiscalYearData {
    public Integer invoice_count;
    /**
     * Money amounts here are strings rather than numbers, unlike the BigDecimal totals computed
     * below.
     */
    public String largest_sale;
    public String average_sale;
    public String total_sales;
    public Integer start_month;
    public Integer end_month;
    public Integer start_year;
    public Integer end_year;
    public String client_revenue_graph;
    public String monthly_revenue_graph;
    public String monthly_expenses_graph;
    public String shipping_graph;
    public QuarterlyTax quarter_one_tax;
    public QuarterlyTax quarter_two_tax;
    public QuarterlyTax quarter_three_tax;
    public QuarterlyTax quarter_four_tax;
    public QuarterlyFinancial quarter_one_revenue;
    public QuarterlyFinancial quarter_two_revenue;
    public QuarterlyFinancial quarter_three_revenue;
    public QuarterlyFinancial quarter_four_revenue;
    public QuarterlyFinancial quarter_one_expenses;
    public QuarterlyFinancial quarter_two_expenses;
    public QuarterlyFinancial quarter_three_expenses;
    public QuarterlyFinancial quarter_four_expenses;
    public QuarterlyFinancial quarter_one_tips;
    public QuarterlyFinancial quarter_two_tips;
    public QuarterlyFinancial quarter_three_tips;
    public QuarterlyFinancial quarter_four_tips;
    public QuarterlyFinancial quarter_one_shipping;
    public QuarterlyFinancial quarter_two_shipping;
    public QuarterlyFinancial quarter_three_shipping;
    public QuarterlyFinancial quarter_four_shipping;
    public QuarterlyFinancial quarter_one_wepay_fees;
    public QuarterlyFinancial quarter_two_wepay_fees;
    public QuarterlyFinancial quarter_three_wepay_fees;
    public QuarterlyFinancial quarter_four_wepay_fees;

    /**
     * Returns zero when any of the four tip quarters is null rather than summing only part of the
     * year; otherwise it adds quarter one to quarter four in order, for example 10 + 0 + 5.50 +
     * 4.50 = 20.00.
     */
    public BigDecimal tipsTotal() {
        if (quarter_one_tips == null || quarter_two_tips == null || quarter_three_tips == null || quarter_four_tips == null) {
            return BigDecimal.ZERO;
        }
        return quarter_one_tips.total().add(quarter_two_tips.total()).add(quarter_three_tips.total()).add(quarter_four_tips.total());
    }

    /**
     * Expects all four shipping quarters to be set, since total() is called on each one with no
     * null check.
     */
    public BigDecimal shippingTotal() {
        return quarter_one_shipping.total().add(quarter_two_shipping.total()).add(quarter_three_shipping.total()).add(quarter_four_shipping.total());
    }

    /**
     * Follows the same all-or-zero rule as tipsTotal, so one missing quarter gives zero rather
     * than three quarters summed.
     */
    public BigDecimal expensesTotal() {
        if (quarter_one_expenses == null || quarter_two_expenses == null || quarter_three_expenses == null || quarter_four_expenses == null) {
            return BigDecimal.ZERO;
        }
        return quarter_one_expenses.total().add(quarter_two_expenses.total()).add(quarter_three_expenses.total()).add(quarter_four_expenses.total());
    }

    /**
     * Like shippingTotal, this calls total() on each fee quarter directly, so all four must be
     * present.
     */
    public BigDecimal wePayFeeTotal() {
        return quarter_one_wepay_fees.total().add(quarter_two_wepay_fees.total()).add(quarter_three_wepay_fees.total()).add(quarter_four_wepay_fees.total());

    }
}
