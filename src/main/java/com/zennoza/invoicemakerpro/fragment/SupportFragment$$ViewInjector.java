/*
 * Finds the contact-us button in the support layout and routes its clicks through a debouncing
 * listener to onButtonClicked. reset has nothing to clear because no view fields are kept.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class SupportFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.SupportFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.support_contact_us, "method 'onButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onButtonClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
  }
}
