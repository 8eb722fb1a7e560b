/*
 * Butter Knife binding for SimpleSetupOneFragment. The constructor finds each view in the inflated
 * layout by id and stores it in the matching fragment field, and unbind sets those fields back to
 * null. The fragment's ButterKnife.bind call creates it, and unbind may run only once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zennoza.invoicemakerpro.R;

public class SimpleSetupOneFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private SimpleSetupOneFragment target;

  @UiThread
  public SimpleSetupOneFragment_ViewBinding(SimpleSetupOneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view has the wrong type, and the quoted text names the field in that message.
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_company_name, "field 'mCompanyName'", EditText.class);
    target.mNameHint = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_company_name_hint, "field 'mNameHint'", TextInputLayout.class);
    target.mOtherHelperText = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_other_helper_text, "field 'mOtherHelperText'", TextView.class);
    target.mCompanyEmail = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_company_email, "field 'mCompanyEmail'", EditText.class);
    target.mCurrencySpinner = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_currency_spinner, "field 'mCurrencySpinner'", TextInputLayout.class);
    target.mAddressLineOne = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_address_line_one, "field 'mAddressLineOne'", EditText.class);
    target.mAddressLineTwo = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_address_line_two, "field 'mAddressLineTwo'", EditText.class);
    target.mAddressLineThree = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_address_line_three, "field 'mAddressLineThree'", EditText.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mFaxNumber = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_fax_number, "field 'mFaxNumber'", EditText.class);
    target.mBusinessNumber = Utils.findRequiredViewAsType(source, R.id.simple_setup_one_business_number, "field 'mBusinessNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleSetupOneFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected once the fragment's view is gone,
    // even while the fragment object itself lives on.
    target.mCompanyName = null;
    target.mNameHint = null;
    target.mOtherHelperText = null;
    target.mCompanyEmail = null;
    target.mCurrencySpinner = null;
    target.mAddressLineOne = null;
    target.mAddressLineTwo = null;
    target.mAddressLineThree = null;
    target.mPhoneNumber = null;
    target.mFaxNumber = null;
    target.mBusinessNumber = null;
  }
}
