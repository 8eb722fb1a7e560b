/*
 * Binds the preview fragment's image view and flipper by id from the inflated layout; unbind
 * clears both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class PreviewCompanySetupFragment_ViewBinding implements Unbinder {
  private PreviewCompanySetupFragment target;

  public PreviewCompanySetupFragment_ViewBinding(PreviewCompanySetupFragment target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.invoice_jpg_preview_webview, "field 'mImageView'", ImageView.class);
    // findRequiredViewAsType fails if the id is missing or the view has another type.
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.invoice_jpg_preview_flipper, "field 'mFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    PreviewCompanySetupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mFlipper = null;
  }
}
