/*
 * Fills the thirteen EditText fields of a NewClientDialogFragment from a view tree and sends
 * create button clicks to onCreateNewClientClicked, and unbind undoes both exactly once. Each
 * lookup fails if the layout lacks the id or the view is not an EditText. The button is kept only
 * in a private field so that unbind can detach its listener.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class NewClientDialogFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as cleared.
   */
  private NewClientDialogFragment target;

  /**
   * Holds the create button so unbind can remove its listener.
   */
  private View view7f090347;

  /**
   * Must run on the main thread, as the annotation states, because it touches views and sets
   * listeners.
   */
  @UiThread
  public NewClientDialogFragment_ViewBinding(final NewClientDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the field name from the description if the view is absent
    // or of another type.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.new_client_email, "field 'mEmail'", EditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.new_client_name, "field 'mName'", EditText.class);
    target.mBillingOne = Utils.findRequiredViewAsType(source, R.id.new_client_address_one, "field 'mBillingOne'", EditText.class);
    target.mBillingTwo = Utils.findRequiredViewAsType(source, R.id.new_client_address_two, "field 'mBillingTwo'", EditText.class);
    target.mBillingThree = Utils.findRequiredViewAsType(source, R.id.new_client_address_three, "field 'mBillingThree'", EditText.class);
    target.mShippingName = Utils.findRequiredViewAsType(source, R.id.new_client_shipping_name, "field 'mShippingName'", EditText.class);
    target.mShippingOne = Utils.findRequiredViewAsType(source, R.id.new_client_shipping_address_one, "field 'mShippingOne'", EditText.class);
    target.mShippingTwo = Utils.findRequiredViewAsType(source, R.id.new_client_shipping_address_two, "field 'mShippingTwo'", EditText.class);
    target.mShippingThree = Utils.findRequiredViewAsType(source, R.id.new_client_shipping_address_three, "field 'mShippingThree'", EditText.class);
    target.mBillingPhone = Utils.findRequiredViewAsType(source, R.id.new_client_phone, "field 'mBillingPhone'", EditText.class);
    target.mShippingPhone = Utils.findRequiredViewAsType(source, R.id.new_client_shipping_phone_number, "field 'mShippingPhone'", EditText.class);
    target.mExtraEmailOne = Utils.findRequiredViewAsType(source, R.id.new_client_additional_email_one, "field 'mExtraEmailOne'", EditText.class);
    target.mExtraEmailTwo = Utils.findRequiredViewAsType(source, R.id.new_client_additional_email_two, "field 'mExtraEmailTwo'", EditText.class);
    // The create button gets no fragment field, only a click listener.
    view = Utils.findRequiredView(source, R.id.new_client_create, "method 'onCreateNewClientClicked'");
    view7f090347 = view;
    // Debounced: clicks arriving before a reset posted to the main thread has run are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewClientClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewClientDialogFragment target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the destroyed views be freed while the fragment object lives on.
    target.mEmail = null;
    target.mName = null;
    target.mBillingOne = null;
    target.mBillingTwo = null;
    target.mBillingThree = null;
    target.mShippingName = null;
    target.mShippingOne = null;
    target.mShippingTwo = null;
    target.mShippingThree = null;
    target.mBillingPhone = null;
    target.mShippingPhone = null;
    target.mExtraEmailOne = null;
    target.mExtraEmailTwo = null;

    // The listener captures the fragment, so it is detached as well.
    view7f090347.setOnClickListener(null);
    view7f090347 = null;
  }
}
