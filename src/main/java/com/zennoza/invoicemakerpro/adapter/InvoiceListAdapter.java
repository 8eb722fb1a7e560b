/*
 * Shows each invoice or estimate as a row with its type label and id, the client name, the total
 * and the due date relative to now. Settings are loaded in the constructor and can be replaced
 * through setSettings. getView reads them for the tax rate and currency locale and for the overdue
 * test. Overdue invoices get an asterisk and red text, and every other row is reset to black.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.singleton.BasedroidStateManager;
import com.zennoza.invoicemakerpro.util.FloatUtil;
import com.zennoza.invoicemakerpro.util.InvoiceUtil;

import java.util.List;

/**
 * An array adapter to display invoice in rows
 *
 * @see ArrayAdapter
 */
public class InvoiceListAdapter extends ArrayAdapter<Invoice> {

  /**
   * Supplies the default tax rate, the currency locale and the overdue rules for every row drawn.
   */
  private InvoiceMakerSettings settings;

  public InvoiceListAdapter(final Context context,
                            final List<Invoice> invoices,
                            final BasedroidStateManager stateManager) {
    super(context, R.layout.invoice_list_item, invoices);
    settings = stateManager.loadSavedSettings(context);
  }

  /**
   * Only rows drawn after this call use the new settings; this method does not redraw rows already
   * on screen.
   */
  public void setSettings(final InvoiceMakerSettings settings) {
    this.settings = settings;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    // Get the invoice
    Invoice invoice = getItem(position);

    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.invoice_list_item,
          parent,
          false);
    }

    // View the invoice in the view
    TextView invoiceIdText = (TextView) convertView.findViewById(R.id.invoice_list_item_invoice_id);
    TextView invoiceNameText = (TextView) convertView.findViewById(R.id.invoice_list_item_invoice_name);
    TextView invoiceAmountText = (TextView) convertView.findViewById(R.id.invoice_list_item_amount);
    TextView creationDateText = (TextView) convertView.findViewById(R.id.invoice_list_item_invoice_creation_date);

    // Any type other than INVOICE is labelled as an estimate.
    boolean isInvoice = invoice.getInvoiceType() == Invoice.InvoiceType.INVOICE;
    String invoiceType = getContext().getString(isInvoice ? R.string.invoice : R.string.estimate);

    invoiceIdText.setText(String.format("%s %s", invoiceType, invoice.makeInvoiceId()));
    invoiceNameText.setText(invoice.getClient().getName());

    // The total is computed with the default tax rate from the current settings.
    invoiceAmountText.setText(FloatUtil.bigDecimalToCurrencyString(invoice.calculateInvoiceAmount(settings.getDefaultTaxRate()), settings.getCurrencyLocale()));
    // Despite the view's name, this shows the due date relative to now, e.g. "in 3 days".
    creationDateText.setText(DateUtils.getRelativeTimeSpanString(invoice.getDueDate().getTime()));

    // If we're overdue, display the due date in red text
    if (isInvoice) {
      // Only invoices are tested, so estimates are never marked overdue.
      if (InvoiceUtil.isOverdue(invoice, settings)) {
        creationDateText.setText(String.format("%s*", creationDateText.getText()));
        creationDateText.setTextColor(Color.RED);
        // Returning here keeps the red colour from being overwritten by the black reset below.
        return convertView;
      }
    }

    // Recycled row views may still be red from an earlier overdue invoice, so the colour is reset
    // on every non-overdue row.
    creationDateText.setTextColor(Color.BLACK);
    return convertView;
  }

}
