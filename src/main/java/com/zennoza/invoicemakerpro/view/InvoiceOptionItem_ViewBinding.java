/*
 * Fills the bound fields of an InvoiceOptionItem by looking up its title and card by id, and
 * clears them again on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class InvoiceOptionItem_ViewBinding implements Unbinder {
    private InvoiceOptionItem target;

    public InvoiceOptionItem_ViewBinding(InvoiceOptionItem target) {
        // The item is its own source, since the row layout is inflated directly into it.
        this(target, target);
    }

    public InvoiceOptionItem_ViewBinding(InvoiceOptionItem target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this throw, naming the field in the
        // message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.invoice_option_title, "field 'mTitle'", TextView.class);
        target.mCard = Utils.findRequiredViewAsType(source, R.id.invoice_option_card, "field 'mCard'", MaterialCardView.class);
    }

    @Override
    public void unbind() {
        InvoiceOptionItem target = this.target;
        // A second unbind call reaches this throw, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mCard = null;
    }
}
