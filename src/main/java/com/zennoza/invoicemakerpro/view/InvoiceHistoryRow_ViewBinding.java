/*
 * Fills the three view fields of an InvoiceHistoryRow by id from the inflated row layout and
 * clears them on unbind. Each id must exist with the stated view type or binding throws, and a
 * second unbind throws.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InvoiceHistoryRow_ViewBinding implements Unbinder {
  private InvoiceHistoryRow target;

  public InvoiceHistoryRow_ViewBinding(InvoiceHistoryRow target) {
    // The row inflates its layout into itself, so it serves as its own search root.
    this(target, target);
  }

  public InvoiceHistoryRow_ViewBinding(InvoiceHistoryRow target, View source) {
    this.target = target;

    target.mFirstLine = Utils.findRequiredViewAsType(source, R.id.invoice_history_title, "field 'mFirstLine'", TextView.class);
    target.mSecondLine = Utils.findRequiredViewAsType(source, R.id.invoice_history_time, "field 'mSecondLine'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.invoice_history_icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    InvoiceHistoryRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstLine = null;
    target.mSecondLine = null;
    target.mIcon = null;
  }
}
