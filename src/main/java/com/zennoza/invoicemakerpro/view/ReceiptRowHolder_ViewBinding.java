/*
 * Connects a ReceiptRowHolder's three TextViews and its MaterialCardView to views found under the
 * row's root view, and clears them on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class ReceiptRowHolder_ViewBinding implements Unbinder {
    private ReceiptRowHolder target;

    public ReceiptRowHolder_ViewBinding(ReceiptRowHolder target, View source) {
        this.target = target;

        // Each lookup finds a required view by id and casts it to the field's type; a missing id
        // raises an error naming the field, so the row layout must contain all four.
        target.mMerchantName = Utils.findRequiredViewAsType(source, R.id.receipt_list_item_merchant_name, "field 'mMerchantName'", TextView.class);
        target.mReceiptTotal = Utils.findRequiredViewAsType(source, R.id.receipt_list_item_total, "field 'mReceiptTotal'", TextView.class);
        target.mReceiptDate = Utils.findRequiredViewAsType(source, R.id.receipt_list_item_date, "field 'mReceiptDate'", TextView.class);
        target.mCard = Utils.findRequiredViewAsType(source, R.id.receipt_list_item_card, "field 'mCard'", MaterialCardView.class);
    }

    @Override
    public void unbind() {
        ReceiptRowHolder target = this.target;
        // Clearing target first means a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMerchantName = null;
        target.mReceiptTotal = null;
        target.mReceiptDate = null;
        target.mCard = null;
    }
}
