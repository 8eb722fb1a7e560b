/*
 * Assigns the two name fields of SignatureCaptureDialog and sends clicks on the sign button to
 * onSignDocumentClicked. unbind undoes both.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SignatureCaptureDialog_ViewBinding implements Unbinder {
  private SignatureCaptureDialog target;

  private View view7f09009b;

  public SignatureCaptureDialog_ViewBinding(final SignatureCaptureDialog target, View source) {
    this.target = target;

    // Both fields are required views, so binding throws unless the layout has both ids as
    // EditText.
    target.mFirstEdit = Utils.findRequiredViewAsType(source, R.id.capture_signature_first_edit, "field 'mFirstEdit'", EditText.class);
    target.mSecondEdit = Utils.findRequiredViewAsType(source, R.id.capture_signature_second_edit, "field 'mSecondEdit'", EditText.class);
    view7f09009b = Utils.findRequiredView(source, R.id.capture_signature_sign_document_button, "method 'onSignDocumentClicked'");
    // Repeat clicks are ignored until the current one has been processed, so a quick double tap
    // starts the signing screen once.
    view7f09009b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignDocumentClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureCaptureDialog target = this.target;
    // A second unbind throws here. After this guard the fields are nulled and the listener is
    // removed, so the dialog's views are no longer referenced from here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstEdit = null;
    target.mSecondEdit = null;

    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
  }
}
