/*
 * Binds and clears the two views that RecurringInvoicePreviewFragment reads through its @BindView
 * fields. The constructor looks up each view by id in the inflated view and fails when one is
 * missing or has the wrong type. unbind nulls the fields and may run only once.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class RecurringInvoicePreviewFragment_ViewBinding implements Unbinder {
  private RecurringInvoicePreviewFragment target;

  @UiThread
  public RecurringInvoicePreviewFragment_ViewBinding(RecurringInvoicePreviewFragment target,
      View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.invoice_preview_webview, "field 'mWebView'", WebView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.invoice_preview_flipper, "field 'mFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecurringInvoicePreviewFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mFlipper = null;
  }
}
