/*
 * Connects SetupCompanyFragment's mRoot field to the RecyclerView with id setup_company_scrollview
 * when ButterKnife.bind runs, and clears it on unbind. A missing view or a view of another type
 * throws while binding.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SetupCompanyFragment_ViewBinding implements Unbinder {
  private SetupCompanyFragment target;

  @UiThread
  public SetupCompanyFragment_ViewBinding(SetupCompanyFragment target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.setup_company_scrollview, "field 'mRoot'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupCompanyFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
  }
}
