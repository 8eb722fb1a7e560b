/*
 * Binds ManageTaxFragment's checkbox and two text views, and sends clicks on its delete and
 * change-rate buttons to onBottomButtonClicked, which picks the action from the view id. unbind
 * clears the three fields, detaches both listeners and throws if it is called twice.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ManageTaxFragment_ViewBinding implements Unbinder {
  private ManageTaxFragment target;

  private View view7f0a021a;

  private View view7f0a021b;

  /**
   * Each lookup throws if its id is missing from source, naming the field or method that needed
   * it.
   */
  public ManageTaxFragment_ViewBinding(final ManageTaxFragment target, View source) {
    this.target = target;

    View view;
    target.mCompounded = Utils.findRequiredViewAsType(source, R.id.manage_tax_compounded_checkbox, "field 'mCompounded'", CheckBox.class);
    target.mCurrentRate = Utils.findRequiredViewAsType(source, R.id.manage_tax_current_rate, "field 'mCurrentRate'", TextView.class);
    target.mTaxHistoryList = Utils.findRequiredViewAsType(source, R.id.manage_tax_history_list, "field 'mTaxHistoryList'", TextView.class);
    // The buttons are not stored on the fragment; only these references are kept, so that unbind
    // can detach their listeners.
    view = Utils.findRequiredView(source, R.id.manage_tax_delete_button, "method 'onBottomButtonClicked'");
    view7f0a021a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_tax_change_rate_button, "method 'onBottomButtonClicked'");
    view7f0a021b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageTaxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompounded = null;
    target.mCurrentRate = null;
    target.mTaxHistoryList = null;

    view7f0a021a.setOnClickListener(null);
    view7f0a021a = null;
    view7f0a021b.setOnClickListener(null);
    view7f0a021b = null;
  }
}
