/*
 * Wires ManageExportFragment's views. The constructor looks up each bound view in the inflated
 * layout, assigns it to the fragment field, and routes both the request and the retry buttons to
 * onRequestExportClicked. unbind reverses this by clearing the fields and the click listeners, and
 * it can run only once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ManageExportFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private ManageExportFragment target;

  /**
   * Kept so unbind can remove the request button's click listener.
   */
  private View view2131296912;

  /**
   * Kept so unbind can remove the retry button's click listener.
   */
  private View view2131296913;

  public ManageExportFragment_ViewBinding(final ManageExportFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the view is missing or has
    // the wrong type.
    target.mExportType = Utils.findRequiredViewAsType(source, R.id.manage_export_type_spinner, "field 'mExportType'", Spinner.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.manage_export_title, "field 'mTitle'", TextView.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.manage_export_invoices_start_date, "field 'mStart'", TextView.class);
    target.mInvoiceParametersContainer = Utils.findRequiredView(source, R.id.manage_export_invoice_data_container, "field 'mInvoiceParametersContainer'");
    target.mEnd = Utils.findRequiredViewAsType(source, R.id.manage_export_invoices_end_date, "field 'mEnd'", TextView.class);
    target.mRootFlipper = Utils.findRequiredViewAsType(source, R.id.manage_export_root_flipper, "field 'mRootFlipper'", ViewFlipper.class);
    target.mDownloadButton = Utils.findRequiredViewAsType(source, R.id.manage_export_download, "field 'mDownloadButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.manage_export_request_export_button, "method 'onRequestExportClicked'");
    view2131296912 = view;
    // The debouncing listener drops clicks that follow each other too closely, so a quick double
    // tap makes one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestExportClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_export_retry, "method 'onRequestExportClicked'");
    view2131296913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestExportClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageExportFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExportType = null;
    target.mTitle = null;
    target.mStart = null;
    target.mInvoiceParametersContainer = null;
    target.mEnd = null;
    target.mRootFlipper = null;
    target.mDownloadButton = null;

    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131296913.setOnClickListener(null);
    view2131296913 = null;
  }
}
