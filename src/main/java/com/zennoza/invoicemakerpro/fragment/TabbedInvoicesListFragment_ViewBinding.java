/*
 * Binds the pager and tab views of a TabbedInvoicesListFragment from its inflated layout and
 * clears them again. The constructor looks up both views by id and assigns them into the
 * fragment's fields. unbind must be called only once, because a second call finds the target
 * already null and throws.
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

public class TabbedInvoicesListFragment_ViewBinding implements Unbinder {
  private TabbedInvoicesListFragment target;

  @UiThread
  public TabbedInvoicesListFragment_ViewBinding(TabbedInvoicesListFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tabbed_invoices_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabbed_invoices_tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabbedInvoicesListFragment target = this.target;
    // A null target means unbind already ran, so a double unbind fails loudly instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
