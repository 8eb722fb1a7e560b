/*
 * Binds and releases the five views of ClientRowHolder. Unlike the row bindings, it has no
 * one-argument constructor, so the caller passes the item view to search. Each lookup fails if its
 * id is missing or holds a different view type, and the field name is used in the error message.
 * unbind nulls every field and throws IllegalStateException on a second call.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class ClientRowHolder_ViewBinding implements Unbinder {

    private ClientRowHolder target;

    public ClientRowHolder_ViewBinding(ClientRowHolder target, View source) {
        this.target = target;

        target.mClientEmail = Utils.findRequiredViewAsType(source, R.id.client_list_item_client_email, "field 'mClientEmail'", TextView.class);
        target.mClientName = Utils.findRequiredViewAsType(source, R.id.client_list_item_client_name, "field 'mClientName'", TextView.class);
        target.mBalanceDue = Utils.findRequiredViewAsType(source, R.id.client_list_item_balance_due, "field 'mBalanceDue'", TextView.class);
        target.mTotalBilled = Utils.findRequiredViewAsType(source, R.id.client_list_item_total_revenue, "field 'mTotalBilled'", TextView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.client_list_item_card, "field 'mCardView'", MaterialCardView.class);
    }

    @Override
    public void unbind() {
        ClientRowHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClientEmail = null;
        target.mClientName = null;
        target.mBalanceDue = null;
        target.mTotalBilled = null;
        target.mCardView = null;
    }
}
