/*
 * Fills the quantity, title, cost and card fields of a ProductRowViewHolder by id from its row
 * view, and clears them on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class ProductRowViewHolder_ViewBinding implements Unbinder {
    private ProductRowViewHolder target;

    /**
     * The source is the row view that was passed to the holder.
     */
    public ProductRowViewHolder_ViewBinding(ProductRowViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, naming the field
        // in the message.
        target.mQuantityOnHand = Utils.findRequiredViewAsType(source, R.id.product_list_item_quantity_on_hand, "field 'mQuantityOnHand'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.product_list_item_product_title, "field 'mTitle'", TextView.class);
        target.mYourCost = Utils.findRequiredViewAsType(source, R.id.product_list_item_your_cost, "field 'mYourCost'", TextView.class);
        target.mCard = Utils.findRequiredViewAsType(source, R.id.product_list_card_background, "field 'mCard'", MaterialCardView.class);
    }

    @Override
    public void unbind() {
        ProductRowViewHolder target = this.target;
        // A second unbind reaches this throw, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is reset to null, so the holder releases its row views.
        target.mQuantityOnHand = null;
        target.mTitle = null;
        target.mYourCost = null;
        target.mCard = null;
    }
}
