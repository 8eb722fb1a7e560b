/*
 * Finds InvoiceJpgPreviewFragment's image view and flipper in the inflated layout and assigns them
 * to its fields; unbind clears them. The lookups throw if an id is missing or the view has the
 * wrong type.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InvoiceJpgPreviewFragment_ViewBinding implements Unbinder {
  private InvoiceJpgPreviewFragment target;

  public InvoiceJpgPreviewFragment_ViewBinding(InvoiceJpgPreviewFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.invoice_jpg_preview_webview, "field 'mImageView'", ImageView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.invoice_jpg_preview_flipper, "field 'mFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    InvoiceJpgPreviewFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mFlipper = null;
  }
}
