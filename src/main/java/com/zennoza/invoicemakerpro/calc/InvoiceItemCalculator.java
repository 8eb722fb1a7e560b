/*
 * Derives per-item money figures for invoices and recurring invoices from string fields, using
 * BigDecimal with no final rounding. Quantities, rates and discounts that fail isNumericallyValid
 * count as zero rather than raising errors. The line amount feeds the tax methods, and the tax
 * methods feed the grand total. A compounded second tax first asks for the first tax, so a change
 * to the discount rules reaches every tax and total. The invoice and recurring-invoice variants
 * repeat the same steps over their own types.
 */
package com.zennoza.invoicemakerpro.calc;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.backend.TaxRate;

import java.math.BigDecimal;
import java.math.MathContext;

public class InvoiceItemCalculator {
    /**
     * The line amount is quantity × rate minus the item discount; for example, quantity 3, rate 10
     * and a dollar discount of 2 per unit give 30 − 6 = 24.
     */
    public static BigDecimal calculateInvoiceItemAmount(InvoiceItem invoiceItem) {
        BigDecimal quantity = CurrencyHelper.isNumericallyValid(invoiceItem.quantity) ?
                new BigDecimal(invoiceItem.quantity) : BigDecimal.ZERO;
        BigDecimal rate = CurrencyHelper.isNumericallyValid(invoiceItem.rate) ?
                new BigDecimal(invoiceItem.rate) : BigDecimal.ZERO;
        BigDecimal discount = calculateItemDiscount(invoiceItem);
        return quantity.multiply(rate).subtract(discount);
    }

    /**
     * Same steps as calculateInvoiceItemAmount, but the discount comes from
     * calculateRecurringItemDiscount.
     */
    public static BigDecimal calculateRecurringInvoiceItemAmount(RecurringInvoiceItem invoiceItem) {
        BigDecimal quantity = CurrencyHelper.isNumericallyValid(invoiceItem.quantity) ?
                new BigDecimal(invoiceItem.quantity) : BigDecimal.ZERO;
        BigDecimal rate = CurrencyHelper.isNumericallyValid(invoiceItem.rate) ?
                new BigDecimal(invoiceItem.rate) : BigDecimal.ZERO;
        BigDecimal discount = calculateRecurringItemDiscount(invoiceItem);
        return quantity.multiply(rate).subtract(discount);
    }

    /**
     * Applies the same rules as calculateItemDiscount, but to a recurring item.
     */
    public static BigDecimal calculateRecurringItemDiscount(RecurringInvoiceItem invoiceItem) {
        BigDecimal quantity = CurrencyHelper.isNumericallyValid(invoiceItem.quantity) ?
                new BigDecimal(invoiceItem.quantity) : BigDecimal.ZERO;
        BigDecimal rate = CurrencyHelper.isNumericallyValid(invoiceItem.rate) ?
                new BigDecimal(invoiceItem.rate) : BigDecimal.ZERO;
        if (Discount.Option.DISCOUNT_ITEMS == invoiceItem.invoice_discount_option && CurrencyHelper.isNumericallyValid(invoiceItem.discount_amount)) {
            if (invoiceItem.discount_type == Discount.Type.DOLLAR) {
                return new BigDecimal(invoiceItem.discount_amount).multiply(quantity);
            } else if (invoiceItem.discount_type == Discount.Type.PERCENT) {
                BigDecimal discount = new BigDecimal(invoiceItem.discount_amount).divide(new BigDecimal(100), MathContext.UNLIMITED);
                return quantity.multiply(rate).multiply(discount);
            } else {
                return BigDecimal.ZERO;
            }
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * A discount applies only when the option is DISCOUNT_ITEMS and the amount string passes
     * isNumericallyValid. Any other option, a null type or an unknown type yields zero.
     */
    public static BigDecimal calculateItemDiscount(InvoiceItem invoiceItem) {
        BigDecimal quantity = CurrencyHelper.isNumericallyValid(invoiceItem.quantity) ?
                new BigDecimal(invoiceItem.quantity) : BigDecimal.ZERO;
        BigDecimal rate = CurrencyHelper.isNumericallyValid(invoiceItem.rate) ?
                new BigDecimal(invoiceItem.rate) : BigDecimal.ZERO;
        if (Discount.Option.DISCOUNT_ITEMS == invoiceItem.invoice_discount_option && CurrencyHelper.isNumericallyValid(invoiceItem.discount_amount)) {
            if (invoiceItem.discount_type == Discount.Type.DOLLAR) {
                // A DOLLAR discount is per unit, so it scales with quantity: a discount of 2 with
                // quantity 3 removes 6.
                return new BigDecimal(invoiceItem.discount_amount).multiply(quantity);
            } else if (invoiceItem.discount_type == Discount.Type.PERCENT) {
                // Dividing by 100 always ends in a finite decimal, so UNLIMITED precision cannot
                // throw here. For example, 15 becomes 0.15, and quantity 3 at rate 10 then loses
                // 4.5.
                BigDecimal discount = new BigDecimal(invoiceItem.discount_amount).divide(new BigDecimal(100), MathContext.UNLIMITED);
                return quantity.multiply(rate).multiply(discount);
            } else {
                return BigDecimal.ZERO;
            }
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Zero is returned when isValidTaxRate rejects the rate, when apply_taxes is off on the
     * invoice, or when the item has not opted into that tax.
     */
    public static BigDecimal calculateTaxAmount(InvoiceItem item, Invoice invoice, TaxRate taxRate) {
        if (!InvoiceHelper.isValidTaxRate(taxRate) || !invoice.apply_taxes) {
            return BigDecimal.ZERO;
        }
        // Matching uses ==, so taxRate must be the very object held in tax_one or tax_two; an
        // equal copy counts as not applied.
        if (item.apply_tax_1 && taxRate == invoice.tax_one ||
                item.apply_tax_2 && taxRate == invoice.tax_two) {
            BigDecimal invoiceItemAmount = calculateInvoiceItemAmount(item);
            BigDecimal itemTotal;
            // Only a compounded second tax is charged on the amount plus the first tax. For
            // example, 100 with a 10% first tax and a 5% compounded second tax gives 10, then 110
            // × 0.05 = 5.5.
            if (Boolean.TRUE.equals(taxRate.compounded) && taxRate == invoice.tax_two) {
                // This recursive call returns zero when the item does not opt into tax one, and
                // compounding then has no effect.
                BigDecimal firstTierTaxes = calculateTaxAmount(item, invoice, invoice.tax_one);
                itemTotal = invoiceItemAmount.add(firstTierTaxes);
            } else {
                itemTotal = invoiceItemAmount;
            }
            String taxRateString = taxRate.tax_rate;
            BigDecimal hundred = new BigDecimal(100);
            // tax_rate is read as a percentage string, so '8.25' becomes 0.0825.
            BigDecimal percent = new BigDecimal(taxRateString).divide(hundred, MathContext.UNLIMITED);
            return itemTotal.multiply(percent);
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Mirror of the invoice overload for recurring items and recurring invoices, with the same
     * identity matching and compounding.
     */
    public static BigDecimal calculateTaxAmount(RecurringInvoiceItem item, RecurringInvoice invoice, TaxRate taxRate) {
        if (!InvoiceHelper.isValidTaxRate(taxRate) || !invoice.apply_taxes) {
            return BigDecimal.ZERO;
        }
        if (item.apply_tax_1 && taxRate == invoice.tax_one ||
                item.apply_tax_2 && taxRate == invoice.tax_two) {
            BigDecimal invoiceItemAmount = calculateRecurringInvoiceItemAmount(item);
            BigDecimal itemTotal;
            if (Boolean.TRUE.equals(taxRate.compounded) && taxRate == invoice.tax_two) {
                BigDecimal firstTierTaxes = calculateTaxAmount(item, invoice, invoice.tax_one);
                itemTotal = invoiceItemAmount.add(firstTierTaxes);
            } else {
                itemTotal = invoiceItemAmount;
            }
            String taxRateString = taxRate.tax_rate;
            BigDecimal hundred = new BigDecimal(100);
            BigDecimal percent = new BigDecimal(taxRateString).divide(hundred, MathContext.UNLIMITED);
            return itemTotal.multiply(percent);
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Adds to the line amount each tax that is both set on the invoice and opted into by the item;
     * in the compounded case, 100 + 10 + 5.5 = 115.5. Each tax still comes out as zero when
     * apply_taxes is off.
     */
    public static BigDecimal calculateItemGrandTotal(InvoiceItem item, Invoice invoice) {
        BigDecimal invoiceItemAmount = calculateInvoiceItemAmount(item);
        if (invoice.tax_one != null && item.apply_tax_1 &&
                invoice.tax_two != null && item.apply_tax_2) {
            BigDecimal taxOneAmount = calculateTaxAmount(item, invoice, invoice.tax_one);
            BigDecimal taxTwoAmount = calculateTaxAmount(item, invoice, invoice.tax_two);
            return invoiceItemAmount.add(taxOneAmount).add(taxTwoAmount);
        } else if (invoice.tax_one != null && item.apply_tax_1) {
            BigDecimal taxOneAmount = calculateTaxAmount(item, invoice, invoice.tax_one);
            return invoiceItemAmount.add(taxOneAmount);
        } else if (invoice.tax_two != null && item.apply_tax_2) {
            BigDecimal taxTwoAmount = calculateTaxAmount(item, invoice, invoice.tax_two);
            return invoiceItemAmount.add(taxTwoAmount);
        } else {
            return invoiceItemAmount;
        }
    }

    public static BigDecimal calculateRealInvoiceItemRate(InvoiceItem item) {
        return calculateRealRate(item.rate, item.discount_amount, item.invoice_discount_option, item.discount_type);
    }

    public static BigDecimal calculateRealRecurringInvoiceItemRate(RecurringInvoiceItem item) {
        return calculateRealRate(item.rate, item.discount_amount, item.invoice_discount_option, item.discount_type);
    }

    /**
     * Returns the effective unit rate after an item discount; an invalid rate gives zero whatever
     * the discount.
     */
    public static BigDecimal calculateRealRate(String rate, String discountAmount,
                                               Discount.Option option, Discount.Type type) {
        if (CurrencyHelper.isNumericallyValid(rate)) {
            BigDecimal itemRate = new BigDecimal(rate);
            // Unlike calculateItemDiscount, this method treats any non-null type other than DOLLAR
            // as a percentage.
            if (option == Discount.Option.DISCOUNT_ITEMS && CurrencyHelper.isNumericallyValid(discountAmount) && type != null) {
                BigDecimal discountValue = new BigDecimal(discountAmount);
                if (type == Discount.Type.DOLLAR) {
                    return itemRate.subtract(discountValue);
                } else  {
                    // DECIMAL32 keeps 7 significant digits, so 12.3456789% becomes 0.1234568,
                    // unlike the UNLIMITED divide used for line discounts. For example, 10% off a
                    // rate of 50 gives 45.0.
                    BigDecimal percent = discountValue.divide(new BigDecimal(100), MathContext.DECIMAL32);
                    return itemRate.subtract(itemRate.multiply(percent));
                }
            } else {
                return itemRate;
            }
        } else {
            return BigDecimal.ZERO;
        }
    }
}
