/*
 * Connects LoggedInHomeFragment's pager and tab layout fields to views in its inflated layout, and
 * clears them again later. The constructor looks up each id and fails if the view is absent or of
 * the wrong type; unbind nulls both fields and throws if it runs a second time.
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

public class LoggedInHomeFragment_ViewBinding implements Unbinder {
  private LoggedInHomeFragment target;

  @UiThread
  public LoggedInHomeFragment_ViewBinding(LoggedInHomeFragment target, View source) {
    this.target = target;

    target.mHomePager = Utils.findRequiredViewAsType(source, R.id.logged_in_home_pager, "field 'mHomePager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.logged_in_home_tablayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoggedInHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomePager = null;
    target.mTabLayout = null;
  }
}
