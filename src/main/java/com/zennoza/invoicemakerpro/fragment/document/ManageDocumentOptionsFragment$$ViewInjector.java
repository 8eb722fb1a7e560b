/*
 * Wires the document options screen. It looks up eight option views by id and stores the payment
 * and convert-to-invoice items in the fragment's fields. A click on any of the eight goes to the
 * fragment's single onClick, which dispatches on the view id. reset clears only the two stored
 * fields, because the other six views are reached solely through their listeners.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.InvoiceOptionItem;

public class ManageDocumentOptionsFragment$$ViewInjector<T extends ManageDocumentOptionsFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a missing view's error points
    // at both uses of this id.
    view = finder.findRequiredView(source, R.id.manage_document_option_payment, "field 'mPaymentOption' and method 'onClick'");
    target.mPaymentOption = finder.castView(view, R.id.manage_document_option_payment, "field 'mPaymentOption'");
    // DebouncingOnClickListener drops a tap that arrives before the previous one's re-enable has
    // been posted, so fast repeated taps on an option reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.manage_document_option_convert_to_invoice, "field 'mConvertToInvoiceOption' and method 'onClick'");
    target.mConvertToInvoiceOption = finder.castView(view, R.id.manage_document_option_convert_to_invoice, "field 'mConvertToInvoiceOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // From here on, views are looked up only to attach a listener; their ids must still be present
    // in the layout or injection fails.
    view = finder.findRequiredView(source, R.id.manage_document_option_advanced_options, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.manage_document_option_shipping, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.manage_document_option_dates, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.manage_document_internal_notes, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.manage_document_option_attachments, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.manage_document_option_sign_finalize, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mPaymentOption = null;
    target.mConvertToInvoiceOption = null;
  }
}
