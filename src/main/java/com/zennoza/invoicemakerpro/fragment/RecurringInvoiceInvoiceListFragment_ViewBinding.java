/*
 * Fills RecurringInvoiceInvoiceListFragment's recycler and empty-text fields from the inflated
 * layout. There are no click handlers, so unbind only clears those two fields.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class RecurringInvoiceInvoiceListFragment_ViewBinding implements Unbinder {
  private RecurringInvoiceInvoiceListFragment target;

  @UiThread
  public RecurringInvoiceInvoiceListFragment_ViewBinding(
      RecurringInvoiceInvoiceListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or if the view has a
    // different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recurring_invoices_invoice_list_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.recurring_invoices_invoice_list_empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecurringInvoiceInvoiceListFragment target = this.target;
    // A second unbind throws; the fragment calls this once for each view, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
