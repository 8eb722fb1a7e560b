/*
 * ButterKnife binder for FreshIntroActivity: the constructor fills mHaveAccountText and sends
 * get-started clicks to onGetStartedClicked through a debounced listener. unbind clears the field
 * and listener, and calling it a second time throws.
 */
package com.zennoza.invoicemakerpro;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FreshIntroActivity_ViewBinding implements Unbinder {
  private FreshIntroActivity target;

  private View view7f09019b;

  @UiThread
  public FreshIntroActivity_ViewBinding(FreshIntroActivity target) {
    // The decor view is used as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreshIntroActivity_ViewBinding(final FreshIntroActivity target, View source) {
    this.target = target;

    View view;
    target.mHaveAccountText = Utils.findRequiredViewAsType(source, R.id.fresh_intro_already_have_account_text, "field 'mHaveAccountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fresh_intro_get_started, "method 'onGetStartedClicked'");
    view7f09019b = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGetStartedClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreshIntroActivity target = this.target;
    // Clearing target marks the binding as used, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHaveAccountText = null;

    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
  }
}
