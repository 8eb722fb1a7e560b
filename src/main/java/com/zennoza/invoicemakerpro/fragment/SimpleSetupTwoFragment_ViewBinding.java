/*
 * Fills the six EditText fields of a SimpleSetupTwoFragment from an inflated view, and clears them
 * again on unbind.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SimpleSetupTwoFragment_ViewBinding implements Unbinder {
  private SimpleSetupTwoFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view is not an EditText; the quoted
   * string names the field in that error message.
   */
  public SimpleSetupTwoFragment_ViewBinding(SimpleSetupTwoFragment target, View source) {
    this.target = target;

    target.mAddressLineOne = Utils.findRequiredViewAsType(source, R.id.simple_setup_two_address_line_one, "field 'mAddressLineOne'", EditText.class);
    target.mAddressLineTwo = Utils.findRequiredViewAsType(source, R.id.simple_setup_two_address_line_two, "field 'mAddressLineTwo'", EditText.class);
    target.mAddressLineThree = Utils.findRequiredViewAsType(source, R.id.simple_setup_two_address_line_three, "field 'mAddressLineThree'", EditText.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.simple_setup_two_phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mFaxNumber = Utils.findRequiredViewAsType(source, R.id.simple_setup_two_fax_number, "field 'mFaxNumber'", EditText.class);
    target.mBusinessNumber = Utils.findRequiredViewAsType(source, R.id.simple_setup_two_business_number, "field 'mBusinessNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    SimpleSetupTwoFragment target = this.target;
    // A second unbind throws, because target is nulled on the first, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.mAddressLineOne = null;
    target.mAddressLineTwo = null;
    target.mAddressLineThree = null;
    target.mPhoneNumber = null;
    target.mFaxNumber = null;
    target.mBusinessNumber = null;
  }
}
