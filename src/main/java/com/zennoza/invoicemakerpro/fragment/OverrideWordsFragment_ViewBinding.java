/*
 * Connects the settings screen's inflated views to the fields of an OverrideWordsFragment and
 * later disconnects them, implementing Butter Knife's Unbinder. The constructor looks up each
 * required view in the given root by id and writes it straight into the fragment's fields, so
 * those fields must stay visible to this package. unbind clears them all and drops the target. A
 * binding is meant to be built once per inflated view and unbound once, and a second unbind call
 * throws.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class OverrideWordsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private OverrideWordsFragment target;

  /**
   * Must run on the main thread, since it reads views from the hierarchy under source. Each lookup
   * fails fast with an IllegalStateException whose message names the field when the id is missing
   * from source or the view found there is not of the requested class. A layout edit that drops or
   * retypes one of these ids therefore breaks binding at once rather than leaving a null field.
   */
  @UiThread
  public OverrideWordsFragment_ViewBinding(OverrideWordsFragment target, View source) {
    this.target = target;

    // Lookups are independent and each field is assigned before the next lookup runs, so a failure
    // part way leaves the earlier fields already set on the fragment.
    target.mOverrideDefaultWordsSwitch = Utils.findRequiredViewAsType(source, R.id.invoice_settings_override_default_words_switch, "field 'mOverrideDefaultWordsSwitch'", SwitchCompat.class);
    target.mWordsContainer = Utils.findRequiredViewAsType(source, R.id.invoice_settings_default_words_container, "field 'mWordsContainer'", LinearLayout.class);
    // From here on every entry is an EditText for one overridable label. Adding a label means
    // adding its id to the layout, a field to the fragment, a line here and a matching null line
    // in unbind.
    target.mWordForInvoice = Utils.findRequiredViewAsType(source, R.id.invoice_settings_invoice_word, "field 'mWordForInvoice'", EditText.class);
    target.mWordForEstimate = Utils.findRequiredViewAsType(source, R.id.invoice_settings_estimate_word, "field 'mWordForEstimate'", EditText.class);
    target.mWordForPurchaseOrder = Utils.findRequiredViewAsType(source, R.id.invoice_settings_purchase_order_word, "field 'mWordForPurchaseOrder'", EditText.class);
    target.mWordForCreditMemo = Utils.findRequiredViewAsType(source, R.id.invoice_settings_credit_memo_word, "field 'mWordForCreditMemo'", EditText.class);
    target.mWordForInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.invoice_settings_invoice_number_word, "field 'mWordForInvoiceNumber'", EditText.class);
    target.mWordForEstimateNumber = Utils.findRequiredViewAsType(source, R.id.invoice_settings_estimate_number_word, "field 'mWordForEstimateNumber'", EditText.class);
    target.mWordForShipTo = Utils.findRequiredViewAsType(source, R.id.invoice_settings_ship_to_word, "field 'mWordForShipTo'", EditText.class);
    target.mWordForShippingHandling = Utils.findRequiredViewAsType(source, R.id.invoice_settings_shipping_handling_word, "field 'mWordForShippingHandling'", EditText.class);
    target.mWordForShippingDate = Utils.findRequiredViewAsType(source, R.id.invoice_settings_shipping_date_word, "field 'mWordForShippingDate'", EditText.class);
    target.mWordForShippingMethod = Utils.findRequiredViewAsType(source, R.id.invoice_settings_shipping_method_word, "field 'mWordForShippingMethod'", EditText.class);
    target.mWordForTrackingNumber = Utils.findRequiredViewAsType(source, R.id.invoice_settings_tracking_number_word, "field 'mWordForTrackingNumber'", EditText.class);
    // The field named for terms reads the shipping-terms id; the names differ, so search by id,
    // not by field name, when tracing this view.
    target.mWordForTerms = Utils.findRequiredViewAsType(source, R.id.invoice_settings_shipping_terms_word, "field 'mWordForTerms'", EditText.class);
    target.mWordForAdditionalNotes = Utils.findRequiredViewAsType(source, R.id.invoice_settings_additional_notes_word, "field 'mWordForAdditionalNotes'", EditText.class);
    target.mWordForPurchaseOrderNumber = Utils.findRequiredViewAsType(source, R.id.invoice_settings_purchase_order_number_word, "field 'mWordForPurchaseOrderNumber'", EditText.class);
    target.mWordForPartsSku = Utils.findRequiredViewAsType(source, R.id.invoice_settings_parts_sku_word, "field 'mWordForPartsSku'", EditText.class);
    target.mWordForLaborSku = Utils.findRequiredViewAsType(source, R.id.invoice_settings_labor_sku_word, "field 'mWordForLaborSku'", EditText.class);
    target.mWordForSku = Utils.findRequiredViewAsType(source, R.id.invoice_settings_sku_word, "field 'mWordForSku'", EditText.class);
    target.mWordForCreditMemoNumber = Utils.findRequiredViewAsType(source, R.id.invoice_settings_credit_memo_number_word, "field 'mWordForCreditMemoNumber'", EditText.class);
    target.mWordForInvoiceTo = Utils.findRequiredViewAsType(source, R.id.invoice_settings_invoice_to_word, "field 'mWordForInvoiceTo'", EditText.class);
    target.mWordForEstimateTo = Utils.findRequiredViewAsType(source, R.id.invoice_settings_estimate_to_word, "field 'mWordForEstimateTo'", EditText.class);
    target.mWordForCreationDate = Utils.findRequiredViewAsType(source, R.id.invoice_settings_creation_date_word, "field 'mWordForCreationDate'", EditText.class);
    target.mWordForDueDate = Utils.findRequiredViewAsType(source, R.id.invoice_settings_due_date_word, "field 'mWordForDueDate'", EditText.class);
    target.mWordForItemDescription = Utils.findRequiredViewAsType(source, R.id.invoice_settings_item_description_word, "field 'mWordForItemDescription'", EditText.class);
    target.mWordForUnitPrice = Utils.findRequiredViewAsType(source, R.id.invoice_settings_unit_price_word, "field 'mWordForUnitPrice'", EditText.class);
    target.mWordForQuantity = Utils.findRequiredViewAsType(source, R.id.invoice_settings_quantity_word, "field 'mWordForQuantity'", EditText.class);
    target.mWordForHourlyRate = Utils.findRequiredViewAsType(source, R.id.invoice_settings_hourly_rate_word, "field 'mWordForHourlyRate'", EditText.class);
    target.mWordForHours = Utils.findRequiredViewAsType(source, R.id.invoice_settings_hours_word, "field 'mWordForHours'", EditText.class);
    target.mWordForGrandTotal = Utils.findRequiredViewAsType(source, R.id.invoice_settings_grand_total_word, "field 'mWordForGrandTotal'", EditText.class);
    target.mWordForItemTotal = Utils.findRequiredViewAsType(source, R.id.invoice_settings_item_total_word, "field 'mWordForItemTotal'", EditText.class);
    target.mWordForPayments = Utils.findRequiredViewAsType(source, R.id.invoice_settings_payments_word, "field 'mWordForPayments'", EditText.class);
    target.mWordForPartsSubtotal = Utils.findRequiredViewAsType(source, R.id.invoice_settings_parts_subtotal_word, "field 'mWordForPartsSubtotal'", EditText.class);
    target.mWordForLaborSubtotal = Utils.findRequiredViewAsType(source, R.id.invoice_settings_labor_subtotal_word, "field 'mWordForLaborSubtotal'", EditText.class);
    target.mWordForSubtotal = Utils.findRequiredViewAsType(source, R.id.invoice_settings_subtotal_word, "field 'mWordForSubtotal'", EditText.class);
    target.mWordForItemDiscount = Utils.findRequiredViewAsType(source, R.id.invoice_settings_item_discount_word, "field 'mWordForItemDiscount'", EditText.class);
    target.mWordForTotalDue = Utils.findRequiredViewAsType(source, R.id.invoice_settings_total_due_word, "field 'mWordForTotalDue'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverrideWordsFragment target = this.target;
    // A second unbind throws rather than silently doing nothing, because the first one already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must list the same fields as the constructor; a field left out here keeps its view after
    // unbind.
    target.mOverrideDefaultWordsSwitch = null;
    target.mWordsContainer = null;
    target.mWordForInvoice = null;
    target.mWordForEstimate = null;
    target.mWordForPurchaseOrder = null;
    target.mWordForCreditMemo = null;
    target.mWordForInvoiceNumber = null;
    target.mWordForEstimateNumber = null;
    target.mWordForShipTo = null;
    target.mWordForShippingHandling = null;
    target.mWordForShippingDate = null;
    target.mWordForShippingMethod = null;
    target.mWordForTrackingNumber = null;
    target.mWordForTerms = null;
    target.mWordForAdditionalNotes = null;
    target.mWordForPurchaseOrderNumber = null;
    target.mWordForPartsSku = null;
    target.mWordForLaborSku = null;
    target.mWordForSku = null;
    target.mWordForCreditMemoNumber = null;
    target.mWordForInvoiceTo = null;
    target.mWordForEstimateTo = null;
    target.mWordForCreationDate = null;
    target.mWordForDueDate = null;
    target.mWordForItemDescription = null;
    target.mWordForUnitPrice = null;
    target.mWordForQuantity = null;
    target.mWordForHourlyRate = null;
    target.mWordForHours = null;
    target.mWordForGrandTotal = null;
    target.mWordForItemTotal = null;
    target.mWordForPayments = null;
    target.mWordForPartsSubtotal = null;
    target.mWordForLaborSubtotal = null;
    target.mWordForSubtotal = null;
    target.mWordForItemDiscount = null;
    target.mWordForTotalDue = null;
  }
}
