/*
 * Connects DocumentSentDialogFragment to its layout. The constructor looks up five required views
 * by id and assigns them to the fragment's fields; ButterKnife's lookup throws if a view is
 * missing or has the wrong type. unbind nulls the fields again.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cdflynn.android.library.checkview.CheckView;

import com.zennoza.invoicemakerpro.R;

public class DocumentSentDialogFragment_ViewBinding implements Unbinder {
  private DocumentSentDialogFragment target;

  @UiThread
  public DocumentSentDialogFragment_ViewBinding(DocumentSentDialogFragment target, View source) {
    this.target = target;

    // The fragment's bound fields are package-private, which is why this class sits in the same
    // package and can assign them directly.
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.document_sent_dialog_check, "field 'mCheck'", CheckView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.document_sent_dialog_flipper, "field 'mFlipper'", ViewFlipper.class);
    target.mSuccessText = Utils.findRequiredViewAsType(source, R.id.document_sent_invoice_or_estimate_delivered_success, "field 'mSuccessText'", TextView.class);
    target.mFailureText = Utils.findRequiredViewAsType(source, R.id.document_sent_invoice_or_estimate_delivered_failure, "field 'mFailureText'", TextView.class);
    target.mSuccessBody = Utils.findRequiredViewAsType(source, R.id.document_sent_invoice_or_estimate_delivery_success_body, "field 'mSuccessBody'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentSentDialogFragment target = this.target;
    // A second unbind throws here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheck = null;
    target.mFlipper = null;
    target.mSuccessText = null;
    target.mFailureText = null;
    target.mSuccessBody = null;
  }
}
