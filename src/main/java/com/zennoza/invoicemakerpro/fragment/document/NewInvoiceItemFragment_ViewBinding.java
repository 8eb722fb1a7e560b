/*
 * Finds the invoice-item editor's inputs, labels, containers, spinners and switch in a root view
 * and stores them into the fragment's fields. It also attaches click listeners that forward to the
 * fragment's tax and quantity handlers. Each of the four clickable views is also held in a private
 * field here so unbind can remove its listener. The add and subtract quantity buttons both call
 * onQuantityChangeClicked, which gets the clicked view and must tell the two apart itself. unbind
 * may run once: it nulls every bound field and listener, and a second call throws
 * IllegalStateException.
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

public class NewInvoiceItemFragment_ViewBinding implements Unbinder {
  private NewInvoiceItemFragment target;

  /**
   * Holds the tax-one button as a plain View, beside the typed field on the fragment, so unbind
   * can reach its listener.
   */
  private View view7f0902a8;

  private View view7f0902a9;

  private View view7f090299;

  private View view7f0902a7;

  /**
   * Each lookup throws when its id is missing from source, so construction stops at the first
   * absent view and leaves the later fields unbound.
   */
  public NewInvoiceItemFragment_ViewBinding(final NewInvoiceItemFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleAutocomplete = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_name, "field 'mTitleAutocomplete'", ClearableEditText.class);
    target.mSku = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_product_code, "field 'mSku'", EditText.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_description, "field 'mDescription'", EditText.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_quantity, "field 'mQuantity'", EditText.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_price, "field 'mRate'", EditText.class);
    // The view is looked up once and serves both the typed field and the listener; the description
    // names both members for any error message.
    view = Utils.findRequiredView(source, R.id.manage_invoice_item_tax_one_button, "field 'mTaxOneButton' and method 'onSelectTaxOneButtonClicked'");
    // castView throws at once if the found view is not a Button, rather than failing later when
    // the fragment first uses the field.
    target.mTaxOneButton = Utils.castView(view, R.id.manage_invoice_item_tax_one_button, "field 'mTaxOneButton'", Button.class);
    view7f0902a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectTaxOneButtonClicked(v);
      }
    });
    // Bound as a plain View, so any widget type at this id satisfies the lookup.
    target.mItemTypeContainer = Utils.findRequiredView(source, R.id.manage_invoice_item_item_type_container, "field 'mItemTypeContainer'");
    view = Utils.findRequiredView(source, R.id.manage_invoice_item_tax_two_button, "field 'mTaxTwoButton' and method 'onSelectTaxTwoButtonClicked'");
    target.mTaxTwoButton = Utils.castView(view, R.id.manage_invoice_item_tax_two_button, "field 'mTaxTwoButton'", Button.class);
    view7f0902a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectTaxTwoButtonClicked(v);
      }
    });
    // The tax-two container is bound separately from its button, so the fragment can show or hide
    // the whole row apart from the button itself.
    target.mTaxTwoContainer = Utils.findRequiredView(source, R.id.manage_invoice_item_tax_two_container, "field 'mTaxTwoContainer'");
    target.mItemTypeSpinner = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_item_type_spinner, "field 'mItemTypeSpinner'", Spinner.class);
    target.mDiscountContainer = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_container, "field 'mDiscountContainer'", LinearLayout.class);
    target.mDiscountTypeSelector = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_type_selector, "field 'mDiscountTypeSelector'", Spinner.class);
    target.mDiscountAmount = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_discount_amount, "field 'mDiscountAmount'", EditText.class);
    // Found once for both the field and the listener; castView then requires an ImageButton.
    view = Utils.findRequiredView(source, R.id.manage_invoice_item_add_quantity, "field 'mAddQuantityButton' and method 'onQuantityChangeClicked'");
    target.mAddQuantityButton = Utils.castView(view, R.id.manage_invoice_item_add_quantity, "field 'mAddQuantityButton'", ImageButton.class);
    view7f090299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same handler as the subtract button; the fragment receives v and must check which button
        // it is.
        target.onQuantityChangeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_invoice_item_subtract_quantity, "field 'mSubtractQuantityButton' and method 'onQuantityChangeClicked'");
    target.mSubtractQuantityButton = Utils.castView(view, R.id.manage_invoice_item_subtract_quantity, "field 'mSubtractQuantityButton'", ImageButton.class);
    view7f0902a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v is what lets the shared handler distinguish subtract from add.
        target.onQuantityChangeClicked(v);
      }
    });
    target.mQuantityLabel = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_quantity_label, "field 'mQuantityLabel'", TextView.class);
    target.mPricePerItemLabel = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_price_per_item_label, "field 'mPricePerItemLabel'", TextView.class);
    target.mSaveToProductsContainer = Utils.findRequiredViewAsType(source, R.id.manage_invoice_item_save_item_container, "field 'mSaveToProductsContainer'", LinearLayout.class);
    target.mSaveToProductsSwitch = Utils.findRequiredViewAsType(source, R.id.manage_invoice_save_to_products_switch, "field 'mSaveToProductsSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    NewInvoiceItemFragment target = this.target;
    // Throwing on a second call keeps unbind from running on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment holds no views from a layout
    // that is being torn down.
    target.mTitleAutocomplete = null;
    target.mSku = null;
    target.mDescription = null;
    target.mQuantity = null;
    target.mRate = null;
    target.mTaxOneButton = null;
    target.mItemTypeContainer = null;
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
    target.mSaveToProductsContainer = null;
    target.mSaveToProductsSwitch = null;

    // Listeners are removed through the held views because each anonymous listener captures
    // target; after this the views no longer reach the fragment.
    view7f0902a8.setOnClickListener(null);
    view7f0902a8 = null;
    view7f0902a9.setOnClickListener(null);
    view7f0902a9 = null;
    view7f090299.setOnClickListener(null);
    view7f090299 = null;
    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;
  }
}
