/*
 * Binds the recurring-invoice-item fragment's fields to views found by id in the inflated layout
 * and wires four buttons to the fragment's click handlers, then undoes all of it in unbind(). The
 * constructor looks up each view in source once and assigns it straight into the target's field,
 * so those fields are usable as soon as construction returns. The four clickable views are also
 * kept here, because unbind() needs them to detach listeners after the target's own fields have
 * been nulled. unbind() clears once per instance; a second call throws.
 */
package com.zennoza.invoicemakerpro.fragment.document;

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

public class NewRecurringInvoiceItemFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); null afterwards marks the bindings as cleared.
   */
  private NewRecurringInvoiceItemFragment target;

  /**
   * Kept apart from the target's button fields so unbind() can still reach these views to remove
   * their listeners after those fields are set to null.
   */
  private View taxOneButtonView;
  private View taxTwoButtonView;
  private View addQuantityButtonView;
  private View subtractQuantityButtonView;

  public NewRecurringInvoiceItemFragment_ViewBinding(final NewRecurringInvoiceItemFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view is not of the given class, so a layout change that drops or
    // retypes a view fails here rather than later as a null.
    target.mTitleAutocomplete =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_name, "field 'mTitleAutocomplete'",
            ClearableEditText.class);
    target.mSku =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_product_code, "field 'mSku'",
            EditText.class);
    target.mDescription =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_description, "field 'mDescription'",
            EditText.class);
    target.mQuantity =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_quantity, "field 'mQuantity'",
            EditText.class);
    target.mRate =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_price, "field 'mRate'",
            EditText.class);
    // Lookup and cast are split for clickable views so one found view serves both the field and
    // the listener; the description names both, so a failure reports which field and handler
    // depended on this id.
    view =
        Utils.findRequiredView(source, R.id.manage_invoice_item_tax_one_button,
            "field 'mTaxOneButton' and method 'onSelectTaxOneButtonClicked'");
    target.mTaxOneButton =
        Utils.castView(view, R.id.manage_invoice_item_tax_one_button,
            "field 'mTaxOneButton'", Button.class);
    taxOneButtonView = view;
    // The debouncing listener swallows repeat clicks arriving in quick succession, so one tap runs
    // the tax-one handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTaxOneButtonClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.manage_invoice_item_tax_two_button,
            "field 'mTaxTwoButton' and method 'onSelectTaxTwoButtonClicked'");
    target.mTaxTwoButton =
        Utils.castView(view, R.id.manage_invoice_item_tax_two_button,
            "field 'mTaxTwoButton'", Button.class);
    taxTwoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTaxTwoButtonClicked(p0);
      }
    });
    // Kept as a plain View, so only the id's presence is required, not a particular widget type.
    target.mTaxTwoContainer =
        Utils.findRequiredView(source, R.id.manage_invoice_item_tax_two_container,
            "field 'mTaxTwoContainer'");
    target.mItemTypeSpinner =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_item_type_spinner,
            "field 'mItemTypeSpinner'", Spinner.class);
    target.mDiscountContainer =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_container,
            "field 'mDiscountContainer'", LinearLayout.class);
    target.mDiscountTypeSelector =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_type_selector,
            "field 'mDiscountTypeSelector'", Spinner.class);
    target.mDiscountAmount =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_amount,
            "field 'mDiscountAmount'", EditText.class);
    view =
        Utils.findRequiredView(source, R.id.manage_invoice_item_add_quantity,
            "field 'mAddQuantityButton' and method 'onQuantityChangeClicked'");
    target.mAddQuantityButton =
        Utils.castView(view, R.id.manage_invoice_item_add_quantity,
            "field 'mAddQuantityButton'", ImageButton.class);
    addQuantityButtonView = view;
    // Both quantity buttons call the same handler, which receives the clicked view and must tell
    // add from subtract by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuantityChangeClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.manage_invoice_item_subtract_quantity,
            "field 'mSubtractQuantityButton' and method 'onQuantityChangeClicked'");
    target.mSubtractQuantityButton =
        Utils.castView(view, R.id.manage_invoice_item_subtract_quantity,
            "field 'mSubtractQuantityButton'", ImageButton.class);
    subtractQuantityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuantityChangeClicked(p0);
      }
    });
    target.mQuantityLabel =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_quantity_label,
            "field 'mQuantityLabel'", TextView.class);
    target.mPricePerItemLabel =
        Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_price_per_item_label,
            "field 'mPricePerItemLabel'", TextView.class);
    target.mItemTypeContainer =
        Utils.findRequiredView(source, R.id.manage_invoice_item_item_type_container,
            "field 'mItemTypeContainer'");
  }

  @Override
  public void unbind() {
    NewRecurringInvoiceItemFragment target = this.target;
    // Throwing on a null target keeps the clearing below to a single run; nulling target next
    // marks this instance as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleAutocomplete = null;
    target.mSku = null;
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
    target.mItemTypeContainer = null;

    // Each anonymous listener holds the fragment, so leaving them set would keep the fragment
    // reachable through these views after unbinding.
    taxOneButtonView.setOnClickListener(null);
    taxOneButtonView = null;
    taxTwoButtonView.setOnClickListener(null);
    taxTwoButtonView = null;
    addQuantityButtonView.setOnClickListener(null);
    addQuantityButtonView = null;
    subtractQuantityButtonView.setOnClickListener(null);
    subtractQuantityButtonView = null;
  }
}
