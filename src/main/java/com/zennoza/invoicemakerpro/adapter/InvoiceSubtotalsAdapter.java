/*
 * Turns an invoice snapshot into the label and amount lines of its totals block, each formatted
 * with the company's currency configuration. Subtotal and grand total lines are always present; a
 * single Taxes line appears when there are tax amounts, a shipping line when shipping is enabled
 * with a valid amount, and a balance due line only for documents of type INVOICE.
 */
package com.zennoza.invoicemakerpro.adapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.Invoice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvoiceSubtotalsAdapter extends SubtotalsAdapter {

    /**
     * Read once from the company at construction, so later changes to the company's currency
     * settings are not picked up by this adapter.
     */
    private final CurrencyConfiguration mCurrencyConfiguration;

    public InvoiceSubtotalsAdapter(Company company, DatabaseReference ref) {
        super(ref);
        mCurrencyConfiguration = company.currency_configuration;
    }

    @Override
    public List<SubtotalLine> onLinesNeeded(DataSnapshot dataSnapshot) {
        Invoice invoice = dataSnapshot.getValue(Invoice.class);

        List<SubtotalLine> subtotalLines = new ArrayList<>();
        subtotalLines.add(new SubtotalLine(R.color.key_value_view_key_color, InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.subtotal_word), CurrencyHelper.formatCurrency(mCurrencyConfiguration, new BigDecimal(invoice.subtotal))));

        if (invoice.tax_amounts != null && !invoice.tax_amounts.isEmpty()) {
            // Per-tax amounts are stored as strings and summed into one line: entries of 1.50 and
            // 0.25 show as a single Taxes line of 1.75.
            BigDecimal totalTax = BigDecimal.ZERO;
            for (String taxId : invoice.tax_amounts.keySet()) {
                String taxAmount = invoice.tax_amounts.get(taxId);
                totalTax = totalTax.add(new BigDecimal(taxAmount));
            }
            subtotalLines.add(new SubtotalLine(R.color.key_value_view_key_color, InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.taxes), CurrencyHelper.formatCurrency(mCurrencyConfiguration, totalTax)));
        }

        // Both the flag and a numerically valid amount are needed; otherwise no shipping line is
        // added.
        if (invoice.enable_shipping_handling && CurrencyHelper.isNumericallyValid(invoice.shipping_amount)) {
            subtotalLines.add(new SubtotalLine(R.color.key_value_view_key_color, InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.shipping_handling_word), CurrencyHelper.formatCurrency(mCurrencyConfiguration, new BigDecimal(invoice.shipping_amount))));
        }

        subtotalLines.add(new SubtotalLine(R.color.key_value_view_key_color, InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.grand_total_word), CurrencyHelper.formatCurrency(mCurrencyConfiguration, new BigDecimal(invoice.grand_total))));

        if (invoice.type == Invoice.Type.INVOICE) {
            BigDecimal balance_due = BigDecimal.ZERO;
            // A balance_due that fails isNumericallyValid is shown as zero rather than dropping
            // the line.
            if (CurrencyHelper.isNumericallyValid((invoice.balance_due))) {
                balance_due = new BigDecimal(invoice.balance_due);
            }
            subtotalLines.add(new SubtotalLine(R.color.key_value_view_key_color, InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.balance_due), CurrencyHelper.formatCurrency(mCurrencyConfiguration, balance_due)));
        }

        return subtotalLines;
    }
}
