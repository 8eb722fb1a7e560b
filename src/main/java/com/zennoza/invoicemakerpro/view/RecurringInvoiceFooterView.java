/*
 * Shows the money totals of a recurring invoice in a footer. When a database snapshot arrives,
 * onInvoiceUpdated reads it as a RecurringInvoice and looks up the currency settings of the
 * company that owns it. It then writes the formatted parts, labor, combined subtotal, tax,
 * shipping and grand total amounts into the bound text views. onConnectionUpdated switches the
 * footer flipper between its connected and offline children. The three layout fields carry
 * annotations that tie their visibility to invoice flags.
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
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;

import java.math.BigDecimal;

public class RecurringInvoiceFooterView extends FrameLayout {

    /**
     * Child 0 is shown while connected and child 1 while offline; onConnectionUpdated relies on
     * this order.
     */
    @BindView(R.id.recurring_invoice_footer_flipper) ViewFlipper mFooterFlipper;

    @BindView(R.id.recurring_invoice_footer_subtotal_amount) TextView mSubtotalAmount;

    @BindView(R.id.recurring_invoice_footer_parts_subtotal_amount) TextView mPartsSubtotal;

    @BindView(R.id.recurring_invoice_footer_labor_subtotal_amount) TextView mLaborSubtotal;

    @BindView(R.id.recurring_invoice_footer_grand_total_amount) TextView mGrandTotal;

    @BindView(R.id.recurring_invoice_footer_shipping_amount) TextView mShippingAmount;

    @BindView(R.id.recurring_invoice_footer_tax_amount) TextView mTaxAmount;

    /**
     * Visibility is linked to the invoice's enable_shipping_handling flag through the annotation,
     * not through code in this class.
     */
    @BindView(R.id.recurring_invoice_footer_shipping_container)
    @FiremapVisibilityBoolean(firebasePath = "enable_shipping_handling")
    LinearLayout mShippingHandlingContainer;

    /**
     * This container and mSubtotalRow both read separate_parts_labor, and only the row sets
     * inverted = true.
     */
    @BindView(R.id.recurring_invoice_footer_subtotals_container)
    @FiremapVisibilityBoolean(firebasePath = "separate_parts_labor")
    LinearLayout mPartsLaborSubtotalsContainer;

    @BindView(R.id.recurring_invoice_footer_subtotal_row)
    @FiremapVisibilityBoolean(firebasePath = "separate_parts_labor", inverted = true)
    LinearLayout mSubtotalRow;

    /**
     * This is the only constructor, so the view can be built only with attributes, as when it is
     * inflated from a layout file.
     */
    public RecurringInvoiceFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating must come before binding, because ButterKnife.bind looks up child views by id
        // and needs them to exist already.
        LayoutInflater.from(context).inflate(R.layout.view_recurring_invoice_footer, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The annotation marks this as the method that receives the whole invoice snapshot; every
     * amount is recomputed on each call.
     */
    @FiremapRootMethod
    public void onInvoiceUpdated(DataSnapshot snapshot) {
        RecurringInvoice invoice = snapshot.getValue(RecurringInvoice.class);
        // The owning company id is the key of the snapshot's parent node, so the invoice must sit
        // directly under its company's node.
        String companyId = snapshot.getRef().getParent().getKey();
        // The company is read from the application-wide cache, so it has to be cached before an
        // invoice update arrives.
        CurrencyConfiguration config = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId).currency_configuration;

        // A null subtotal field is shown as zero rather than left blank.
        mPartsSubtotal.setText(CurrencyHelper.formatCurrency(config, invoice.parts_subtotal == null ? BigDecimal.ZERO : new BigDecimal(invoice.parts_subtotal)));
        mLaborSubtotal.setText(CurrencyHelper.formatCurrency(config, invoice.labor_subtotal == null ? BigDecimal.ZERO : new BigDecimal(invoice.labor_subtotal)));
        mSubtotalAmount.setText(CurrencyHelper.formatCurrency(config, invoice.subtotal == null ? BigDecimal.ZERO : new BigDecimal(invoice.subtotal)));

        BigDecimal taxAmount = BigDecimal.ZERO;
        // A missing entity_version means the legacy format with two fixed tax fields, where an
        // empty field adds nothing; for example, "1.50" and "2.25" give 3.75.
        if (invoice.entity_version == null) {
            if (!TextUtils.isEmpty(invoice.total_tax1_amount)) {
                taxAmount = taxAmount.add(new BigDecimal(invoice.total_tax1_amount));
            }

            if (!TextUtils.isEmpty(invoice.total_tax2_amount)) {
                taxAmount = taxAmount.add(new BigDecimal(invoice.total_tax2_amount));
            }
        } else if (invoice.entity_version != null && invoice.tax_amounts != null && !invoice.tax_amounts.isEmpty()) {
            // In the versioned format each entry of the tax_amounts map is added, whatever its id;
            // for example, two entries of "0.40" and "1.10" give 1.50.
            for (String taxId : invoice.tax_amounts.keySet()) {
                taxAmount = taxAmount.add(new BigDecimal(invoice.tax_amounts.get(taxId)));
            }
        }
        mTaxAmount.setText(CurrencyHelper.formatCurrency(config, taxAmount));
        // Grand total and shipping use an emptiness check, so both null and "" show as zero.
        mGrandTotal.setText(CurrencyHelper.formatCurrency(config, TextUtils.isEmpty(invoice.grand_total) ? BigDecimal.ZERO : new BigDecimal(invoice.grand_total)));
        mShippingAmount.setText(CurrencyHelper.formatCurrency(config, TextUtils.isEmpty(invoice.shipping_amount) ? BigDecimal.ZERO : new BigDecimal(invoice.shipping_amount)));
    }

    public void onConnectionUpdated(boolean isConnected) {
        // The flipper shows child 0 when connected and child 1 otherwise.
        mFooterFlipper.setDisplayedChild(isConnected ? 0 : 1);
    }
}
