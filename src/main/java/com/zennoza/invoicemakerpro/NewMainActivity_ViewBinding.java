/*
 * Connects NewMainActivity's trial banner, its text, the upgrade button and the bottom navigation
 * bar to the activity's fields, and routes upgrade clicks to onUpgradeClicked. The constructor
 * does every lookup at once. unbind reverses that by clearing the fields and the button listener,
 * and it may be called only once.
 */
package com.zennoza.invoicemakerpro;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity target;

  private View view7f090322;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public NewMainActivity_ViewBinding(NewMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    View view;
    target.mIapSliver = Utils.findRequiredViewAsType(source, R.id.new_main_iap_sliver, "field 'mIapSliver'", LinearLayout.class);
    target.mIapSliverText = Utils.findRequiredViewAsType(source, R.id.new_main_iap_trial_text, "field 'mIapSliverText'", TextView.class);
    // One lookup serves both the field and the click handler; the view is kept in view7f090322 so
    // unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.new_main_iap_trial_upgrade_button, "field 'mUpgradeButton' and method 'onUpgradeClicked'");
    target.mUpgradeButton = Utils.castView(view, R.id.new_main_iap_trial_upgrade_button, "field 'mUpgradeButton'", Button.class);
    view7f090322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpgradeClicked(clicked);
      }
    });
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.new_main_bottom, "field 'mBottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    NewMainActivity target = this.target;
    // Because target is cleared first, any second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIapSliver = null;
    target.mIapSliverText = null;
    target.mUpgradeButton = null;
    target.mBottomNavigationView = null;

    view7f090322.setOnClickListener(null);
    view7f090322 = null;
  }
}
