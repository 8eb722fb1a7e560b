/*
 * Connects a ChargeCardFragment to its inflated layout for ButterKnife. The constructor fills the
 * two flippers, the card form and the submit button, and routes clicks on the accept-credit-cards
 * and scan buttons to their handler methods. unbind nulls those fields and detaches both click
 * listeners. The submit button's click handling is not set here; the fragment assigns it itself.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braintreepayments.cardform.view.CardForm;
import com.zennoza.invoicemakerpro.R;

public class ChargeCardFragment_ViewBinding implements Unbinder {
  private ChargeCardFragment target;

  /**
   * Held so unbind can detach the accept-credit-cards button's listener.
   */
  private View view2131296427;

  /**
   * Held so unbind can detach the scan button's listener.
   */
  private View view2131296431;

  @UiThread
  public ChargeCardFragment_ViewBinding(final ChargeCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the layout lacks the id or the view
    // has another type.
    target.mRootFlipper = Utils.findRequiredViewAsType(source, R.id.charge_card_flipper, "field 'mRootFlipper'", ViewFlipper.class);
    target.mChildFlipper = Utils.findRequiredViewAsType(source, R.id.charge_card_child_flipper, "field 'mChildFlipper'", ViewFlipper.class);
    target.mCardForm = Utils.findRequiredViewAsType(source, R.id.charge_card_card_form, "field 'mCardForm'", CardForm.class);
    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.charge_card_submit_button, "field 'mSubmitButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.charge_card_accept_cc_button, "method 'onAcceptCreditCardsClicked'");
    view2131296427 = view;
    // Debounced, so a rapid double tap calls onAcceptCreditCardsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptCreditCardsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_card_scan_button, "method 'onScanClicked'");
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeCardFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootFlipper = null;
    target.mChildFlipper = null;
    target.mCardForm = null;
    target.mSubmitButton = null;

    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
  }
}
