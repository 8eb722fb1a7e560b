/*
 * Looks up the WebView by id in SetupStripeFragment's view and stores it on the fragment; unbind
 * clears the field and throws if called a second time.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SetupStripeFragment_ViewBinding implements Unbinder {
  private SetupStripeFragment target;

  @UiThread
  public SetupStripeFragment_ViewBinding(SetupStripeFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks setup_stripe_webview, naming the field in the
    // message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.setup_stripe_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupStripeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
