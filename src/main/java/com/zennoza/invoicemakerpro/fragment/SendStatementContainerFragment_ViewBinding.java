/*
 * Connects SendStatementContainerFragment's tab and pager fields to the views with ids
 * send_container_tabs and send_container_pager when ButterKnife.bind runs, and nulls them on
 * unbind. findRequiredViewAsType throws if a view is missing or has another type, so the layout
 * and the field types must match.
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

public class SendStatementContainerFragment_ViewBinding implements Unbinder {
  private SendStatementContainerFragment target;

  @UiThread
  public SendStatementContainerFragment_ViewBinding(SendStatementContainerFragment target,
      View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.send_container_tabs, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.send_container_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendStatementContainerFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
  }
}
