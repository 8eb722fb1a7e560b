/*
 * Builds the subtotal lines shown for a recurring invoice from its database snapshot. Each time
 * the base adapter receives data, it calls onLinesNeeded. That method deserializes the invoice and
 * returns, in order, the subtotal, optional taxes, optional shipping and the grand total. Every
 * line is formatted with the currency configuration of the company given at construction.
 */
package com.zennoza.invoicemakerpro.adapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecurringSubtotalsAdapter extends SubtotalsAdapter{

    private final Company mCompany;

    public RecurringSubtotalsAdapter(Company company, DatabaseReference ref) {
        super(ref);
        this.mCompany = company;
    }

    @Override
    public List<SubtotalLine> onLinesNeeded(DataSnapshot dataSnapshot) {
        RecurringInvoice invoice = dataSnapshot.getValue(RecurringInvoice.class);
        List<SubtotalLine> lines = new ArrayList<>();
        lines.add(new SubtotalLine(R.color.key_value_view_key_color, InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.subtotal_word),
                CurrencyHelper.formatCurrency(mCompany.currency_configuration,new BigDecimal(invoice.subtotal))));
        // Taxes appear as one summed line and only when tax_amounts has entries: amounts "1.50"
        // and "0.25" give a single taxes line of 1.75 before formatting.
        if (invoice.tax_amounts != null && !invoice.tax_amounts.isEmpty()) {
            BigDecimal totalTax = BigDecimal.ZERO;
            for (String key : invoice.tax_amounts.keySet()) {
                totalTax = totalTax.add(new BigDecimal(invoice.tax_amounts.get(key)));
            }
            lines.add(new SubtotalLine(R.color.key_value_view_key_color,InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.taxes),
                    CurrencyHelper.formatCurrency(mCompany.currency_configuration,totalTax)
            ));
        }
        // Shipping needs both the enable flag and an amount that CurrencyHelper accepts as
        // numeric; otherwise no shipping line is added.
        if (invoice.enable_shipping_handling && CurrencyHelper.isNumericallyValid(invoice.shipping_amount)) {
            lines.add(new SubtotalLine(R.color.key_value_view_key_color,InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.shipping_handling_word),
                    CurrencyHelper.formatCurrency(mCompany.currency_configuration,new BigDecimal(invoice.shipping_amount)
            )));
        }
        // The grand total line is always added last.
        lines.add(new SubtotalLine(R.color.key_value_view_key_color,InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.grand_total_word),
                CurrencyHelper.formatCurrency(mCompany.currency_configuration,new BigDecimal(invoice.grand_total))));

        return lines;
    }
}
