/*
 * Connects EmailTemplateFragment's views. The constructor finds the signature EditText and five
 * template cards in the inflated layout, assigns the EditText to the fragment's mSignature field,
 * and attaches click listeners that forward to the matching fragment handlers. Each card view is
 * kept in a field so unbind can detach its listener. unbind clears the target, the field and every
 * listener, and a second call throws.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class EmailTemplateFragment_ViewBinding implements Unbinder {
  private EmailTemplateFragment target;

  /**
   * These five fields hold the card views only so unbind can remove their click listeners later.
   */
  private View view2131296620;

  private View view2131296618;

  private View view2131296619;

  private View view2131296621;

  private View view2131296622;

  public EmailTemplateFragment_ViewBinding(final EmailTemplateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or is not an EditText; the quoted text
    // names the field in that failure.
    target.mSignature = Utils.findRequiredViewAsType(source, R.id.email_template_signature, "field 'mSignature'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_template_new_invoice_card, "method 'onEmailTemplateCardClicked'");
    view2131296620 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which
    // forwards to the fragment handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailTemplateCardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_template_client_statement_card, "method 'onStatementTemplateCardClicked'");
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatementTemplateCardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_template_new_estimate_card, "method 'onNewEstimateTemplateCardClicked'");
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewEstimateTemplateCardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_template_paid_invoice_card, "method 'onPaidInvoiceTemplateCardClicked'");
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaidInvoiceTemplateCardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_template_recurring_invoices_card, "method 'onRecurringInvoicesClicked'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecurringInvoicesClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmailTemplateFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's reference to the EditText.
    target.mSignature = null;

    // Removing each listener stops the card views from holding anonymous classes that reference
    // the fragment.
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
  }
}
