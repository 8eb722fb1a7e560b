/*
 * Wires the search-results fragment to its layout. It looks up the recycler, empty text and FAB by
 * id into the fragment's fields, and routes FAB clicks to onFabClicked. unbind nulls those fields
 * and removes the click listener; the fragment calls it from onDestroyView through the Unbinder
 * that ButterKnife.bind returned.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class FilteredInvoicesListFragment_ViewBinding implements Unbinder {
  private FilteredInvoicesListFragment target;

  private View view7f09035a;

  @UiThread
  public FilteredInvoicesListFragment_ViewBinding(final FilteredInvoicesListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.new_invoices_list_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.new_invoices_empty, "field 'mEmptyView'", TextView.class);
    // One lookup serves both the mNewFab field and the onFabClicked handler. The view is kept in
    // view7f09035a so unbind can remove its listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.new_invoices_list_fab, "field 'mNewFab' and method 'onFabClicked'");
    target.mNewFab = Utils.castView(view, R.id.new_invoices_list_fab, "field 'mNewFab'", FloatingActionButton.class);
    view7f09035a = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps posts a single
    // new-document event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onFabClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilteredInvoicesListFragment target = this.target;
    // Calling unbind twice throws, so each bind must be matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mNewFab = null;

    view7f09035a.setOnClickListener(null);
    view7f09035a = null;
  }
}
