/*
 * Wires the item-editing screen's views into a ManageInvoiceItemFragment's fields and sends clicks
 * on the add- and subtract-quantity buttons to its onChangeQuantityClicked handler. The
 * constructor looks up each view by resource id under the source view, and a required view that is
 * missing or of the wrong type makes the lookup fail. unbind undoes this by clearing every field
 * and detaching both click listeners. Construction must come before unbind, and unbind can run
 * only once per instance because it nulls target and throws on a second call.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.ClearableEditText;

public class ManageInvoiceItemFragment_ViewBinding implements Unbinder {
  private ManageInvoiceItemFragment target;

  /**
   * Kept so unbind can remove the click listener from the exact view found during binding, without
   * searching the layout again.
   */
  private View mAddQuantityView;

  private View mSubtractQuantityView;

  /**
   * Fields are written directly on target, so they cannot be private in the fragment; source is
   * the root view that every lookup searches under.
   */
  public ManageInvoiceItemFragment_ViewBinding(final ManageInvoiceItemFragment target, View source) {
    this.target = target;

    View view;
    target.mSku = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_product_code, "field 'mSku'", EditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_name, "field 'mTitle'", ClearableEditText.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_description, "field 'mDescription'", EditText.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_quantity, "field 'mQuantity'", EditText.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_price, "field 'mRate'", EditText.class);
    target.mTaxOneButton = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_tax_one_button, "field 'mTaxOneButton'", Button.class);
    target.mTaxTwoButton = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_tax_two_button, "field 'mTaxTwoButton'", Button.class);
    // This and mItemTypeContainer are fetched as plain View with no type check, so any widget type
    // carrying that id is accepted.
    target.mTaxTwoContainer = Utils.findRequiredView(source, R.id.manage_invoice_item_tax_two_container, "field 'mTaxTwoContainer'");
    target.mItemTypeContainer = Utils.findRequiredView(source, R.id.manage_invoice_item_item_type_container, "field 'mItemTypeContainer'");
    target.mItemTypeSpinner = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_item_type_spinner, "field 'mItemTypeSpinner'", Spinner.class);
    target.mDiscountContainer = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_container, "field 'mDiscountContainer'", LinearLayout.class);
    target.mDiscountTypeSelector = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_type_selector, "field 'mDiscountTypeSelector'", Spinner.class);
    target.mDiscountAmount = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_amount, "field 'mDiscountAmount'", EditText.class);
    // The view is found once and used three ways: cast into the typed field, remembered for
    // unbind, and given a click listener. The description names both the field and the method, so
    // an error for a missing view points at both.
    view = Utils.findRequiredView(source, R.id.manage_invoice_item_add_quantity, "field 'mAddQuantityButton' and method 'onChangeQuantityClicked'");
    target.mAddQuantityButton = Utils.castView(view, R.id.manage_invoice_item_add_quantity, "field 'mAddQuantityButton'", ImageButton.class);
    mAddQuantityView = view;
    // The listener captures the final constructor parameter rather than this.target, so nulling
    // this.target in unbind does not silence it; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both quantity buttons call the same handler with the clicked view, so the handler has to
        // tell add from subtract by that view.
        target.onChangeQuantityClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_invoice_item_subtract_quantity, "field 'mSubtractQuantityButton' and method 'onChangeQuantityClicked'");
    target.mSubtractQuantityButton = Utils.castView(view, R.id.manage_invoice_item_subtract_quantity, "field 'mSubtractQuantityButton'", ImageButton.class);
    mSubtractQuantityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeQuantityClicked(p0);
      }
    });
    target.mQuantityLabel = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_quantity_label, "field 'mQuantityLabel'", TextView.class);
    target.mPricePerItemLabel = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_price_per_item_label, "field 'mPricePerItemLabel'", TextView.class);
    target.mSaveToProductsContainer = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_save_item_container, "field 'mSaveToProductsContainer'", LinearLayout.class);
    target.mSaveToProductsSwitch = Utils.findRequiredViewAsType(source, R.id.manage_invoice_save_to_products_switch, "field 'mSaveToProductsSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    ManageInvoiceItemFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marking the binding cleared before touching the fields makes any later unbind call hit the
    // check above.
    this.target = null;

    target.mSku = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mQuantity = null;
    target.mRate = null;
    target.mTaxOneButton = null;
    target.mTaxTwoButton = null;
    target.mTaxTwoContainer = null;
    target.mItemTypeContainer = null;
    target.mItemTypeSpinner = null;
    target.mDiscountContainer = null;
    target.mDiscountTypeSelector = null;
    target.mDiscountAmount = null;
    target.mAddQuantityButton = null;
    target.mSubtractQuantityButton = null;
    target.mQuantityLabel = null;
    target.mPricePerItemLabel = null;
    target.mSaveToProductsContainer = null;
    target.mSaveToProductsSwitch = null;

    // The views can outlive this binding, and their anonymous listeners still hold the fragment,
    // so both listeners are removed before the references are dropped.
    mAddQuantityView.setOnClickListener(null);
    mAddQuantityView = null;
    mSubtractQuantityView.setOnClickListener(null);
    mSubtractQuantityView = null;
  }
}
