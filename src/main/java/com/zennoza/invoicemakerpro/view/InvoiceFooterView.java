/*
 * Shows an invoice's footer totals. onInvoiceUpdated turns a database snapshot into an Invoice,
 * finds the owning company from the snapshot's parent key to get its currency settings, and writes
 * each formatted amount into its text view. The constructor must inflate the layout and bind the
 * fields before any update arrives, because every update writes into those fields. The four
 * container fields carry annotations naming the invoice fields their visibility is tied to;
 * nothing in this class sets that visibility itself. onConnectionUpdated separately switches the
 * flipper between its connected and disconnected children.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityString;

import java.math.BigDecimal;

public class InvoiceFooterView extends FrameLayout {

    /**
     * Child 0 is shown while connected and child 1 otherwise, so the layout must keep its children
     * in that order.
     */
    @BindView(R.id.invoice_footer_flipper) ViewFlipper mFooterFlipper;
    @BindView(R.id.invoice_footer_subtotal_amount) TextView mSubtotalAmount;
    @BindView(R.id.invoice_footer_parts_subtotal_amount) TextView mPartsSubtotal;
    @BindView(R.id.invoice_footer_labor_subtotal_amount) TextView mLaborSubtotal;
    @BindView(R.id.invoice_footer_grand_total_amount) TextView mGrandTotal;
    @BindView(R.id.invoice_footer_payments_amount) TextView mPayments;
    @BindView(R.id.invoice_footer_shipping_amount) TextView mShippingAmount;
    @BindView(R.id.invoice_footer_new_tax_amount) TextView mTaxAmount;

    @FiremapVisibilityString(firebasePath = "type", visibleIfValueIs = "INVOICE")
    @BindView(R.id.invoice_footer_payments_container) LinearLayout mPaymentsContainer;
    @FiremapVisibilityBoolean(firebasePath = "enable_shipping_handling")
    @BindView(R.id.invoice_footer_shipping_container) LinearLayout mShippingHandlingContainer;
    /**
     * Uses the same flag as the subtotal row below, but that one is inverted, so the split parts
     * and labor subtotals and the single subtotal row belong to opposite values of
     * separate_parts_labor.
     */
    @FiremapVisibilityBoolean(firebasePath = "separate_parts_labor")
    @BindView(R.id.invoice_footer_subtotals_container) LinearLayout mPartsLaborSubtotalsContainer;
    @FiremapVisibilityBoolean(firebasePath = "separate_parts_labor", inverted = true)
    @BindView(R.id.invoice_footer_subtotal_row) LinearLayout mSubtotalRow;

    public InvoiceFooterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated layout its child, and ButterKnife.bind then
        // searches that layout by id; binding before inflating would find no views.
        LayoutInflater.from(context).inflate(R.layout.view_invoice_footer, this, true);
        ButterKnife.bind(this);
    }

    @FiremapRootMethod
    public void onInvoiceUpdated(DataSnapshot dataSnapshot) {
        Invoice invoice = dataSnapshot.getValue(Invoice.class);
        String companyId = dataSnapshot.getRef().getParent().getKey();
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId);
        CurrencyConfiguration currencyConfiguration = company.currency_configuration;
        // A null amount shows as zero; any other string goes to new BigDecimal, which throws
        // NumberFormatException for text that is not a number, including an empty string.
        mPartsSubtotal.setText(CurrencyHelper
                .formatCurrency(currencyConfiguration,
                        invoice.parts_subtotal == null ? BigDecimal.ZERO : new BigDecimal(invoice.parts_subtotal)));
        mLaborSubtotal.setText(CurrencyHelper
                .formatCurrency(currencyConfiguration,
                        invoice.labor_subtotal == null ? BigDecimal.ZERO : new BigDecimal(invoice.labor_subtotal)));
        mSubtotalAmount.setText(CurrencyHelper
                .formatCurrency(currencyConfiguration,
                        invoice.subtotal == null ? BigDecimal.ZERO : new BigDecimal(invoice.subtotal)));
        // Tax is a sum. With no entity_version it adds the two legacy totals and skips null or
        // empty ones, so "1.50" and "" give 1.50. With a version it adds every value in
        // tax_amounts, so {a: "2.00", b: "0.75"} gives 2.75, and a null or empty map leaves zero.
        BigDecimal taxAmount = BigDecimal.ZERO;
        if (invoice.entity_version == null) {
            if (!TextUtils.isEmpty(invoice.total_tax1_amount)) {
                taxAmount = taxAmount.add(new BigDecimal(invoice.total_tax1_amount));
            }
            if (!TextUtils.isEmpty(invoice.total_tax2_amount)) {
                taxAmount = taxAmount.add(new BigDecimal(invoice.total_tax2_amount));
            }

        } else if (invoice.entity_version != null && invoice.tax_amounts != null && !invoice.tax_amounts.isEmpty()) {
            for (String taxId : invoice.tax_amounts.keySet()) {
                taxAmount = taxAmount.add(new BigDecimal(invoice.tax_amounts.get(taxId)));
            }
        }

        mTaxAmount.setText(CurrencyHelper
                .formatCurrency(currencyConfiguration, taxAmount));
        mGrandTotal.setText(CurrencyHelper
                .formatCurrency(currencyConfiguration,
                        invoice.grand_total == null ? BigDecimal.ZERO : new BigDecimal(invoice.grand_total)));
        mPayments.setText(CurrencyHelper
                .formatCurrency(currencyConfiguration,
                        invoice.amount_paid == null ? BigDecimal.ZERO : new BigDecimal(invoice.amount_paid)));
        // Shipping uses isEmpty where the fields above check only null, so an empty string also
        // shows as zero instead of failing to parse.
        mShippingAmount.setText(CurrencyHelper
                .formatCurrency(currencyConfiguration,
                        TextUtils.isEmpty(invoice.shipping_amount) ? BigDecimal.ZERO : new BigDecimal(invoice.shipping_amount)));
    }

    public void onConnectionUpdated(boolean connected) {
        mFooterFlipper.setDisplayedChild(connected ? 0 : 1);
    }
}
