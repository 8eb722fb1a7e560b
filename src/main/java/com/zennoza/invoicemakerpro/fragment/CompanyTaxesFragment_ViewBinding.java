/*
 * Connects CompanyTaxesFragment to its layout: it fills the recycler and empty view fields and
 * routes clicks on the floating button to onNewTaxRateClicked. unbind clears the fields and
 * removes the click listener.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class CompanyTaxesFragment_ViewBinding implements Unbinder {
    private CompanyTaxesFragment target;

    /**
     * Holds the button view so unbind can remove the listener that the constructor set on it.
     */
    private View view7f09010c;

    public CompanyTaxesFragment_ViewBinding(final CompanyTaxesFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.company_taxes_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
        // The empty view is looked up as a plain View, while the recycler is checked against the
        // EmptyRecyclerView type.
        target.mEmptyView = Utils.findRequiredView(source, R.id.company_taxes_empty, "field 'mEmptyView'");
        view7f09010c = Utils.findRequiredView(source, R.id.company_taxes_fab, "method 'onNewTaxRateClicked'");
        // A DebouncingOnClickListener ignores a click that arrives right after another one, so a
        // fast double tap does not open two tax dialogs.
        view7f09010c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewTaxRateClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CompanyTaxesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;

        // The listener is removed before the reference is dropped, so the button no longer calls
        // into the fragment.
        view7f09010c.setOnClickListener(null);
        view7f09010c = null;
    }
}
