/*
 * Wires the four views and two button clicks of a SingleEmailTemplateFragment from an inflated
 * view, and undoes both in unbind.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SingleEmailTemplateFragment_ViewBinding implements Unbinder {
  private SingleEmailTemplateFragment target;

  /**
   * The two view fields keep the clickable buttons so that unbind can detach their listeners.
   */
  private View view2131297459;

  private View view2131297458;

  public SingleEmailTemplateFragment_ViewBinding(final SingleEmailTemplateFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and names
    // the field or method in the message.
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.single_email_template_subject, "field 'mSubject'", EditText.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.single_email_template_body, "field 'mBody'", EditText.class);
    target.mAvailableVariables = Utils.findRequiredViewAsType(source, R.id.single_email_template_available_vars, "field 'mAvailableVariables'", TextView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.single_email_template_header, "field 'mHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.single_email_template_restore_defaults, "method 'onRestoreDefaultsClicked'");
    view2131297459 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, which
    // forwards the clicked view to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreDefaultsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_email_template_preview_email, "method 'onPreviewEmailClicked'");
    view2131297458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewEmailClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleEmailTemplateFragment target = this.target;
    // Throws on a second call, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubject = null;
    target.mBody = null;
    target.mAvailableVariables = null;
    target.mHeader = null;

    // Clearing the click listeners drops their references to the fragment before the stored views
    // are released.
    view2131297459.setOnClickListener(null);
    view2131297459 = null;
    view2131297458.setOnClickListener(null);
    view2131297458 = null;
  }
}
