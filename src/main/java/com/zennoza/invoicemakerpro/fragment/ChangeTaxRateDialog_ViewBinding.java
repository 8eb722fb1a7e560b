/*
 * Connects a ChangeTaxRateDialog to its inflated layout for ButterKnife. The constructor looks up
 * the date picker and rate field into the dialog's fields and routes clicks on the set button to
 * onChangeRateClicked; unbind undoes all of this.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ChangeTaxRateDialog_ViewBinding implements Unbinder {
  private ChangeTaxRateDialog target;

  /**
   * Kept so unbind can clear the set button's listener.
   */
  private View view2131296423;

  @UiThread
  public ChangeTaxRateDialog_ViewBinding(final ChangeTaxRateDialog target, View source) {
    this.target = target;

    View view;
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.change_tax_rate_new_date, "field 'mDatePicker'", DatePicker.class);
    target.mNewRate = Utils.findRequiredViewAsType(source, R.id.change_tax_rate_new_rate_edit, "field 'mNewRate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_tax_rate_set_button, "method 'onChangeRateClicked'");
    view2131296423 = view;
    // DebouncingOnClickListener ignores clicks made in quick succession, so a double tap calls
    // onChangeRateClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeRateClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeTaxRateDialog target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDatePicker = null;
    target.mNewRate = null;

    view2131296423.setOnClickListener(null);
    view2131296423 = null;
  }
}
