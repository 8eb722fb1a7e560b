/*
 * Connects MainActivity's view fields to views found by id, either under a given source view or
 * under the activity's window decor view. It routes taps on the upgrade button to the activity's
 * onUpgradeClicked, and unbind later clears every field and that click listener.
 */
package com.zennoza.invoicemakerpro;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View upgradeButtonView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the decor view covers the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the quoted field description when a view is absent or of the
    // wrong type.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.main_navigation_drawer, "field 'mDrawer'", NavigationView.class);
    target.mRootDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mRootDrawerLayout'", DrawerLayout.class);
    target.mIapSliver = Utils.findRequiredViewAsType(source, R.id.main_iap_sliver, "field 'mIapSliver'", LinearLayout.class);
    target.mIapSliverText = Utils.findRequiredViewAsType(source, R.id.main_iap_trial_text, "field 'mIapSliverText'", TextView.class);
    // The button is looked up untyped first because the same view serves as the field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.main_iap_trial_upgrade_button, "field 'mUpgradeButton' and method 'onUpgradeClicked'");
    target.mUpgradeButton = Utils.castView(view, R.id.main_iap_trial_upgrade_button, "field 'mUpgradeButton'", Button.class);
    upgradeButtonView = view;
    // The debouncing listener drops repeat taps that land before the first tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpgradeClicked(clicked);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawer = null;
    target.mRootDrawerLayout = null;
    target.mIapSliver = null;
    target.mIapSliverText = null;
    target.mUpgradeButton = null;
    target.mToolbar = null;

    // Removing the listener stops the view from keeping the anonymous listener, which captures the
    // target.
    upgradeButtonView.setOnClickListener(null);
    upgradeButtonView = null;
  }
}
