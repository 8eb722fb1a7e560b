/*
 * Connects InvoiceOptionsDialogFragment to its inflated view. Each of six option rows is looked up
 * by id and given a debouncing click listener that forwards to the fragment's onClick. The views
 * are kept so that unbind can later detach every listener and drop all references, once only.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InvoiceOptionsDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private InvoiceOptionsDialogFragment target;

  private View viewAdvanced;

  private View viewAttachments;

  private View viewNotes;

  private View viewShipping;

  private View viewSign;

  private View viewTitle;

  /**
   * Every lookup is required, so the constructor fails as soon as any of the six ids is absent
   * from source.
   */
  public InvoiceOptionsDialogFragment_ViewBinding(final InvoiceOptionsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the view is missing.
    view = Utils.findRequiredView(source, R.id.invoice_option_advanced, "method 'onClick'");
    viewAdvanced = view;
    // The debouncing listener drops a second click that comes before the first has been handled,
    // so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_option_attachments, "method 'onClick'");
    viewAttachments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_option_notes, "method 'onClick'");
    viewNotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_option_shipping, "method 'onClick'");
    viewShipping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_option_sign, "method 'onClick'");
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_option_title, "method 'onClick'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * After this call neither the views nor the fragment hold references through this binding.
   */
  @Override
  public void unbind() {
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener breaks the link from the view back to the fragment; the field is
    // then cleared.
    viewAdvanced.setOnClickListener(null);
    viewAdvanced = null;
    viewAttachments.setOnClickListener(null);
    viewAttachments = null;
    viewNotes.setOnClickListener(null);
    viewNotes = null;
    viewShipping.setOnClickListener(null);
    viewShipping = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
