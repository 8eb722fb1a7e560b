/*
 * Looks up the tax holder's single text view by ID, and nulls it on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class CompanyTaxViewHolder_ViewBinding implements Unbinder {
  private CompanyTaxViewHolder target;

  public CompanyTaxViewHolder_ViewBinding(CompanyTaxViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks that ID or the view is not a TextView.
    target.mTaxText = Utils.findRequiredViewAsType(source, R.id.company_tax_list_item_text, "field 'mTaxText'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyTaxViewHolder target = this.target;
    // Calling unbind twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaxText = null;
  }
}
