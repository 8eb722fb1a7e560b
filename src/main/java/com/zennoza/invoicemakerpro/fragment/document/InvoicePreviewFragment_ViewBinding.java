/*
 * Connects InvoicePreviewFragment to its layout by assigning the WebView and ViewFlipper fields,
 * and clears those fields again on unbind.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InvoicePreviewFragment_ViewBinding implements Unbinder {
  private InvoicePreviewFragment target;

  public InvoicePreviewFragment_ViewBinding(InvoicePreviewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.invoice_preview_webview, "field 'mWebView'", WebView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.invoice_preview_flipper, "field 'mFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first one set target to null.
    InvoicePreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mFlipper = null;
  }
}
