/*
 * Binds ChargeFragment's view fields and click handlers for ButterKnife. inject finds each
 * required view by id in the source, casts it into the target's field, and routes three buttons to
 * the target's single onClick through debouncing listeners. reset clears the two view fields
 * again.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;

public class ChargeFragment$$ViewInjector<T extends ChargeFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error.
    View view = (View)finder.findRequiredView(source, R.id.charge_flipper, "field \'mFlipper\'");
    target.mFlipper = (ViewFlipper)finder.castView(view, R.id.charge_flipper, "field \'mFlipper\'");
    view = (View)finder.findRequiredView(source, R.id.charge_link, "field \'mChargeLink\'");
    target.mChargeLink = (TextView)finder.castView(view, R.id.charge_link, "field \'mChargeLink\'");
    view = (View)finder.findRequiredView(source, R.id.charge_setup_payments, "method \'onClick\'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.charge_share_url, "method \'onClick\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.charge_copy_clipboard, "method \'onClick\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void reset(T target) {
    // Only the field references are cleared; the click listeners stay on their views.
    target.mFlipper = null;
    target.mChargeLink = null;
  }
}
