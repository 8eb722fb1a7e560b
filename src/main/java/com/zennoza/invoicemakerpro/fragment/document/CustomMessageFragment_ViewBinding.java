/*
 * Connects CustomMessageFragment to its layout. The constructor finds the required EditText and
 * the done and cancel buttons in source, and routes their clicks to onDoneClicked and
 * onCancelClicked. unbind clears these links again.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class CustomMessageFragment_ViewBinding implements Unbinder {
  private CustomMessageFragment target;

  /**
   * Holds the done button so unbind can detach its click listener.
   */
  private View view2131296555;

  /**
   * Holds the cancel button for the same reason.
   */
  private View view2131296554;

  @UiThread
  public CustomMessageFragment_ViewBinding(final CustomMessageFragment target, View source) {
    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.custom_message_message, "field 'mMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.custom_message_done, "method 'onDoneClicked'");
    view2131296555 = view;
    // Debouncing stops a rapid double tap from calling onDoneClicked twice, which would write the
    // message and call dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_message_cancel, "method 'onCancelClicked'");
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomMessageFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
  }
}
