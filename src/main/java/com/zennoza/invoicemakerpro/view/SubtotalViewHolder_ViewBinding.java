/*
 * Looks up a SubtotalViewHolder's label and amount TextViews by id inside a given source view and
 * stores them on the holder. unbind nulls both fields again, and it works only once for each
 * binding instance.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SubtotalViewHolder_ViewBinding implements Unbinder {
  private SubtotalViewHolder target;

  public SubtotalViewHolder_ViewBinding(SubtotalViewHolder target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.subtotal_label, "field 'mLabel'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.subtotal_value, "field 'mAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    SubtotalViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mLabel = null;
    target.mAmount = null;
  }
}
