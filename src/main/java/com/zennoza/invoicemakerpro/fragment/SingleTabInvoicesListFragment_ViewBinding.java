/*
 * Connects SingleTabInvoicesListFragment's annotated fields to views in its inflated layout and
 * routes FAB clicks to onFabClicked. The constructor does all lookups; unbind reverses them and
 * can run only once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class SingleTabInvoicesListFragment_ViewBinding implements Unbinder {
  private SingleTabInvoicesListFragment target;

  private View viewNewFab;

  @UiThread
  public SingleTabInvoicesListFragment_ViewBinding(SingleTabInvoicesListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.new_invoices_list_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.new_invoices_empty, "field 'mEmptyView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.new_invoices_list_fab, "field 'mNewFab' and method 'onFabClicked'");
    target.mNewFab = Utils.castView(view, R.id.new_invoices_list_fab, "field 'mNewFab'", FloatingActionButton.class);
    // Kept so unbind can remove the click listener later.
    viewNewFab = view;
    // DebouncingOnClickListener drops a second click arriving before the first has been handled,
    // so onFabClicked runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClicked(p0);
      }
    });
    target.mViewMore = Utils.findRequiredViewAsType(source, R.id.new_invoices_list_view_more, "field 'mViewMore'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleTabInvoicesListFragment target = this.target;
    // A null target means unbind already ran; a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mNewFab = null;
    target.mViewMore = null;

    // mViewMore has no listener removed here because its click handler is set by the fragment
    // itself, not in this binding.
    viewNewFab.setOnClickListener(null);
    viewNewFab = null;
  }
}
