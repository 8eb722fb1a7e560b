/*
 * Connects the client and company signature buttons of SignAndFinalizeFragment to its single click
 * handler, and detaches both in unbind.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SignAndFinalizeFragment_ViewBinding implements Unbinder {
  private SignAndFinalizeFragment target;

  private View view7f09048f;
  private View view7f090490;

  public SignAndFinalizeFragment_ViewBinding(final SignAndFinalizeFragment target, View source) {
    this.target = target;

    // Each button passes itself to the handler, which reads its id to pick the signature type.
    view7f09048f = Utils.findRequiredView(source, R.id.sign_finalize_client_signature, "method 'onCaptureSignatureButtonClicked'");
    // Ignores repeat clicks until the current one has been processed, so one tap opens one dialog.
    view7f09048f.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureSignatureButtonClicked(p0);
      }
    });
    view7f090490 = Utils.findRequiredView(source, R.id.sign_finalize_company_signature, "method 'onCaptureSignatureButtonClicked'");
    view7f090490.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureSignatureButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // No fields were assigned, so after this guard only the two listeners are removed. A second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f09048f.setOnClickListener(null);
    view7f09048f = null;
    view7f090490.setOnClickListener(null);
    view7f090490 = null;
  }
}
