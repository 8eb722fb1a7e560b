/*
 * Connects the six annotated fields of RecurringInvoiceViewHolder to views found by id in the
 * row's view, and clears them again on unbind. It has only the two-argument constructor because a
 * view holder is not itself a View, so the caller must pass the row view as the source.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class RecurringInvoiceViewHolder_ViewBinding implements Unbinder {
  private RecurringInvoiceViewHolder target;

  /**
   * Source is the row's item view; every id must exist in it, and each is cast to the field's
   * declared type.
   */
  public RecurringInvoiceViewHolder_ViewBinding(RecurringInvoiceViewHolder target, View source) {
    this.target = target;

    // If an id is missing or has the wrong type, the quoted field name appears in the failure.
    target.mId = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_list_item_invoice_id, "field 'mId'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_list_item_card, "field 'mCardView'", MaterialCardView.class);
    target.mClientName = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_list_item_client_name, "field 'mClientName'", TextView.class);
    target.mGrandTotal = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_list_item_grand_total, "field 'mGrandTotal'", TextView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_list_item_state, "field 'mState'", TextView.class);
    target.mFrequency = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_list_item_invoice_frequency, "field 'mFrequency'", TextView.class);
  }

  @Override
  public void unbind() {
    RecurringInvoiceViewHolder target = this.target;
    // The guard makes unbind single-use; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the guard above reject any later call.
    this.target = null;

    // All six fields are nulled, so the holder must not be bound with data after this point.
    target.mId = null;
    target.mCardView = null;
    target.mClientName = null;
    target.mGrandTotal = null;
    target.mState = null;
    target.mFrequency = null;
  }
}
