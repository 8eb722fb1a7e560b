/*
 * Connects SignDocumentActivity's view fields and its click handler to the views in its layout.
 * The constructor looks up the pad, the flipper and the name title by id, and fails if any view is
 * missing or of the wrong type. It gives the cancel and done buttons click listeners that both
 * call onSignatureButtonClicked. unbind() reverses this once: it nulls the activity's fields,
 * detaches both listeners and clears its own references, and a second call throws
 * IllegalStateException.
 */
package com.zennoza.invoicemakerpro;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignDocumentActivity_ViewBinding implements Unbinder {
  private SignDocumentActivity target;

  /**
   * Holds the cancel button so unbind can detach its listener.
   */
  private View view2131362032;

  /**
   * Holds the done button so unbind can detach its listener.
   */
  private View view2131362031;

  @UiThread
  public SignDocumentActivity_ViewBinding(SignDocumentActivity target) {
    // With no explicit root, the window's decor view is searched, and it contains the activity's
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignDocumentActivity_ViewBinding(final SignDocumentActivity target, View source) {
    this.target = target;

    View view;
    target.mSignaturePad = Utils.findRequiredViewAsType(source, R.id.sign_document_pad, "field 'mSignaturePad'", SignaturePad.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.sign_document_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mNameTitle = Utils.findRequiredViewAsType(source, R.id.sign_document_name_title, "field 'mNameTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_document_cancel, "method 'onSignatureButtonClicked'");
    view2131362032 = view;
    // DebouncingOnClickListener filters out a rapid second tap, so a quick double tap on Done does
    // not trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_document_done, "method 'onSignatureButtonClicked'");
    view2131362031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDocumentActivity target = this.target;
    // A null target means unbind already ran; this check keeps the teardown from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignaturePad = null;
    target.mViewFlipper = null;
    target.mNameTitle = null;

    view2131362032.setOnClickListener(null);
    view2131362032 = null;
    view2131362031.setOnClickListener(null);
    view2131362031 = null;
  }
}
