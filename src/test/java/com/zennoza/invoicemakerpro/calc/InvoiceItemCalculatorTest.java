/*
 * Checks InvoiceItemCalculator's per-item arithmetic on hand-built items and tax rates: line
 * amounts under percent, per-unit and disabled discounts, zero for unparseable numbers, and a
 * compounded second tax. Every check compares with compareTo against a BigDecimal, so a result
 * such as 27.00 still matches 27 whatever its scale, which equals would reject.
 */
package com.zennoza.invoicemakerpro.calc;

import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.TaxRate;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

public class InvoiceItemCalculatorTest {

    /**
     * Builds an item with both taxes off, so amounts contain no tax; a null discount type also
     * sets the item's discount option to NO_DISCOUNTS.
     */
    private static InvoiceItem item(String quantity, String rate, Discount.Type type, String discount) {
        InvoiceItem item = new InvoiceItem();
        item.quantity = quantity;
        item.rate = rate;
        item.discount_type = type;
        item.discount_amount = discount;
        item.invoice_discount_option = type == null ? Discount.Option.NO_DISCOUNTS : Discount.Option.DISCOUNT_ITEMS;
        item.apply_tax_1 = false;
        item.apply_tax_2 = false;
        return item;
    }

    private static TaxRate tax(String name, String rate, boolean compounded) {
        TaxRate taxRate = new TaxRate();
        taxRate.tax_name = name;
        taxRate.tax_rate = rate;
        taxRate.compounded = compounded;
        return taxRate;
    }

    @Test
    public void itemDiscountsArePerUnitOrPercent() {
        // 3 × 10.00 = 30, less 10 percent, gives 27.
        assertEquals(0, new BigDecimal("27").compareTo(
                InvoiceItemCalculator.calculateInvoiceItemAmount(item("3", "10.00", Discount.Type.PERCENT, "10"))));
        // DOLLAR takes 2 off each unit: (10 − 2) × 3 = 24, not 30 − 2 = 28.
        assertEquals(0, new BigDecimal("24").compareTo(
                InvoiceItemCalculator.calculateInvoiceItemAmount(item("3", "10.00", Discount.Type.DOLLAR, "2"))));
        // Same discount fields, but with NO_DISCOUNTS they are ignored, leaving 3 × 10 = 30.
        InvoiceItem off = item("3", "10.00", Discount.Type.DOLLAR, "2");
        off.invoice_discount_option = Discount.Option.NO_DISCOUNTS;
        assertEquals(0, new BigDecimal("30").compareTo(InvoiceItemCalculator.calculateInvoiceItemAmount(off)));
    }

    @Test
    public void invalidQuantityOrRateCountsAsZero() {
        assertEquals(0, BigDecimal.ZERO.compareTo(
                InvoiceItemCalculator.calculateInvoiceItemAmount(item("abc", "10", null, null))));
        assertEquals(0, BigDecimal.ZERO.compareTo(
                InvoiceItemCalculator.calculateRealRate("", "5", Discount.Option.DISCOUNT_ITEMS, Discount.Type.DOLLAR)));
        // A rate of 10 less 12.5 percent: 10 × 0.875 = 8.75.
        assertEquals(0, new BigDecimal("8.75").compareTo(
                InvoiceItemCalculator.calculateRealRate("10", "12.5", Discount.Option.DISCOUNT_ITEMS, Discount.Type.PERCENT)));
    }

    @Test
    public void compoundedSecondTaxIncludesTheFirst() {
        Invoice invoice = new Invoice();
        invoice.apply_taxes = true;
        invoice.tax_one = tax("GST", "5", false);
        invoice.tax_two = tax("PST", "10", true);
        InvoiceItem item = item("1", "100", null, null);
        item.apply_tax_1 = true;
        item.apply_tax_2 = true;
        // PST is compounded, so it is taken on 100 plus the 5 GST: 10% of 105 = 10.5, and the
        // total is 100 + 5 + 10.5 = 115.5.
        assertEquals(0, new BigDecimal("10.5").compareTo(
                InvoiceItemCalculator.calculateTaxAmount(item, invoice, invoice.tax_two)));
        assertEquals(0, new BigDecimal("115.5").compareTo(
                InvoiceItemCalculator.calculateItemGrandTotal(item, invoice)));
        // A blank tax name yields zero tax, even though the rate and the item's flag are still
        // set.
        invoice.tax_one.tax_name = "";
        assertEquals(0, BigDecimal.ZERO.compareTo(
                InvoiceItemCalculator.calculateTaxAmount(item, invoice, invoice.tax_one)));
    }
}
