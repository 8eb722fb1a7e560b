/*
 * Binds ManagePaymentsFragment's nine view fields and sends clicks on the select-payment-method
 * view to onSelectPaymentMethodClicked. The constructor finds each view by id under source, and a
 * required view that is missing or of the wrong type makes the lookup fail. unbind nulls the
 * fields and removes the one listener it attached. Listeners that the fragment itself sets on
 * mChangeDateButton and mAddPaymentButton are not touched here. unbind can run only once per
 * instance.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ManagePaymentsFragment_ViewBinding implements Unbinder {
  private ManagePaymentsFragment target;

  /**
   * The fragment has no field for this view, so it is kept only here, for unbind to detach its
   * listener.
   */
  private View mSelectPaymentMethodView;

  public ManagePaymentsFragment_ViewBinding(final ManagePaymentsFragment target, View source) {
    this.target = target;

    View view;
    target.mAmountPaid = Utils.findRequiredViewAsType(source, R.id.manage_payments_amount_paid, "field 'mAmountPaid'", EditText.class);
    target.mAllPaid = Utils.findRequiredViewAsType(source, R.id.manage_payments_completely_paid, "field 'mAllPaid'", CheckBox.class);
    target.mPaymentDate = Utils.findRequiredViewAsType(source, R.id.manage_payments_date_paid, "field 'mPaymentDate'", EditText.class);
    target.mPaymentMethod = Utils.findRequiredViewAsType(source, R.id.manage_payments_paid_by, "field 'mPaymentMethod'", EditText.class);
    target.mPaymentNotes = Utils.findRequiredViewAsType(source, R.id.manage_payments_note, "field 'mPaymentNotes'", EditText.class);
    target.mEnterPaymentContainer = Utils.findRequiredViewAsType(source, R.id.manage_payments_enter_payment_container, "field 'mEnterPaymentContainer'", ScrollView.class);
    target.mAllPaidText = Utils.findRequiredViewAsType(source, R.id.manage_payments_all_paid_text, "field 'mAllPaidText'", TextView.class);
    target.mChangeDateButton = Utils.findRequiredViewAsType(source, R.id.manage_payments_change_date, "field 'mChangeDateButton'", ImageButton.class);
    target.mAddPaymentButton = Utils.findRequiredViewAsType(source, R.id.manage_payments_add_payment, "field 'mAddPaymentButton'", Button.class);
    // The description names only the method, because no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.manage_payments_select_payment_method, "method 'onSelectPaymentMethodClicked'");
    mSelectPaymentMethodView = view;
    // The listener captures the final target parameter, so it keeps working until unbind removes
    // it, regardless of this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPaymentMethodClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManagePaymentsFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountPaid = null;
    target.mAllPaid = null;
    target.mPaymentDate = null;
    target.mPaymentMethod = null;
    target.mPaymentNotes = null;
    target.mEnterPaymentContainer = null;
    target.mAllPaidText = null;
    target.mChangeDateButton = null;
    target.mAddPaymentButton = null;

    // Detaching the listener drops its hold on the fragment in case the view outlives this
    // binding.
    mSelectPaymentMethodView.setOnClickListener(null);
    mSelectPaymentMethodView = null;
  }
}
