/*
 * Finds the message EditText of RecurringCustomMessageFragment by id and stores it in mMessage;
 * unbind clears the field.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class RecurringCustomMessageFragment_ViewBinding implements Unbinder {
  private RecurringCustomMessageFragment target;

  public RecurringCustomMessageFragment_ViewBinding(RecurringCustomMessageFragment target,
      View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view is not an EditText.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.recurring_custom_message_message, "field 'mMessage'", EditText.class);
  }

  @Override
  public void unbind() {
    RecurringCustomMessageFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
  }
}
