/*
 * Assigns a TaxRowContainerView's name, rate and compounded fields by looking up their ids in a
 * source view, and nulls all three on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class TaxRowContainerView_ViewBinding implements Unbinder {
  private TaxRowContainerView target;

  /**
   * Uses the view itself as the source, so the ids are searched among its own inflated children.
   */
  public TaxRowContainerView_ViewBinding(TaxRowContainerView target) {
    this(target, target);
  }

  public TaxRowContainerView_ViewBinding(TaxRowContainerView target, View source) {
    this.target = target;

    target.mTaxName = Utils.findRequiredViewAsType(source, R.id.tax_row_name, "field 'mTaxName'", EditText.class);
    target.mTaxRate = Utils.findRequiredViewAsType(source, R.id.tax_row_rate, "field 'mTaxRate'", EditText.class);
    target.mCompounded = Utils.findRequiredViewAsType(source, R.id.tax_row_compounded, "field 'mCompounded'", CheckBox.class);
  }

  @Override
  public void unbind() {
    TaxRowContainerView target = this.target;
    // A target that is already null means unbind ran before, so a repeated call throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTaxName = null;
    target.mTaxRate = null;
    target.mCompounded = null;
  }
}
