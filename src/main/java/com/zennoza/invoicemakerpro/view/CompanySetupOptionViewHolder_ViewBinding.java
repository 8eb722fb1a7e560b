/*
 * Fills the holder's text and card fields by looking them up by ID in the item view, and clears
 * both fields again on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.zennoza.invoicemakerpro.R;

public class CompanySetupOptionViewHolder_ViewBinding implements Unbinder {
  private CompanySetupOptionViewHolder target;

  public CompanySetupOptionViewHolder_ViewBinding(CompanySetupOptionViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.mOptionHolder = Utils.findRequiredViewAsType(source, R.id.company_setup_option_holder_text, "field 'mOptionHolder'", MaterialTextView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.company_setup_option_card, "field 'mCard'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    CompanySetupOptionViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionHolder = null;
    target.mCard = null;
  }
}
