/*
 * Connects ClientDocumentListFragment to its layout. It finds the recycler and the empty-text
 * view, and binds the floating action button both as a field and as the trigger for
 * onAddNewInvoiceFabClicked. unbind reverses these steps and may be called only once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class ClientDocumentListFragment_ViewBinding implements Unbinder {
  private ClientDocumentListFragment target;

  private View viewNewFab;

  public ClientDocumentListFragment_ViewBinding(final ClientDocumentListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.client_invoices_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.client_invoices_empty, "field 'mEmpty'", TextView.class);
    // One lookup serves both the field and the click method, so the description names both.
    view = Utils.findRequiredView(source, R.id.client_invoices_new_fab, "field 'mFab' and method 'onAddNewInvoiceFabClicked'");
    // castView checks that the found view is a FloatingActionButton before it is assigned.
    target.mFab = Utils.castView(view, R.id.client_invoices_new_fab, "field 'mFab'", FloatingActionButton.class);
    viewNewFab = view;
    // The handler takes no arguments, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddNewInvoiceFabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClientDocumentListFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mFab = null;

    viewNewFab.setOnClickListener(null);
    viewNewFab = null;
  }
}
