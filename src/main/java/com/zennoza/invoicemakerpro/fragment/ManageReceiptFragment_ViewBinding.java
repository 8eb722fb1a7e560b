/*
 * Binds a ManageReceiptFragment's view fields to views found by id under a given root view, and
 * clears them again on unbind. The constructor looks up each required view, casts it to the
 * field's type, and also gathers six of the same views into one list. After construction, unbind
 * may be called once; a second call throws.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ManageReceiptFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can null the fragment's fields; null here marks the bindings as cleared.
   */
  private ManageReceiptFragment target;

  public ManageReceiptFragment_ViewBinding(ManageReceiptFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.mReceiptImage = Utils.findRequiredViewAsType(source, R.id.manage_receipt_image, "field 'mReceiptImage'", ImageView.class);
    target.mMerchantName = Utils.findRequiredViewAsType(source, R.id.manage_receipt_merchant_name, "field 'mMerchantName'", EditText.class);
    target.mSubtotal = Utils.findRequiredViewAsType(source, R.id.manage_receipt_subtotal, "field 'mSubtotal'", EditText.class);
    target.mTaxes = Utils.findRequiredViewAsType(source, R.id.manage_receipt_taxes, "field 'mTaxes'", EditText.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.manage_receipt_total, "field 'mTotal'", EditText.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.manage_receipt_notes, "field 'mNotes'", EditText.class);
    target.mRootFlipper = Utils.findRequiredViewAsType(source, R.id.manage_receipt_flipper, "field 'mRootFlipper'", ViewFlipper.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.manage_receipt_confirm_button, "field 'mConfirmButton'", Button.class);
    target.mConfirmedButton = Utils.findRequiredViewAsType(source, R.id.manage_receipt_confirmed_button, "field 'mConfirmedButton'", Button.class);
    target.mDateButton = Utils.findRequiredViewAsType(source, R.id.manage_receipt_date_button, "field 'mDateButton'", Button.class);
    // Reuses the date button and five text fields already bound above, looked up again by id;
    // listFilteringNull drops null entries, though each required lookup throws first on a missing
    // view.
    target.mUnmodifiableAfterVerification = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.manage_receipt_date_button, "field 'mUnmodifiableAfterVerification'"),
        Utils.findRequiredView(source, R.id.manage_receipt_taxes, "field 'mUnmodifiableAfterVerification'"),
        Utils.findRequiredView(source, R.id.manage_receipt_notes, "field 'mUnmodifiableAfterVerification'"),
        Utils.findRequiredView(source, R.id.manage_receipt_subtotal, "field 'mUnmodifiableAfterVerification'"),
        Utils.findRequiredView(source, R.id.manage_receipt_total, "field 'mUnmodifiableAfterVerification'"),
        Utils.findRequiredView(source, R.id.manage_receipt_merchant_name, "field 'mUnmodifiableAfterVerification'"));
  }

  @Override
  public void unbind() {
    ManageReceiptFragment target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReceiptImage = null;
    target.mMerchantName = null;
    target.mSubtotal = null;
    target.mTaxes = null;
    target.mTotal = null;
    target.mNotes = null;
    target.mRootFlipper = null;
    target.mConfirmButton = null;
    target.mConfirmedButton = null;
    target.mDateButton = null;
    // Nulling every field means the fragment holds no view references once unbound.
    target.mUnmodifiableAfterVerification = null;
  }
}
