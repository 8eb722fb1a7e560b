/*
 * Wires a NewExportDialogFragment to its inflated layout. The constructor looks up the title, both
 * date pickers, the export-type spinner and the options container by id, stores them in the
 * fragment's fields, and gives the create button a debounced click listener that forwards to
 * onRequestExportClicked. unbind() undoes all of this and may run only once, because a second call
 * finds the target already cleared and throws.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class NewExportDialogFragment_ViewBinding implements Unbinder {
  private NewExportDialogFragment target;

  /**
   * Kept only so that unbind() can detach the click listener from the create button later.
   */
  private View view7f090353;

  public NewExportDialogFragment_ViewBinding(final NewExportDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.new_export_title, "field 'mTitle'", TextView.class);
    target.mInvoicesStartDate = Utils.findRequiredViewAsType(source, R.id.new_export_invoices_start_date, "field 'mInvoicesStartDate'", DatePicker.class);
    target.mInvoicesEndDate = Utils.findRequiredViewAsType(source, R.id.new_export_invoices_end_date, "field 'mInvoicesEndDate'", DatePicker.class);
    target.mExportType = Utils.findRequiredViewAsType(source, R.id.new_export_type_spinner, "field 'mExportType'", Spinner.class);
    target.mInvoiceExportOptionsContainer = Utils.findRequiredView(source, R.id.new_export_invoice_data_container, "field 'mInvoiceExportOptionsContainer'");
    view = Utils.findRequiredView(source, R.id.new_export_create, "method 'onRequestExportClicked'");
    view7f090353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRequestExportClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewExportDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mInvoicesStartDate = null;
    target.mInvoicesEndDate = null;
    target.mExportType = null;
    target.mInvoiceExportOptionsContainer = null;

    // Clearing the listener also releases the anonymous listener, which holds a reference to the
    // fragment.
    view7f090353.setOnClickListener(null);
    view7f090353 = null;
  }
}
