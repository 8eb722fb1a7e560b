/*
 * Connects InvoicesListFragment to its layout. inject finds the recycler, the empty-state text and
 * the add button by id, stores them in the fragment's fields, and routes the button's clicks to
 * onFabClicked; reset clears those fields again. The quoted strings only name the field or method
 * in the error raised when a required view is missing.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class InvoicesListFragment$$ViewInjector<T extends InvoicesListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_invoices_list_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.new_invoices_list_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.new_invoices_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.new_invoices_empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.new_invoices_list_fab, "field 'mNewFab' and method 'onFabClicked'");
    target.mNewFab = finder.castView(view, R.id.new_invoices_list_fab, "field 'mNewFab'");
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // fast double tap reaches onFabClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFabClicked(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mNewFab = null;
  }
}
