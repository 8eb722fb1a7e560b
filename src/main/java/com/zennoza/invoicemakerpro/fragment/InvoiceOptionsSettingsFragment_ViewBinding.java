/*
 * Finds the nine settings widgets of InvoiceOptionsSettingsFragment in the inflated layout and
 * assigns them to its fields: two footers, two spinners, three switches and two number fields.
 * unbind nulls the same nine fields. This binding has no click listeners.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InvoiceOptionsSettingsFragment_ViewBinding implements Unbinder {
  private InvoiceOptionsSettingsFragment target;

  public InvoiceOptionsSettingsFragment_ViewBinding(InvoiceOptionsSettingsFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, and the quoted description names the field in the error.
    target.mInvoiceFooter = Utils.findRequiredViewAsType(source, R.id.invoice_settings_invoice_footer, "field 'mInvoiceFooter'", EditText.class);
    target.mEstimateFooter = Utils.findRequiredViewAsType(source, R.id.invoice_settings_estimate_footer, "field 'mEstimateFooter'", EditText.class);
    target.mDiscountSpinner = Utils.findRequiredViewAsType(source, R.id.invoice_settings_discount_spinner, "field 'mDiscountSpinner'", Spinner.class);
    target.mDateFormatSpinner = Utils.findRequiredViewAsType(source, R.id.invoice_settings_dateformat_spinner, "field 'mDateFormatSpinner'", Spinner.class);
    // The three switch ids must be SwitchCompat views, or a subclass of it, in the layout; a plain
    // Switch would fail the type check.
    target.mShippingHandlingSwitch = Utils.findRequiredViewAsType(source, R.id.invoice_settings_shipping_handling_switch, "field 'mShippingHandlingSwitch'", SwitchCompat.class);
    target.mShowQuantitySwitch = Utils.findRequiredViewAsType(source, R.id.invoice_settings_show_quantity_switch, "field 'mShowQuantitySwitch'", SwitchCompat.class);
    target.mSeparatePartsLaborSwitch = Utils.findRequiredViewAsType(source, R.id.invoice_settings_separate_parts_labor_switch, "field 'mSeparatePartsLaborSwitch'", SwitchCompat.class);
    target.mNextInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.invoice_settings_next_invoice_number_edit, "field 'mNextInvoiceNumber'", EditText.class);
    target.mDefaultTermsEdit = Utils.findRequiredViewAsType(source, R.id.invoice_settings_default_terms_edit, "field 'mDefaultTermsEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    InvoiceOptionsSettingsFragment target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding widgets from a destroyed view; any code
    // that uses them after unbind must check for null.
    target.mInvoiceFooter = null;
    target.mEstimateFooter = null;
    target.mDiscountSpinner = null;
    target.mDateFormatSpinner = null;
    target.mShippingHandlingSwitch = null;
    target.mShowQuantitySwitch = null;
    target.mSeparatePartsLaborSwitch = null;
    target.mNextInvoiceNumber = null;
    target.mDefaultTermsEdit = null;
  }
}
