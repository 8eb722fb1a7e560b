/*
 * Shows each invoice item as a list row with its name, an optional quantity and its cost. The
 * constructor loads the saved settings once and keeps the default tax rate (as a fraction) and the
 * currency locale. For each row, getView multiplies unit cost by quantity. For taxable items it
 * then shows that amount and the tax side by side, using the item's own rate when it has one and
 * the default rate otherwise.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.entity.InvoiceItem;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.fragment.AddInvoiceItemDialog;
import com.zennoza.invoicemakerpro.singleton.BasedroidStateManager;
import com.zennoza.invoicemakerpro.util.FloatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

/**
 * An array adapter to display invoice items
 *
 * @see android.widget.ArrayAdapter
 */
public class InvoiceItemAdapter extends ArrayAdapter<InvoiceItem> {
  private BigDecimal taxRate;
  private Locale currencyLocale;
  private AddInvoiceItemDialog.InvoiceItemType invoiceItemType;

  public InvoiceItemAdapter(final Context context,
                            final ArrayList<InvoiceItem> invoiceItems,
                            final BasedroidStateManager stateManager,
                            final AddInvoiceItemDialog.InvoiceItemType invoiceItemType) {
    super(context, R.layout.invoice_item_list_item, invoiceItems);

    // Load our tax rate from the settings
    InvoiceMakerSettings invoiceMakerSettings = stateManager.loadSavedSettings(context);
    // The setting is a percentage, so it is divided by 100 as a double first, e.g. 8 becomes 0.08;
    // building the BigDecimal from a double keeps that double's exact binary value.
    this.taxRate = new BigDecimal(invoiceMakerSettings.getDefaultTaxRate().doubleValue() / 100.0d);
    this.currencyLocale = invoiceMakerSettings.getCurrencyLocale();
    this.invoiceItemType = invoiceItemType;
  }

  @Override
  public View getView(final int position,
                      View convertView,
                      final ViewGroup parent) {
    InvoiceItem invoiceItem = getItem(position);

    // Inflate the view if it's null
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      // Passing the parent with attach set to false gives the row the parent's layout params while
      // leaving the ListView to attach it.
      convertView = inflater.inflate(R.layout.invoice_item_list_item,
          parent,
          false);
    }

    final TextView invoiceItemName = (TextView) convertView.findViewById(R.id.invoice_item_list_item_name);
    final TextView invoiceItemCost = (TextView) convertView.findViewById(R.id.invoice_item_list_item_cost);
    final TextView invoiceItemQuantity = (TextView) convertView.findViewById(R.id.invoice_item_list_item_quantity);

    invoiceItemName.setText(invoiceItem.getItemName());

    // The item type is fixed for the adapter's lifetime, so either every row hides the quantity or
    // every row shows it.
    if (invoiceItemType == AddInvoiceItemDialog.InvoiceItemType.STATIC) {
      // Don't show the quantity if we're showing a static item
      invoiceItemQuantity.setVisibility(View.GONE);
    } else {
      invoiceItemQuantity.setVisibility(View.VISIBLE);
      invoiceItemQuantity.setText(String.valueOf(invoiceItem.getQuantity()));
    }

    // Quantity goes through doubleValue so fractional quantities work, e.g. cost 12.50 times
    // quantity 1.5 gives 18.75.
    BigDecimal itemCost = invoiceItem.getItemCost().multiply(new BigDecimal(invoiceItem.getQuantity().doubleValue()));


    BigDecimal itemTaxRate = taxRate;
    if (invoiceItem.getCustomTaxRate() != null) {
      // A per-item rate replaces the default, with the same percent-to-fraction step, e.g. 5
      // becomes 0.05.
      itemTaxRate = new BigDecimal(invoiceItem.getCustomTaxRate().doubleValue() / 100.00d);
    }

    // If we're taxable, tack on the tax
    if (invoiceItem.getTaxable()) {
      // Tax is shown next to the pre-tax amount rather than added in, e.g. 37.50 at 0.08 gives
      // "37.50 + 3.00", formatted for the currency locale.
      BigDecimal taxAmount = itemCost.multiply(itemTaxRate);
      invoiceItemCost.setText(String.format("%s + %s",
          FloatUtil.bigDecimalToCurrencyString(itemCost, currencyLocale),
          FloatUtil.bigDecimalToCurrencyString(taxAmount, currencyLocale)));
    } else {
      invoiceItemCost.setText(FloatUtil.bigDecimalToCurrencyString(itemCost, currencyLocale));
    }

    return convertView;
  }
}
