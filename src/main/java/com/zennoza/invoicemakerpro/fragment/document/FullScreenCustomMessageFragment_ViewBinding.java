/*
 * Binds the custom message EditText into mMessage, and unbind nulls the field again.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class FullScreenCustomMessageFragment_ViewBinding implements Unbinder {
  private FullScreenCustomMessageFragment target;

  @UiThread
  public FullScreenCustomMessageFragment_ViewBinding(FullScreenCustomMessageFragment target,
      View source) {
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(source, R.id.full_screen_custom_message_message, "field 'mMessage'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenCustomMessageFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
  }
}
