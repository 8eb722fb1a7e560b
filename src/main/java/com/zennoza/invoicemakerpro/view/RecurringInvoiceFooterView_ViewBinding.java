/*
 * Connects each annotated field of RecurringInvoiceFooterView to the view with the matching id
 * inside a source view, and later clears those links. The constructor fills all ten fields at
 * once. unbind releases the target and sets every field back to null, and it may be called only
 * once per instance.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class RecurringInvoiceFooterView_ViewBinding implements Unbinder {
  /**
   * Holds the bound footer until unbind; a null value means the bindings were already cleared.
   */
  private RecurringInvoiceFooterView target;

  /**
   * The footer is itself a View, so it serves as both the object that receives the fields and the
   * view hierarchy that is searched.
   */
  public RecurringInvoiceFooterView_ViewBinding(RecurringInvoiceFooterView target) {
    this(target, target);
  }

  public RecurringInvoiceFooterView_ViewBinding(RecurringInvoiceFooterView target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted field name
    // identifies which field failed if the view is missing or has the wrong type.
    target.mSubtotalAmount = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_subtotal_amount, "field 'mSubtotalAmount'", TextView.class);
    target.mPartsSubtotal = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_parts_subtotal_amount, "field 'mPartsSubtotal'", TextView.class);
    target.mLaborSubtotal = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_labor_subtotal_amount, "field 'mLaborSubtotal'", TextView.class);
    target.mGrandTotal = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_grand_total_amount, "field 'mGrandTotal'", TextView.class);
    target.mShippingAmount = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_shipping_amount, "field 'mShippingAmount'", TextView.class);
    target.mTaxAmount = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_tax_amount, "field 'mTaxAmount'", TextView.class);
    target.mShippingHandlingContainer = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_shipping_container, "field 'mShippingHandlingContainer'", LinearLayout.class);
    target.mPartsLaborSubtotalsContainer = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_subtotals_container, "field 'mPartsLaborSubtotalsContainer'", LinearLayout.class);
    target.mSubtotalRow = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_subtotal_row, "field 'mSubtotalRow'", LinearLayout.class);
    target.mFooterFlipper = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_footer_flipper, "field 'mFooterFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    RecurringInvoiceFooterView target = this.target;
    // A second unbind on the same instance fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields are nulled, so the guard above catches any
    // later call.
    this.target = null;

    // Setting the fields to null drops the footer's references to its child views.
    target.mSubtotalAmount = null;
    target.mPartsSubtotal = null;
    target.mLaborSubtotal = null;
    target.mGrandTotal = null;
    target.mShippingAmount = null;
    target.mTaxAmount = null;
    target.mShippingHandlingContainer = null;
    target.mPartsLaborSubtotalsContainer = null;
    target.mSubtotalRow = null;
    target.mFooterFlipper = null;
  }
}
