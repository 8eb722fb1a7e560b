/*
 * Connects SampleCurrencyView's single text field to its view by id and clears it on unbind.
 * Unbinding is allowed only once.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SampleCurrencyView_ViewBinding implements Unbinder {
  private SampleCurrencyView target;

  /**
   * The view is its own source, so the id is searched inside its own child hierarchy.
   */
  public SampleCurrencyView_ViewBinding(SampleCurrencyView target) {
    this(target, target);
  }

  public SampleCurrencyView_ViewBinding(SampleCurrencyView target, View source) {
    this.target = target;

    // The lookup fails, naming mSampleDisplay, if the id is absent or is not a TextView.
    target.mSampleDisplay = Utils.findRequiredViewAsType(source, R.id.view_sample_currency_textview, "field 'mSampleDisplay'", TextView.class);
  }

  @Override
  public void unbind() {
    SampleCurrencyView target = this.target;
    // Throws when unbind is called again after the reference was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only this one field is released.
    target.mSampleDisplay = null;
  }
}
