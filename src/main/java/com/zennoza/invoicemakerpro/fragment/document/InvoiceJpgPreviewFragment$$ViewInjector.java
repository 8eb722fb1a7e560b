/*
 * Binds the preview fragment's recycler and flipper from a view hierarchy by resource id, and
 * clears both references on reset.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class InvoiceJpgPreviewFragment$$ViewInjector<T extends InvoiceJpgPreviewFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing either view is reported here.
    view = finder.findRequiredView(source, R.id.invoice_jpg_preview_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.invoice_jpg_preview_recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.invoice_jpg_preview_flipper, "field 'mFlipper'");
    target.mFlipper = finder.castView(view, R.id.invoice_jpg_preview_flipper, "field 'mFlipper'");
  }

  @Override public void reset(T target) {
    target.mRecycler = null;
    target.mFlipper = null;
  }
}
