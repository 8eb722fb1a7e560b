/*
 * Binds all seven views of an invoice list row into an InvoiceViewHolder by id from the row's
 * view, and clears them on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class InvoiceViewHolder_ViewBinding implements Unbinder {
    private InvoiceViewHolder target;

    /**
     * The source is the row view handed to the holder, not the holder itself.
     */
    public InvoiceViewHolder_ViewBinding(InvoiceViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or its view has the wrong type, naming the field
        // in the message.
        target.mId = Utils.findRequiredViewAsType(source, R.id.invoice_list_item_invoice_id, "field 'mId'", TextView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.invoice_list_item_card, "field 'mCardView'", MaterialCardView.class);
        target.mInvoiceDate = Utils.findRequiredViewAsType(source, R.id.invoice_list_item_invoice_date, "field 'mInvoiceDate'", TextView.class);
        target.mClientName = Utils.findRequiredViewAsType(source, R.id.invoice_list_item_client_name, "field 'mClientName'", TextView.class);
        target.mGrandTotal = Utils.findRequiredViewAsType(source, R.id.invoice_list_item_grand_total, "field 'mGrandTotal'", TextView.class);
        target.mBalanceDue = Utils.findRequiredViewAsType(source, R.id.invoice_list_item_balance_due, "field 'mBalanceDue'", TextView.class);
        target.mFrameRoot = Utils.findRequiredViewAsType(source, R.id.invoice_list_item_frame_root, "field 'mFrameRoot'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        InvoiceViewHolder target = this.target;
        // Unbinding twice reaches this throw, because the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null, so the holder no longer refers to its row views.
        target.mId = null;
        target.mCardView = null;
        target.mInvoiceDate = null;
        target.mClientName = null;
        target.mGrandTotal = null;
        target.mBalanceDue = null;
        target.mFrameRoot = null;
    }
}
