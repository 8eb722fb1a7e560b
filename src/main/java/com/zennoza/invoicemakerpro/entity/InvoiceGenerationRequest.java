/*
 * Turns an Invoice plus settings into ready-to-print strings: per-line rows, subtotal, tax, amount
 * paid, totals, due date, currency symbol and display id. Every value is computed once, in the
 * constructor through createHelperObjects, from the invoice and settings passed in; the setters
 * replace the stored references but do not recompute the strings. Money is formatted with the
 * settings' currency locale but with the currency symbol blanked, and the symbol is exposed
 * separately through getCurrencySymbol.
 */
package com.zennoza.invoicemakerpro.entity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class InvoiceGenerationRequest
{

    /**
     * Formats quantities in the JVM default locale rather than the currency locale; hiding the
     * separator makes 3.0 print as 3 while 2.5 prints as 2.5.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat() {
        {
            setDecimalSeparatorAlwaysShown(false);
        }
    };

    private Invoice invoice;
    private InvoiceMakerSettings settings;
    private InvoiceStringKeyValues languageKeyValues;
    /**
     * Filled by createHelperObjects with one row per invoice item, in list order.
     */
    private List<SimpleInvoiceItem> simpleInvoiceItemList = new ArrayList<SimpleInvoiceItem>();
    private String invoiceSubtotal;
    private Double taxAmount;
    private String salesTax;
    private String total;
    private String currencySymbol;
    private String dueDate;
    private String displayInvoiceId;
    private String amountPaid;
    private String totalBeforePayments;
    /**
     * True only when the amount paid is above zero.
     */
    private boolean hasPaidSomething;

    /**
     * Needs non-null settings and an invoice with a non-null item list; as a side effect the
     * invoice's null amountPaid may be set to zero.
     */
    public InvoiceGenerationRequest(Invoice invoice, InvoiceMakerSettings settings, InvoiceStringKeyValues languageKeyValues)
    {
        //save objects
        this.invoice = invoice;
        this.settings = settings;
        this.languageKeyValues = languageKeyValues;

        //create helper objects
        createHelperObjects();
    }

    /**
     * Totals subtotal and tax in one pass over the items, like Invoice.calculatePretaxAmount and
     * calculateTaxAmount but taking the default rate from settings, while also building the row
     * list.
     */
    private void createHelperObjects()
    {
        //get the currency locale
        Locale currencyLocale = settings.getCurrencyLocale();

        //create a currency number format
        NumberFormat numberFormatter = NumberFormat.getCurrencyInstance(currencyLocale);
        // Same object as numberFormatter, so the symbol blanking below applies to every amount
        // formatted in this method.
        final NumberFormat finalNumberFormat = numberFormatter;

        //format currency numberFormatter
        DecimalFormatSymbols symbols = ((DecimalFormat)numberFormatter).getDecimalFormatSymbols();
        // With the symbol blank, a US locale prints 1234.56 as 1,234.56; the symbol is kept in
        // currencySymbol instead.
        symbols.setCurrencySymbol(""); //don't put currency symbol
        ((DecimalFormat)numberFormatter).setDecimalFormatSymbols(symbols);

        BigDecimal tax = new BigDecimal(0);
        BigDecimal subtotal = new BigDecimal(0);

        for (InvoiceItem invoiceItem : invoice.getInvoiceItems())
        {
            //calculate total cost of item
            BigDecimal totalItemCost = invoiceItem.getTotalCost();

            //add to list of simple items
            simpleInvoiceItemList.add(new SimpleInvoiceItem(
                    invoiceItem.getItemName(),
                    DECIMAL_FORMAT.format(invoiceItem.getQuantity()),
                    numberFormatter.format(invoiceItem.getItemCost().doubleValue()),
                    numberFormatter.format(totalItemCost.doubleValue())
            ));

            //add to subtotal
            subtotal = subtotal.add(totalItemCost);

            //check tax
            if(invoiceItem.getTaxable())
            {
                Double itemTaxRate = invoiceItem.getCustomTaxRate() == null ? settings.getDefaultTaxRate() : invoiceItem.getCustomTaxRate();
                tax = tax.add(invoiceItem.calculateTaxAmount(itemTaxRate));
            }

        }

        this.invoiceSubtotal = finalNumberFormat.format(subtotal.doubleValue());
        // Kept as a double for getTaxAmount; salesTax is formatted from this double rather than
        // from the BigDecimal.
        this.taxAmount = tax.doubleValue();
        this.salesTax = finalNumberFormat.format(taxAmount);

        // Currency.getInstance throws for a locale with no country, such as a language-only
        // locale, and the symbol then falls back to a question mark.
        try
        {
            Currency currency = Currency.getInstance(currencyLocale);
            this.currencySymbol = currency.getSymbol(currencyLocale);
        }
        catch (Exception e)
        {
            this.currencySymbol = "?";
        }

        // Writes zero back into the invoice so the arithmetic below never meets a null amount
        // paid.
        if(invoice.getAmountPaid() == null) invoice.setAmountPaid(BigDecimal.ZERO);
        double amountPaid = invoice.getAmountPaid().doubleValue();
        this.amountPaid = finalNumberFormat.format(amountPaid);
        this.hasPaidSomething = amountPaid > 0;

        // Subtotal plus tax; for subtotal 100, tax 8 and paid 50, this gives 108 and total below
        // gives 58. A payment above 108 makes total negative.
        double totalBeforePayments = subtotal.add(tax).doubleValue();
        this.totalBeforePayments = finalNumberFormat.format(totalBeforePayments);

        double total = subtotal.add(tax).subtract(invoice.getAmountPaid()).doubleValue();
        this.total = finalNumberFormat.format(total);

        // Full-style date, localized with the same locale used for currency.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, currencyLocale);
        this.dueDate = dateFormat.format(invoice.getDueDate());

        // Follows Invoice.makeInvoiceId, so a client is needed when the display id is blank or
        // numeric.
        this.displayInvoiceId = invoice.makeInvoiceId();

    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public InvoiceMakerSettings getSettings() {
        return settings;
    }

    public void setSettings(InvoiceMakerSettings settings) {
        this.settings = settings;
    }

    public InvoiceStringKeyValues getLanguageKeyValues() {
        return languageKeyValues;
    }

    public void setLanguageKeyValues(InvoiceStringKeyValues languageKeyValues) {
        this.languageKeyValues = languageKeyValues;
    }

    public List<SimpleInvoiceItem> getSimpleInvoiceItemList() {
        return simpleInvoiceItemList;
    }

    public String getInvoiceSubtotal() {
        return invoiceSubtotal;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public String getTotal() {
        return total;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDisplayInvoiceId() {
        return displayInvoiceId;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getTotalBeforePayments() {
        return totalBeforePayments;
    }
}
