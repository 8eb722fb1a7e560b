/*
 * Binds the views of a recurring-invoice item editing screen to the fields of a
 * ManageRecurringInvoiceItemFragment and sends clicks on its two quantity buttons to the
 * fragment's handler. The constructor looks up every view under the given root, assigns each one
 * to the target and attaches debounced click listeners. unbind reverses that by clearing the
 * fields and detaching the listeners. Each instance can be unbound once: afterwards the target
 * reference is null and a second unbind throws.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.ClearableEditText;

public class ManageRecurringInvoiceItemFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private ManageRecurringInvoiceItemFragment target;

  /**
   * Kept only so unbind can detach the listener from the add-quantity button.
   */
  private View view7f0a01da;

  private View view7f0a02c3;

  /**
   * Each required lookup throws an exception naming the field if its id is missing from the
   * layout, so the view passed as source must contain every id below. Typed lookups also throw
   * when the view found is not of the stated class.
   */
  public ManageRecurringInvoiceItemFragment_ViewBinding(final ManageRecurringInvoiceItemFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSku = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_product_code, "field 'mSku'", EditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_name, "field 'mTitle'", ClearableEditText.class);
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    target.mItemTypeContainer = Utils.findRequiredView(source, R.id.manage_invoice_item_item_type_container, "field 'mItemTypeContainer'");
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_description, "field 'mDescription'", EditText.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_quantity, "field 'mQuantity'", EditText.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_price, "field 'mRate'", EditText.class);
    target.mTaxOneButton = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_tax_one_button, "field 'mTaxOneButton'", Button.class);
    target.mTaxTwoButton = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_tax_two_button, "field 'mTaxTwoButton'", Button.class);
    target.mTaxTwoContainer = Utils.findRequiredView(source, R.id.manage_invoice_item_tax_two_container, "field 'mTaxTwoContainer'");
    target.mItemTypeSpinner = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_item_type_spinner, "field 'mItemTypeSpinner'", Spinner.class);
    target.mDiscountContainer = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_container, "field 'mDiscountContainer'", LinearLayout.class);
    target.mDiscountTypeSelector = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_type_selector, "field 'mDiscountTypeSelector'", Spinner.class);
    target.mDiscountAmount = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_amount, "field 'mDiscountAmount'", EditText.class);
    // The description names both the field and the handler, so an error for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.manage_invoice_item_add_quantity, "field 'mAddQuantityButton' and method 'onChangeQuantityClicked'");
    target.mAddQuantityButton = Utils.castView(view, R.id.manage_invoice_item_add_quantity, "field 'mAddQuantityButton'", ImageButton.class);
    view7f0a01da = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so near-simultaneous taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeQuantityClicked(p0);
      }
    });
    // Both quantity buttons call the same onChangeQuantityClicked with the clicked view, so that
    // handler must tell add from subtract by the view it receives.
    view = Utils.findRequiredView(source, R.id.manage_invoice_item_subtract_quantity, "field 'mSubtractQuantityButton' and method 'onChangeQuantityClicked'");
    target.mSubtractQuantityButton = Utils.castView(view, R.id.manage_invoice_item_subtract_quantity, "field 'mSubtractQuantityButton'", ImageButton.class);
    view7f0a02c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeQuantityClicked(p0);
      }
    });
    target.mQuantityLabel = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_quantity_label, "field 'mQuantityLabel'", TextView.class);
    target.mPricePerItemLabel = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_price_per_item_label, "field 'mPricePerItemLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageRecurringInvoiceItemFragment target = this.target;
    // Reading target into a local first lets the method reject a repeated unbind and still clear
    // the fields after this.target has been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to the old views after
    // unbinding.
    target.mSku = null;
    target.mTitle = null;
    target.mItemTypeContainer = null;
    target.mDescription = null;
    target.mQuantity = null;
    target.mRate = null;
    target.mTaxOneButton = null;
    target.mTaxTwoButton = null;
    target.mTaxTwoContainer = null;
    target.mItemTypeSpinner = null;
    target.mDiscountContainer = null;
    target.mDiscountTypeSelector = null;
    target.mDiscountAmount = null;
    target.mAddQuantityButton = null;
    target.mSubtractQuantityButton = null;
    target.mQuantityLabel = null;
    target.mPricePerItemLabel = null;

    // Listeners are removed before the stored references are dropped, because the views may
    // outlive this binding and would otherwise keep calling into the fragment.
    view7f0a01da.setOnClickListener(null);
    view7f0a01da = null;
    view7f0a02c3.setOnClickListener(null);
    view7f0a02c3 = null;
  }
}
