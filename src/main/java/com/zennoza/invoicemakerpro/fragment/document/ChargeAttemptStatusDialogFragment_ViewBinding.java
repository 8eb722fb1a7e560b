/*
 * Connects ChargeAttemptStatusDialogFragment's flipper, error text and success text fields to
 * views in its layout by ID. The constructor looks up each view in the given root and requires
 * that it exist with the expected type. unbind nulls those fields and can run only once per
 * binding.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ChargeAttemptStatusDialogFragment_ViewBinding implements Unbinder {
  private ChargeAttemptStatusDialogFragment target;

  @UiThread
  public ChargeAttemptStatusDialogFragment_ViewBinding(ChargeAttemptStatusDialogFragment target,
      View source) {
    this.target = target;

    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.charge_attempt_status_flipper, "field 'mFlipper'", ViewFlipper.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.charge_attempt_error_text, "field 'mErrorText'", TextView.class);
    target.mSuccessText = Utils.findRequiredViewAsType(source, R.id.charge_attempt_success_text, "field 'mSuccessText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeAttemptStatusDialogFragment target = this.target;
    // A second unbind finds target already cleared and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlipper = null;
    target.mErrorText = null;
    target.mSuccessText = null;
  }
}
