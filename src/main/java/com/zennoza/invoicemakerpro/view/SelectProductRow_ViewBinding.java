/*
 * Connects SelectProductRow's checkbox and two text fields to views by id within the row, and
 * clears them on unbind. Each instance can be unbound only once, and it then drops its reference
 * to the row.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SelectProductRow_ViewBinding implements Unbinder {
  private SelectProductRow target;

  /**
   * The row is passed as its own source, since it is the View whose children hold the ids.
   */
  public SelectProductRow_ViewBinding(SelectProductRow target) {
    this(target, target);
  }

  public SelectProductRow_ViewBinding(SelectProductRow target, View source) {
    this.target = target;

    // Each field must be found and must match its declared type; otherwise the named field is
    // reported.
    target.mSelectedCheckbox = Utils.findRequiredViewAsType(source, R.id.select_product_checkbox, "field 'mSelectedCheckbox'", CheckBox.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.select_product_name, "field 'mName'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.select_product_rate, "field 'mRate'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectProductRow target = this.target;
    // A repeated unbind throws instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the row's update method can no longer be used.
    target.mSelectedCheckbox = null;
    target.mName = null;
    target.mRate = null;
  }
}
