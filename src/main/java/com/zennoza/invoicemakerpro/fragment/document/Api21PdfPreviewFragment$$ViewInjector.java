/*
 * Looks up the required ViewFlipper by id and stores it in the fragment's mFlipper during inject;
 * reset sets that field back to null.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class Api21PdfPreviewFragment$$ViewInjector<T extends Api21PdfPreviewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.api_21_pdf_flipper, "field 'mFlipper'");
    target.mFlipper = finder.castView(view, R.id.api_21_pdf_flipper, "field 'mFlipper'");
  }

  @Override public void reset(T target) {
    target.mFlipper = null;
  }
}
