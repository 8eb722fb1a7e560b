/*
 * Connects the fragment's layout to its click handlers. The constructor finds the recurring,
 * invoice and estimate buttons, throwing if any is missing. Each button gets a debouncing listener
 * that calls the matching fragment method, and the invoice and estimate buttons share
 * onCreateNewDocumentClicked. unbind detaches the listeners and may be called only once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class NewDocumentDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private NewDocumentDialogFragment target;

  private View view7f090352;

  private View view7f090351;

  private View view7f090350;

  public NewDocumentDialogFragment_ViewBinding(final NewDocumentDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.new_document_recurring_invoice, "method 'onCreateNewRecurringInvoiceClicked'");
    view7f090352 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateNewRecurringInvoiceClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_document_invoice, "method 'onCreateNewDocumentClicked'");
    view7f090351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateNewDocumentClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_document_estimate, "method 'onCreateNewDocumentClicked'");
    view7f090350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateNewDocumentClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090352.setOnClickListener(null);
    view7f090352 = null;
    view7f090351.setOnClickListener(null);
    view7f090351 = null;
    view7f090350.setOnClickListener(null);
    view7f090350 = null;
  }
}
