/*
 * Connects SendDocumentFragment to its layout by looking up each required view by id and assigning
 * it to the matching field. It also wires the send and manage email buttons to the fragment's
 * click handlers, and unbind undoes all of it. Each lookup fails with an error naming the field
 * when the view is missing or of the wrong type.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SendDocumentFragment_ViewBinding implements Unbinder {
  private SendDocumentFragment target;

  /**
   * Keeps the send button so unbind can detach its click listener; view2131297373 does the same
   * for the manage email button.
   */
  private View view2131297379;

  private View view2131297373;

  public SendDocumentFragment_ViewBinding(final SendDocumentFragment target, View source) {
    this.target = target;

    View view;
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.send_document_preview_company_name, "field 'mCompanyName'", TextView.class);
    target.mPreviewCustomMessage = Utils.findRequiredViewAsType(source, R.id.send_document_preview_email_custom_message, "field 'mPreviewCustomMessage'", TextView.class);
    target.mPreviewSignature = Utils.findRequiredViewAsType(source, R.id.send_document_preview_email_signature, "field 'mPreviewSignature'", TextView.class);
    target.mPreviewBody = Utils.findRequiredViewAsType(source, R.id.send_document_preview_email_body, "field 'mPreviewBody'", TextView.class);
    target.mSendTo = Utils.findRequiredViewAsType(source, R.id.send_document_send_to, "field 'mSendTo'", EditText.class);
    target.mEmailOne = Utils.findRequiredViewAsType(source, R.id.send_document_additional_email_one, "field 'mEmailOne'", EditText.class);
    target.mEmailTwo = Utils.findRequiredViewAsType(source, R.id.send_document_additional_email_two, "field 'mEmailTwo'", EditText.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.send_document_message, "field 'mMessage'", EditText.class);
    target.mCopyMyself = Utils.findRequiredViewAsType(source, R.id.send_document_copy_myself, "field 'mCopyMyself'", CheckBox.class);
    // The send button is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.send_document_send_button, "field 'mSendButton' and method 'onSendClicked'");
    target.mSendButton = Utils.castView(view, R.id.send_document_send_button, "field 'mSendButton'", Button.class);
    view2131297379 = view;
    // DebouncingOnClickListener filters repeated clicks arriving in quick succession before
    // calling onSendClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_document_manage_email, "method 'onManageEmailTemplatesClicked'");
    view2131297373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageEmailTemplatesClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendDocumentFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyName = null;
    target.mPreviewCustomMessage = null;
    target.mPreviewSignature = null;
    target.mPreviewBody = null;
    target.mSendTo = null;
    target.mEmailOne = null;
    target.mEmailTwo = null;
    target.mMessage = null;
    target.mCopyMyself = null;
    target.mSendButton = null;

    // Listeners are removed so the buttons no longer hold references back to the fragment.
    view2131297379.setOnClickListener(null);
    view2131297379 = null;
    view2131297373.setOnClickListener(null);
    view2131297373 = null;
  }
}
