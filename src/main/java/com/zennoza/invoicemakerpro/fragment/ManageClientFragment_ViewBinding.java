/*
 * Connects ManageClientFragment's fields and click handlers to views in its inflated layout, and
 * undoes both. The constructor looks up the seventeen field views by id and casts each to its
 * declared type. It then finds the delete, view-documents and view-notes buttons and gives each
 * one a listener that calls the matching fragment method. unbind may run only once: it clears the
 * target first, then nulls every field and detaches the three listeners.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class ManageClientFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means unbind has already run.
   */
  private ManageClientFragment target;

  /**
   * The three button views are kept only so that unbind can remove the listeners installed on
   * them.
   */
  private View view7f090279;

  private View view7f090284;

  private View view7f090285;

  @UiThread
  public ManageClientFragment_ViewBinding(final ManageClientFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails on a missing id or on a view of another type, naming the field
    // in its message, so a layout change shows up here rather than as a later null.
    target.mClientName = Utils.findRequiredViewAsType(source, R.id.manage_client_name, "field 'mClientName'", EditText.class);
    target.mAdditionalEmailOne = Utils.findRequiredViewAsType(source, R.id.manage_client_additional_email_one, "field 'mAdditionalEmailOne'", EditText.class);
    target.mAdditionalEmailTwo = Utils.findRequiredViewAsType(source, R.id.manage_client_additional_email_two, "field 'mAdditionalEmailTwo'", EditText.class);
    target.mClientEmail = Utils.findRequiredViewAsType(source, R.id.manage_client_email, "field 'mClientEmail'", EditText.class);
    target.mBillingLine1 = Utils.findRequiredViewAsType(source, R.id.manage_client_billing_address_line_one, "field 'mBillingLine1'", EditText.class);
    target.mBillingLine2 = Utils.findRequiredViewAsType(source, R.id.manage_client_billing_address_line_two, "field 'mBillingLine2'", EditText.class);
    target.mBillingLine3 = Utils.findRequiredViewAsType(source, R.id.manage_client_billing_address_line_three, "field 'mBillingLine3'", EditText.class);
    target.mBillingPhoneNumber = Utils.findRequiredViewAsType(source, R.id.manage_client_billing_phone_number, "field 'mBillingPhoneNumber'", EditText.class);
    target.mShippingName = Utils.findRequiredViewAsType(source, R.id.manage_client_shipping_name, "field 'mShippingName'", EditText.class);
    target.mShippingLine1 = Utils.findRequiredViewAsType(source, R.id.manage_client_shipping_address_line_one, "field 'mShippingLine1'", EditText.class);
    target.mShippingLine2 = Utils.findRequiredViewAsType(source, R.id.manage_client_shipping_address_line_two, "field 'mShippingLine2'", EditText.class);
    target.mShippingLine3 = Utils.findRequiredViewAsType(source, R.id.manage_client_shipping_address_line_three, "field 'mShippingLine3'", EditText.class);
    target.mShippingPhoneNumber = Utils.findRequiredViewAsType(source, R.id.manage_client_shipping_phone_number, "field 'mShippingPhoneNumber'", EditText.class);
    target.mUnpaidBalance = Utils.findRequiredViewAsType(source, R.id.manage_client_unpaid_balance, "field 'mUnpaidBalance'", TextView.class);
    target.mRevenue = Utils.findRequiredViewAsType(source, R.id.manage_client_revenue, "field 'mRevenue'", TextView.class);
    target.mAmountBilled = Utils.findRequiredViewAsType(source, R.id.manage_client_amount_billed, "field 'mAmountBilled'", TextView.class);
    target.mTopCard = Utils.findRequiredViewAsType(source, R.id.manage_client_top_card, "field 'mTopCard'", MaterialCardView.class);
    // Buttons are looked up as plain View because only their click listener is used; the
    // description string names the handler method for the failure message.
    view = Utils.findRequiredView(source, R.id.manage_client_delete_button, "method 'onDeleteButtonClicked'");
    view7f090279 = view;
    // The debouncing listener ignores clicks that arrive right after a handled one, so a quick
    // double tap does not open the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_client_view_documents_button, "method 'onViewDocumentsClicked'");
    view7f090284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewDocumentsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_client_view_notes_button, "method 'onViewNotesClicked'");
    view7f090285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNotesClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageClientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the old views be released while the fragment itself lives on.
    target.mClientName = null;
    target.mAdditionalEmailOne = null;
    target.mAdditionalEmailTwo = null;
    target.mClientEmail = null;
    target.mBillingLine1 = null;
    target.mBillingLine2 = null;
    target.mBillingLine3 = null;
    target.mBillingPhoneNumber = null;
    target.mShippingName = null;
    target.mShippingLine1 = null;
    target.mShippingLine2 = null;
    target.mShippingLine3 = null;
    target.mShippingPhoneNumber = null;
    target.mUnpaidBalance = null;
    target.mRevenue = null;
    target.mAmountBilled = null;
    target.mTopCard = null;

    // Removing the listeners stops the buttons from holding the fragment through the anonymous
    // classes after unbind.
    view7f090279.setOnClickListener(null);
    view7f090279 = null;
    view7f090284.setOnClickListener(null);
    view7f090284 = null;
    view7f090285.setOnClickListener(null);
    view7f090285 = null;
  }
}
