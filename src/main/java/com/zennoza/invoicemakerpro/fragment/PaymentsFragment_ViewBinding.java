/*
 * Binds the tab strip and view pager of a PaymentsFragment by id, failing with an
 * IllegalStateException if either is missing or of another class, and clears both in unbind, which
 * throws on a second call.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennoza.invoicemakerpro.R;

public class PaymentsFragment_ViewBinding implements Unbinder {
  private PaymentsFragment target;

  @UiThread
  public PaymentsFragment_ViewBinding(PaymentsFragment target, View source) {
    this.target = target;

    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.payments_tabs, "field 'mTabStrip'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.payments_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls both fields so the fragment keeps no view after unbind.
    target.mTabStrip = null;
    target.mViewPager = null;
  }
}
