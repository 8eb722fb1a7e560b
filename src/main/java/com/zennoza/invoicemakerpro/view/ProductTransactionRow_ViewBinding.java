/*
 * Connects a ProductTransactionRow's four TextView fields to views found under a source view, and
 * clears them again on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ProductTransactionRow_ViewBinding implements Unbinder {
    private ProductTransactionRow target;

    /**
     * Each lookup finds the view by id, casts it to TextView, and fails with an error naming the
     * field when the id is absent, so a row layout missing any of the four ids cannot be bound.
     */
    public ProductTransactionRow_ViewBinding(ProductTransactionRow target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.transaction_list_item_title, "field 'mTitle'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.transaction_list_item_date, "field 'mDate'", TextView.class);
        target.mQuantityRate = Utils.findRequiredViewAsType(source, R.id.transaction_list_item_quantity_rate, "field 'mQuantityRate'", TextView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.transaction_list_item_total, "field 'mTotal'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductTransactionRow target = this.target;
        // target is nulled before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDate = null;
        target.mQuantityRate = null;
        target.mTotal = null;
    }
}
