/*
 * Connects the four view fields of PdfRendererBasicFragment to views found in an inflated layout,
 * and disconnects them again. The constructor looks each one up by id on the source view; unbind
 * nulls them and the stored target.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class PdfRendererBasicFragment_ViewBinding implements Unbinder {
  private PdfRendererBasicFragment target;

  public PdfRendererBasicFragment_ViewBinding(PdfRendererBasicFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class; the quoted text names the field in that message.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.pdf_renderer_basic_image, "field 'mImageView'", ImageView.class);
    target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.pdf_renderer_basic_next, "field 'mButtonNext'", Button.class);
    target.mButtonPrevious = Utils.findRequiredViewAsType(source, R.id.pdf_renderer_basic_previous, "field 'mButtonPrevious'", Button.class);
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.pdf_renderer_controls, "field 'mButtonContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PdfRendererBasicFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mButtonNext = null;
    target.mButtonPrevious = null;
    target.mButtonContainer = null;
  }
}
