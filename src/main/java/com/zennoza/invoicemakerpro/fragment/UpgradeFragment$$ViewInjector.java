/*
 * Binds UpgradeFragment's two term buttons and its subscribe button from the inflated dialog
 * layout, and reset clears all three. Each required lookup fails with the field's name if its id
 * is absent, and each cast must match the field's declared type.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class UpgradeFragment$$ViewInjector<T extends UpgradeFragment> implements ButterKnife.Injector<T> {
  /**
   * Runs from ButterKnife.inject in UpgradeFragment.onViewCreated, before click listeners and text
   * are set on these fields.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.buy_dialog_monthly_button, "field 'mMonthlyButton'");
    target.mMonthlyButton = (Button) finder.castView(view, R.id.buy_dialog_monthly_button, "field 'mMonthlyButton'");
    view = (View) finder.findRequiredView(source, R.id.buy_dialog_yearly_button, "field 'mYearlyButton'");
    target.mYearlyButton = (Button) finder.castView(view, R.id.buy_dialog_yearly_button, "field 'mYearlyButton'");
    view = (View) finder.findRequiredView(source, R.id.buy_dialog_subscribe_button, "field 'mSubscribeButton'");
    target.mSubscribeButton = (FloatingActionButton) finder.castView(view, R.id.buy_dialog_subscribe_button, "field 'mSubscribeButton'");
  }

  @Override public void reset(T target) {
    target.mMonthlyButton = null;
    target.mYearlyButton = null;
    target.mSubscribeButton = null;
  }
}
