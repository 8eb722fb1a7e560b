/*
 * Connects a ManageInvoiceFragment to its inflated layout: the constructor looks up each required
 * view under the given source view by id, stores it in a fragment field, and attaches click
 * handlers that forward to the fragment's methods. Five of those views are also kept in this
 * object's own fields so that unbind can later detach their listeners. unbind undoes all of this
 * once; a second call throws.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.KeyValueView;

public class ManageInvoiceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ManageInvoiceFragment target;

  /**
   * Views that received listeners, held only so unbind can remove them; each is the same view
   * stored in the matching fragment field.
   */
  private View notesClickable;
  private View clientClickable;
  private View dateClickable;
  private View idClickable;
  private View addClickable;

  public ManageInvoiceFragment_ViewBinding(final ManageInvoiceFragment target, View source) {
    this.target = target;

    // If the id is absent under source, the lookup throws with the quoted field text, so a layout
    // missing any of these views fails here instead of leaving a null field.
    target.mInvoiceItemsList = Utils.findRequiredViewAsType(source, R.id.manage_invoice_items_list, "field 'mInvoiceItemsList'", RecyclerView.class);
    target.mSubtotalsList = Utils.findRequiredViewAsType(source, R.id.manage_invoice_items_subtotals, "field 'mSubtotalsList'", RecyclerView.class);

    View viewSource;
    // Fetched as a plain View first so one reference can be cast for the field and also kept for
    // listener removal.
    viewSource = Utils.findRequiredView(source, R.id.manage_invoice_notes_keyvalue, "field 'mCustomMessage' and method 'onNotesViewClicked'");
    target.mCustomMessage = Utils.castView(viewSource, R.id.manage_invoice_notes_keyvalue, "field 'mCustomMessage'", KeyValueView.class);
    notesClickable = viewSource;
    // The debouncing listener drops a click that follows too closely after an earlier one, so a
    // rapid double tap calls onNotesViewClicked only once.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNotesViewClicked(view);
      }
    });

    viewSource = Utils.findRequiredView(source, R.id.manage_invoice_client_keyvalue, "field 'mClientName' and method 'onClientViewClicked'");
    target.mClientName = Utils.castView(viewSource, R.id.manage_invoice_client_keyvalue, "field 'mClientName'", KeyValueView.class);
    clientClickable = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClientViewClicked(view);
      }
    });

    viewSource = Utils.findRequiredView(source, R.id.manage_invoice_invoice_date_keyvalue, "field 'mDateValueView' and method 'onInvoiceDateClicked'");
    target.mDateValueView = Utils.castView(viewSource, R.id.manage_invoice_invoice_date_keyvalue, "field 'mDateValueView'", KeyValueView.class);
    dateClickable = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onInvoiceDateClicked(view);
      }
    });

    viewSource = Utils.findRequiredView(source, R.id.manage_invoice_invoice_id_keyvalue, "field 'mIdValueView' and method 'onDisplayIdClicked'");
    target.mIdValueView = Utils.castView(viewSource, R.id.manage_invoice_invoice_id_keyvalue, "field 'mIdValueView'", KeyValueView.class);
    idClickable = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDisplayIdClicked(view);
      }
    });

    // The payments view and divider get no listener, so only the fragment fields reference them
    // and unbind just nulls those.
    target.mPaymentsView = Utils.findRequiredViewAsType(source, R.id.manage_invoice_payments_keyvalue, "field 'mPaymentsView'", KeyValueView.class);
    target.mPaymentsDivider = Utils.findRequiredView(source, R.id.manage_invoice_payments_divider, "field 'mPaymentsDivider'");

    viewSource = Utils.findRequiredView(source, R.id.manage_invoice_add_invoice_item,
            "field 'mAddButton', method 'onAddInvoiceItemClicked', and method 'onAddItemLongPressed'");
    target.mAddButton = Utils.castView(viewSource, R.id.manage_invoice_add_invoice_item, "field 'mAddButton'", FloatingActionButton.class);
    addClickable = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAddInvoiceItemClicked(view);
      }
    });
    // The long press uses a plain listener with no debouncing; the fragment's return value decides
    // whether the long press is consumed, and when it is false Android may still deliver the
    // ordinary click on release.
    viewSource.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View view) {
        return target.onAddItemLongPressed(view);
      }
    });

    target.mRoot = Utils.findRequiredView(source, R.id.manage_invoice_root, "field 'mRoot'");
    target.mNoItemsView = Utils.findRequiredViewAsType(source, R.id.manage_invoice_items_empty, "field 'mNoItemsView'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageInvoiceFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the listener views already
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the view hierarchy be released while the fragment
    // instance lives on, and any later use of them fails with a NullPointerException.
    target.mInvoiceItemsList = null;
    target.mSubtotalsList = null;
    target.mCustomMessage = null;
    target.mClientName = null;
    target.mDateValueView = null;
    target.mIdValueView = null;
    target.mPaymentsView = null;
    target.mPaymentsDivider = null;
    target.mAddButton = null;
    target.mRoot = null;
    target.mNoItemsView = null;

    // Each anonymous listener holds the fragment, so removing it breaks the link from the view
    // back to the fragment.
    notesClickable.setOnClickListener(null);
    notesClickable = null;
    clientClickable.setOnClickListener(null);
    clientClickable = null;
    dateClickable.setOnClickListener(null);
    dateClickable = null;
    idClickable.setOnClickListener(null);
    idClickable = null;
    addClickable.setOnClickListener(null);
    // The add button is the only view with two listeners, and both are removed.
    addClickable.setOnLongClickListener(null);
    addClickable = null;
  }
}
