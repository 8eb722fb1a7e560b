/*
 * Attaches a click listener to each of the three template cards in
 * RecurringInvoiceEmailTemplatesFragment and routes each one to its handler method. The fragment
 * has no bound view fields, so unbind only detaches the listeners.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class RecurringInvoiceEmailTemplatesFragment_ViewBinding implements Unbinder {
  private RecurringInvoiceEmailTemplatesFragment target;

  /**
   * Each of the three view fields holds one card, so unbind can remove that card's listener.
   */
  private View view2131297275;

  private View view2131297274;

  private View view2131297273;

  @UiThread
  public RecurringInvoiceEmailTemplatesFragment_ViewBinding(
      final RecurringInvoiceEmailTemplatesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the card id, so a missing card fails at bind
    // time rather than on a tap.
    view = Utils.findRequiredView(source, R.id.recurring_email_templates_no_card, "method 'onNoCardClicked'");
    view2131297275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoCardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recurring_email_templates_autobill_success, "method 'onAutobillSuccessClicked'");
    view2131297274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutobillSuccessClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recurring_email_templates_autobill_failure, "method 'onAutobillFailedClicked'");
    view2131297273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutobillFailedClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind; the listeners are detached only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297275.setOnClickListener(null);
    view2131297275 = null;
    view2131297274.setOnClickListener(null);
    view2131297274 = null;
    view2131297273.setOnClickListener(null);
    view2131297273 = null;
  }
}
