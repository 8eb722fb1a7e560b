/*
 * Immutable set of eleven label strings printed on invoices and estimates, such as headings and
 * column titles. They are fixed at construction and read back through getters. ENGLISH supplies
 * the built-in labels, and other label sets are built by passing strings in the same constructor
 * order.
 */
package com.zennoza.invoicemakerpro.entity;

import java.io.Serializable;

public class InvoiceStringKeyValues implements Serializable
{
    /**
     * Shared constant. Every field is final and there are no setters, so handing it out does not
     * let callers change it.
     */
    public static final InvoiceStringKeyValues ENGLISH = new InvoiceStringKeyValues("Invoice", "Estimate", "Prepared For", "Bill To","Item Description",
            "Quantity", "Unit Price", "Subtotal", "Sales Tax", "Total", "Payments");

    private final String invoice;
    private final String estimate;
    private final String preparedFor;
    private final String billTo;
    private final String description;
    private final String quantity;
    private final String unitPrice;
    private final String subtotal;
    private final String salesTax;
    private final String total;
    private final String payments;

    /**
     * All parameters are positional Strings, so their order must match the fields. No argument is
     * checked for null.
     */
    public InvoiceStringKeyValues(String invoiceText, String estimateText, String preparedForText, String billToText, String descriptionText,
                                  String quantityText, String unitPriceText, String subtotalText, String salesTaxText, String totalText, String paymentsString)
    {
        this.invoice = invoiceText;
        this.estimate = estimateText;
        this.preparedFor = preparedForText;
        this.billTo = billToText;
        this.description = descriptionText;
        this.quantity = quantityText;
        this.unitPrice = unitPriceText;
        this.subtotal = subtotalText;
        this.salesTax = salesTaxText;
        this.total = totalText;
        this.payments = paymentsString;
    }

    public String getBillTo() {
        return billTo;
    }

    public String getDescription() {
        return description;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public String getTotal() {
        return total;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getEstimate() {
        return estimate;
    }

    public String getPreparedFor() {
        return preparedFor;
    }

	/**
	 * This is the only getter with a fallback: a null payments label yields "Payment" so a heading
	 * still prints. Every other getter returns null as stored.
	 */
	public String getPayments() {
		return payments == null ? "Payment" : payments;
	}
}
