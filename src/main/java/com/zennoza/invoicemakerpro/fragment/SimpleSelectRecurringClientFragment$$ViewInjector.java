/*
 * Binds the select-client dialog's list, filter field and empty view into the fragment's fields
 * after inflation, and nulls them again on reset so the fragment keeps no views between layouts.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class SimpleSelectRecurringClientFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.SimpleSelectRecurringClientFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from the inflated
    // layout, so each id here must exist in that layout.
    view = finder.findRequiredView(source, R.id.select_client_dialog_recycler, "field 'mClientsRecycler'");
    target.mClientsRecycler = finder.castView(view, R.id.select_client_dialog_recycler, "field 'mClientsRecycler'");
    view = finder.findRequiredView(source, R.id.select_client_dialog_filter, "field 'mFilter'");
    target.mFilter = finder.castView(view, R.id.select_client_dialog_filter, "field 'mFilter'");
    view = finder.findRequiredView(source, R.id.select_client_dialog_empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override public void reset(T target) {
    target.mClientsRecycler = null;
    target.mFilter = null;
    target.mEmptyView = null;
  }
}
