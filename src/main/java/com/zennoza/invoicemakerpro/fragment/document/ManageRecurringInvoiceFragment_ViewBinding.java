/*
 * Connects a ManageRecurringInvoiceFragment to its inflated views: the constructor looks up six
 * views by id into the fragment's fields and gives the cancel button a debouncing listener that
 * calls onCancelClicked, and unbind reverses both. The cancel view is held in its own field so
 * unbind can detach that listener. unbind may run once; a second call throws.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennoza.invoicemakerpro.R;

public class ManageRecurringInvoiceFragment_ViewBinding implements Unbinder {
  private ManageRecurringInvoiceFragment target;

  private View view7f0902d7;

  @UiThread
  public ManageRecurringInvoiceFragment_ViewBinding(final ManageRecurringInvoiceFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.manage_recurring_invoice_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.manage_recurring_invoice_tabs, "field 'mTabStrip'", TabLayout.class);
    target.mActivateInvoiceButton = Utils.findRequiredViewAsType(source, R.id.manage_recurring_invoice_activate_button, "field 'mActivateInvoiceButton'", Button.class);
    // Found untyped first so the same view serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.manage_recurring_invoice_cancel_button, "field 'mCancelInvoiceButton' and method 'onCancelClicked'");
    target.mCancelInvoiceButton = Utils.castView(view, R.id.manage_recurring_invoice_cancel_button, "field 'mCancelInvoiceButton'", Button.class);
    view7f0902d7 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onCancelClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    target.mInvoiceCanceledText = Utils.findRequiredView(source, R.id.manage_recurring_invoice_canceled_text, "field 'mInvoiceCanceledText'");
    target.mInvoiceCompletedText = Utils.findRequiredView(source, R.id.manage_recurring_invoice_completed_text, "field 'mInvoiceCompletedText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageRecurringInvoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.mViewPager = null;
    target.mTabStrip = null;
    target.mActivateInvoiceButton = null;
    target.mCancelInvoiceButton = null;
    target.mInvoiceCanceledText = null;
    target.mInvoiceCompletedText = null;

    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
  }
}
