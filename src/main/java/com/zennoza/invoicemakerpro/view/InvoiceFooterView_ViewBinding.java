/*
 * Assigns each view field of an InvoiceFooterView from its inflated layout and later clears them.
 * The constructor looks up every id in the source view, casts the view to the field's type and
 * keeps the target; unbind nulls the same fields and can run only once per binding.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InvoiceFooterView_ViewBinding implements Unbinder {
  private InvoiceFooterView target;

  public InvoiceFooterView_ViewBinding(InvoiceFooterView target) {
    // Uses the footer itself as the tree to search, which works because the footer inflates its
    // layout into itself.
    this(target, target);
  }

  public InvoiceFooterView_ViewBinding(InvoiceFooterView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted field name goes into that error message, so a layout that drops one of these ids
    // fails at bind time.
    target.mSubtotalAmount = Utils.findRequiredViewAsType(source, R.id.invoice_footer_subtotal_amount, "field 'mSubtotalAmount'", TextView.class);
    target.mPartsSubtotal = Utils.findRequiredViewAsType(source, R.id.invoice_footer_parts_subtotal_amount, "field 'mPartsSubtotal'", TextView.class);
    target.mLaborSubtotal = Utils.findRequiredViewAsType(source, R.id.invoice_footer_labor_subtotal_amount, "field 'mLaborSubtotal'", TextView.class);
    target.mGrandTotal = Utils.findRequiredViewAsType(source, R.id.invoice_footer_grand_total_amount, "field 'mGrandTotal'", TextView.class);
    target.mPayments = Utils.findRequiredViewAsType(source, R.id.invoice_footer_payments_amount, "field 'mPayments'", TextView.class);
    target.mShippingAmount = Utils.findRequiredViewAsType(source, R.id.invoice_footer_shipping_amount, "field 'mShippingAmount'", TextView.class);
    target.mTaxAmount = Utils.findRequiredViewAsType(source, R.id.invoice_footer_new_tax_amount, "field 'mTaxAmount'", TextView.class);
    target.mPaymentsContainer = Utils.findRequiredViewAsType(source, R.id.invoice_footer_payments_container, "field 'mPaymentsContainer'", LinearLayout.class);
    target.mShippingHandlingContainer = Utils.findRequiredViewAsType(source, R.id.invoice_footer_shipping_container, "field 'mShippingHandlingContainer'", LinearLayout.class);
    target.mPartsLaborSubtotalsContainer = Utils.findRequiredViewAsType(source, R.id.invoice_footer_subtotals_container, "field 'mPartsLaborSubtotalsContainer'", LinearLayout.class);
    target.mSubtotalRow = Utils.findRequiredViewAsType(source, R.id.invoice_footer_subtotal_row, "field 'mSubtotalRow'", LinearLayout.class);
    target.mFooterFlipper = Utils.findRequiredViewAsType(source, R.id.invoice_footer_flipper, "field 'mFooterFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    InvoiceFooterView target = this.target;
    // Clearing target first means a second unbind reaches this check and throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the footer's fields are null, so any later update to the footer would throw until
    // it is bound again.
    target.mSubtotalAmount = null;
    target.mPartsSubtotal = null;
    target.mLaborSubtotal = null;
    target.mGrandTotal = null;
    target.mPayments = null;
    target.mShippingAmount = null;
    target.mTaxAmount = null;
    target.mPaymentsContainer = null;
    target.mShippingHandlingContainer = null;
    target.mPartsLaborSubtotalsContainer = null;
    target.mSubtotalRow = null;
    target.mFooterFlipper = null;
  }
}
