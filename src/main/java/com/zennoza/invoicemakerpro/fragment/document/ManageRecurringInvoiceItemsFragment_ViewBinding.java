/*
 * Connects ManageRecurringInvoiceItemsFragment to its inflated layout for ButterKnife. The
 * constructor finds each required view, assigns the fragment's five view fields, and installs
 * click and long-click listeners that forward to the fragment's handler methods. Each view that
 * gets a listener is also kept in a field, so unbind can detach it later. unbind clears both the
 * fragment's fields and those listeners, and it may run only once.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.KeyValueView;

public class ManageRecurringInvoiceItemsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses this null value to reject a second call.
   */
  private ManageRecurringInvoiceItemsFragment target;

  private View view2131296987;

  private View view2131296985;

  private View view2131296982;

  /**
   * The findRequired calls fail with a message naming the field or method if the layout lacks the
   * view, so an id mismatch shows up when the view is bound, not later.
   */
  public ManageRecurringInvoiceItemsFragment_ViewBinding(
      final ManageRecurringInvoiceItemsFragment target, View source) {
    this.target = target;

    View view;
    target.mInvoiceItemsList = Utils.findRequiredViewAsType(source, R.id.manage_recurring_invoice_items_list, "field 'mInvoiceItemsList'", RecyclerView.class);
    target.mSubtotalsList = Utils.findRequiredViewAsType(source, R.id.manage_recurring_invoice_items_subtotals, "field 'mSubtotalsList'", RecyclerView.class);
    target.mSubtotalDivider = Utils.findRequiredView(source, R.id.manage_recurring_invoice_items_subtotals_divider, "field 'mSubtotalDivider'");
    // A single lookup serves both the mCustomMessage field and its click handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.manage_recurring_invoice_custom_message, "field 'mCustomMessage' and method 'onCustomMesssageClicked'");
    target.mCustomMessage = Utils.castView(view, R.id.manage_recurring_invoice_custom_message, "field 'mCustomMessage'", KeyValueView.class);
    view2131296987 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens only one
    // custom-message screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomMesssageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_recurring_invoice_client_keyvalue, "field 'mClientKeyValue' and method 'onClientSelectClicked'");
    target.mClientKeyValue = Utils.castView(view, R.id.manage_recurring_invoice_client_keyvalue, "field 'mClientKeyValue'", KeyValueView.class);
    view2131296985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClientSelectClicked(p0);
      }
    });
    // The add-item button has no field on the fragment; it is looked up only to attach its click
    // and long-click handlers.
    view = Utils.findRequiredView(source, R.id.manage_recurring_invoice_add_invoice_item, "method 'onAddInvoiceItemClicked' and method 'onAddInvoiceItemLongPresssed'");
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddInvoiceItemClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The handler's boolean return value is passed through, so whether the long press is
        // consumed is decided by the fragment.
        return target.onAddInvoiceItemLongPresssed(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageRecurringInvoiceItemsFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInvoiceItemsList = null;
    target.mSubtotalsList = null;
    target.mSubtotalDivider = null;
    target.mCustomMessage = null;
    target.mClientKeyValue = null;

    // The listeners are removed as well as the fields, so the views no longer hold references to
    // the fragment.
    view2131296987.setOnClickListener(null);
    view2131296987 = null;
    view2131296985.setOnClickListener(null);
    view2131296985 = null;
    view2131296982.setOnClickListener(null);
    view2131296982.setOnLongClickListener(null);
    view2131296982 = null;
  }
}
