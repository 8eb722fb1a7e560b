/*
 * Fills ProductTransactionsFragment's three view fields from the inflated layout by id, and throws
 * if any is missing or of the wrong type. unbind clears them so the fragment drops the old views
 * after onDestroyView. Because the target is nulled first, a second unbind throws rather than
 * running twice.
 */
package com.zennoza.invoicemakerpro.fragment.product;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;
import com.zennoza.invoicemakerpro.view.TransactionsHeaderView;

public class ProductTransactionsFragment_ViewBinding implements Unbinder {
    private ProductTransactionsFragment target;

    public ProductTransactionsFragment_ViewBinding(ProductTransactionsFragment target, View source) {
        this.target = target;

        target.mTransactionsList = Utils.findRequiredViewAsType(source, R.id.product_transactions_list, "field 'mTransactionsList'", EmptyRecyclerView.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.product_transactions_header, "field 'mHeader'", TransactionsHeaderView.class);
        // The empty view only needs to be a View, so it is bound without a type check.
        target.mEmptyView = Utils.findRequiredView(source, R.id.product_transactions_empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        ProductTransactionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTransactionsList = null;
        target.mHeader = null;
        target.mEmptyView = null;
    }
}
