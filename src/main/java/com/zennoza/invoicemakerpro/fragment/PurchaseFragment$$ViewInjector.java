/*
 * Binds the purchase layout's three price buttons and three trial-state text views into a
 * PurchaseFragment, and routes every price button to the fragment's single subscribe handler.
 * inject finds each view by id as required, casts it into the target's field, and attaches a
 * debouncing listener to each button; reset nulls all six fields afterwards so the fragment drops
 * its view references.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;

public class PurchaseFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.PurchaseFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three buttons call onSubscribeClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.purchase_monthly_button, "field 'mMonthlyButton' and method 'onSubscribeClicked'");
    target.mMonthlyButton = (Button) finder.castView(view, R.id.purchase_monthly_button, "field 'mMonthlyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.purchase_yearly_button, "field 'mYearlyButton' and method 'onSubscribeClicked'");
    target.mYearlyButton = (Button) finder.castView(view, R.id.purchase_yearly_button, "field 'mYearlyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.purchase_lifetime_button, "field 'mLifetimeButton' and method 'onSubscribeClicked'");
    target.mLifetimeButton = (Button) finder.castView(view, R.id.purchase_lifetime_button, "field 'mLifetimeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClicked(p0);
      }
    });
    // These three views are only bound here and get no listeners; mExtendTrialButton is cast to
    // TextView, and its click listener is set by the fragment in onViewCreated.
    view = finder.findRequiredView(source, R.id.purchase_trial_expiration_text, "field 'mExpirationDate'");
    target.mExpirationDate = (TextView) finder.castView(view, R.id.purchase_trial_expiration_text, "field 'mExpirationDate'");
    view = finder.findRequiredView(source, R.id.purchase_extend_trial_button, "field 'mExtendTrialButton'");
    target.mExtendTrialButton = (TextView) finder.castView(view, R.id.purchase_extend_trial_button, "field 'mExtendTrialButton'");
    view = finder.findRequiredView(source, R.id.purchase_extend_text, "field 'mExtendText'");
    target.mExtendText = (TextView) finder.castView(view, R.id.purchase_extend_text, "field 'mExtendText'");
  }

  @Override
  public void reset(T target) {
    target.mMonthlyButton = null;
    target.mYearlyButton = null;
    target.mLifetimeButton = null;
    target.mExpirationDate = null;
    target.mExtendTrialButton = null;
    target.mExtendText = null;
  }
}
