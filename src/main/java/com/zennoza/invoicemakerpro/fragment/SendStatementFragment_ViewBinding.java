/*
 * Wires SendStatementFragment's six view fields and two click handlers to the layout when
 * ButterKnife.bind runs, and undoes both on unbind. The send button is both a field and a click
 * target, so its view is found once, cast for the field and kept in sendButtonView. The
 * manage-template view is kept only so its listener can be detached later. findRequiredView and
 * findRequiredViewAsType throw if an id is missing from the layout or the view type differs.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SendStatementFragment_ViewBinding implements Unbinder {
  private SendStatementFragment target;

  /**
   * Kept so that unbind can remove the click listeners set here.
   */
  private View sendButtonView;
  private View manageTemplateView;

  @UiThread
  public SendStatementFragment_ViewBinding(final SendStatementFragment target, View source) {
    this.target = target;

    target.mSendTo = Utils.findRequiredViewAsType(source, R.id.send_statement_send_to, "field 'mSendTo'", EditText.class);
    target.mEmailOne = Utils.findRequiredViewAsType(source, R.id.send_statement_additional_email_one, "field 'mEmailOne'", EditText.class);
    target.mEmailTwo = Utils.findRequiredViewAsType(source, R.id.send_statement_additional_email_two, "field 'mEmailTwo'", EditText.class);
    target.mCopyMyself = Utils.findRequiredViewAsType(source, R.id.send_statement_copy_myself, "field 'mCopyMyself'", CheckBox.class);
    target.mUnpaidBalance = Utils.findRequiredViewAsType(source, R.id.send_statement_unpaid_balance, "field 'mUnpaidBalance'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_statement_send_button, "field 'mSendButton' and method 'onSendClicked'");
    target.mSendButton = Utils.castView(view, R.id.send_statement_send_button, "field 'mSendButton'", Button.class);
    sendButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap on send does not
    // normally call onSendClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_statement_manage_statement_template, "method 'onManageClicked'");
    manageTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendStatementFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendTo = null;
    target.mEmailOne = null;
    target.mEmailTwo = null;
    target.mCopyMyself = null;
    target.mUnpaidBalance = null;
    target.mSendButton = null;

    // Listeners are detached after the fields are nulled, and both view references are then
    // released.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    manageTemplateView.setOnClickListener(null);
    manageTemplateView = null;
  }
}
