/*
 * Assigns the nine view fields of an InvoiceItemViewHolder by id from the row's item view and
 * clears them on unbind. Only the constructor that takes a separate source exists, since the
 * holder is not itself a View.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InvoiceItemViewHolder_ViewBinding implements Unbinder {
  private InvoiceItemViewHolder target;

  public InvoiceItemViewHolder_ViewBinding(InvoiceItemViewHolder target, View source) {
    this.target = target;

    target.mItemName = Utils.findRequiredViewAsType(source, R.id.invoice_item_list_item_name, "field 'mItemName'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.invoice_item_list_item_total_amount, "field 'mTotalAmount'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.invoice_item_list_item_description, "field 'mDescription'", TextView.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.invoice_item_list_item_quantity, "field 'mQuantity'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.invoice_item_list_item_rate, "field 'mRate'", TextView.class);
    target.mTax = Utils.findRequiredViewAsType(source, R.id.invoice_item_list_item_tax, "field 'mTax'", TextView.class);
    target.mOverflowMenu = Utils.findRequiredViewAsType(source, R.id.invoice_item_list_item_overflow_menu, "field 'mOverflowMenu'", ImageButton.class);
    // Looked up without a type check because the field is a plain View, so any view with this id
    // fits; a missing id still throws.
    target.mOverflowContainer = Utils.findRequiredView(source, R.id.invoice_item_list_item_overflow_menu_container, "field 'mOverflowContainer'");
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.invoice_list_item_frame_root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceItemViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemName = null;
    target.mTotalAmount = null;
    target.mDescription = null;
    target.mQuantity = null;
    target.mRate = null;
    target.mTax = null;
    target.mOverflowMenu = null;
    target.mOverflowContainer = null;
    target.mRoot = null;
  }
}
