/*
 * Shows an add-or-edit dialog for one invoice line with a name, unit cost, quantity, a taxable
 * switch and an optional custom tax rate. instantiate stores the item to edit and the item type in
 * the fragment arguments, and onCreateDialog reads them back. onCreateDialog then fills the fields
 * and wires the plus and minus buttons, the tax-row toggle and the OK and Cancel buttons. For
 * INVOICE_SPECIFIC items, a background task loads earlier item names to suggest as the user types.
 * On a valid OK the result goes to the host activity, which must implement InvoiceItemAddable.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.entity.InvoiceItem;
import com.zennoza.invoicemakerpro.entity.SimpleInvoiceItem;
import com.zennoza.invoicemakerpro.iface.InvoiceItemAddable;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.singleton.BasedroidStateManager;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import roboguice.util.SafeAsyncTask;

public class AddInvoiceItemDialog extends RoboSherlockDialogFragment
{
    public static final String ADD_ITEM_TAG = "add_invoice_item";
    /**
     * Argument keys. When the item key is absent, the dialog runs in add mode.
     */
    private static final String INVOICE_ITEM_KEY = "invoice_item_id";
    private static final String INVOICE_ITEM_TYPE_KEY = "invoice_item_type";

    private EditText costEditable;
    private AutoCompleteTextView invoiceItemName;
    private EditText quantityEditable;
    private CheckBox taxableCheckBox;
	private LinearLayout customTaxRateRow;
	private EditText customTaxRateEditable;
    private Button quantityPlus;
    private Button quantityMinus;

    /**
     * Only INVOICE_SPECIFIC starts the name-suggestion load; STATIC shows the plain fields.
     */
    public static enum InvoiceItemType
    {
        INVOICE_SPECIFIC, STATIC
    }

	@Inject
	private InvoiceMakerService invoiceMakerService;

	@Inject
	private BasedroidStateManager stateManager;

    /**
     * A null item is not stored, so getInvoiceItem later returns null and the dialog opens in add
     * mode. The type is stored in every case.
     */
    public static AddInvoiceItemDialog instantiate(InvoiceItem adding, InvoiceItemType invoiceItemType)
    {
        AddInvoiceItemDialog dialog = new AddInvoiceItemDialog();
        Bundle args = new Bundle();
        if (adding != null) {
            args.putSerializable(INVOICE_ITEM_KEY, adding);
        }
        args.putSerializable(INVOICE_ITEM_TYPE_KEY, invoiceItemType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Reads the item back from the arguments on each call; the key being present means edit mode.
     */
    public InvoiceItem getInvoiceItem()
    {
        return (getArguments().containsKey(INVOICE_ITEM_KEY)) ? (InvoiceItem) getArguments().getSerializable(INVOICE_ITEM_KEY) : null;
    }

    public InvoiceItemType getInvoiceItemType()
    {
        return (InvoiceItemType) getArguments().getSerializable(INVOICE_ITEM_TYPE_KEY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.add_invoice_item_fragment, null, false);

        invoiceItemName = (AutoCompleteTextView) view.findViewById(R.id.add_invoice_item_name);
        costEditable = (EditText) view.findViewById(R.id.add_invoice_item_amount_edit);
        quantityEditable = (EditText) view.findViewById(R.id.add_invoice_item_quantity_edit);
        taxableCheckBox = (CheckBox) view.findViewById(R.id.add_invoice_item_taxable_checkbox);
	    customTaxRateRow = (LinearLayout) view.findViewById(R.id.add_invoice_item_custom_tax_row);
	    customTaxRateEditable = (EditText) view.findViewById(R.id.add_invoice_item_custom_tax_edit);
        quantityPlus = (Button) view.findViewById(R.id.add_invoice_item_quantity_plus);
        quantityMinus = (Button) view.findViewById(R.id.add_invoice_item_quantity_minus);
        
        //if we're not loading custom items
        if (getInvoiceItemType() == InvoiceItemType.INVOICE_SPECIFIC) {
            //load a list of potential invoice item names
            new LoadInvoiceItemNamesAsyncTask().execute();
        }
        
        // Shared by both buttons, which it tells apart by the clicked view. BigDecimal keeps
        // decimal quantities exact: "2.5" becomes "3.5" on plus and "1.5" on minus. Empty or
        // non-numeric text throws NumberFormatException, which is swallowed and leaves the field
        // unchanged.
        View.OnClickListener plusMinusButtonListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try {
              BigDecimal quantity = new BigDecimal(quantityEditable.getText().toString());
              if (v == quantityPlus) {
                quantityEditable.setText(String.valueOf(quantity.add(BigDecimal.ONE).toPlainString()));
              } else if (v == quantityMinus) {
            	  quantityEditable.setText(String.valueOf(quantity.subtract(BigDecimal.ONE).toPlainString()));
              }
            } catch (NumberFormatException nfe) {
                //simply do not do anything if the quantity isn't a number.
            }
          }
        };
        quantityPlus.setOnClickListener(plusMinusButtonListener);
        quantityMinus.setOnClickListener(plusMinusButtonListener);

        Locale currentLocale = stateManager
                .loadSavedSettings(getActivity()).getCurrencyLocale();
        // Fallback hint, kept when the currency lookup throws, for example when
        // Currency.getInstance rejects a locale that has no country. The error is logged and the
        // dialog still opens.
        String currencySymbol = "?";
        try {
            Currency instance = Currency.getInstance(currentLocale);
            currencySymbol = instance.getSymbol(currentLocale);
        } catch (Exception e) {
            Log.e("DIALOG", "Couldn't get currency symbol", e);
        }
        costEditable.setHint(currencySymbol);
		
	    //only display the custom tax rate field if we have it checked as taxable
	    taxableCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
			    // Toggling the box only shows or hides the rate row. Any text typed in the rate
			    // field stays while the row is hidden.
			    if (isChecked) {
				    customTaxRateRow.setVisibility(View.VISIBLE);
			    } else {
				    customTaxRateRow.setVisibility(View.GONE);
			    }
		    }
		});

        //fill in the fields when editing an existing invoice item.
        InvoiceItem invoiceItem = getInvoiceItem();
        // Edit mode copies the item's values into the fields. A null custom rate leaves the rate
        // field empty, which reads back as null on OK.
        if (invoiceItem != null)
        {
            invoiceItemName.setText(invoiceItem.getItemName());
            costEditable.setText(invoiceItem.getItemCost().toString());
            quantityEditable.setText(String.valueOf(invoiceItem.getQuantity()));
            taxableCheckBox.setChecked(invoiceItem.getTaxable());
            Double customTaxRate = invoiceItem.getCustomTaxRate();
            if (customTaxRate != null) {
                customTaxRateEditable.setText(String.valueOf(customTaxRate));
            }
        }
        
        //only show the custom tax rate if the invoice item is set to be taxable.
        if(invoiceItem == null || !invoiceItem.getTaxable()) {
            // Hides the rate row at start in add mode and for untaxed items. setChecked above
            // fires the listener only when the checked state changes, so an unchecked box would
            // never hide it.
            customTaxRateRow.setVisibility(View.GONE);
        }
        
        // Final copy so the anonymous click listener can capture the item.
        final InvoiceItem nullOrInvoiceItem = invoiceItem;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Dismisses first for both buttons, so when a check below fails its toast shows
                // after the dialog has already closed.
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String amountString = costEditable.getText().toString().trim();
                    String quantityString = quantityEditable.getText().toString().trim();
                    String invoiceName = invoiceItemName.getText().toString().trim();
                    Boolean taxable = taxableCheckBox.isChecked();
					String customTaxRateString = customTaxRateEditable.getText().toString().trim();
					
					//is initialized to null as we can only initialize it to an empty string OR an acutal number. So we convert
					//either an empty string OR a user entered number string to either a double or null.
					Double customTaxRate = null;
					// An unparsable rate sets this flag instead of throwing, and it blocks saving
					// only when the item is taxable. For example, "abc" with taxable unchecked
					// saves the item with a null rate.
					boolean customTaxRateInvalid = false;
					if("".equals(customTaxRateString) == false) {
						try {
							customTaxRate = Double.valueOf(customTaxRateString);
						} catch (NumberFormatException nfe) {
							customTaxRateInvalid = true;
						}
					}
                    // Stays null on bad input, and the checks below turn that null into a toast.
                    Double quantity = null;
                    try {
                        quantity = Double.valueOf(quantityString);
                    } catch (NumberFormatException nfe) {
                        //null check handles presenting the error.
                    }
                    BigDecimal amount = null;
                    try {
                        amount = new BigDecimal(amountString);
                    } catch (NumberFormatException nfe) {
                      //null check handles presenting the error.
                        Log.e("add_invoice", "NFE", nfe);
                    }

                    // Checks run in the order cost, name, quantity, tax rate. Only the first
                    // failure is reported, and nothing reaches the activity. For example, cost
                    // "12.50" with a blank name shows the blank-description toast even if the
                    // quantity is also bad.
                    if ("".equals(amountString)||amount == null){
                        Toast.makeText(getActivity(), R.string.invalid_cost_entered_toast, Toast.LENGTH_SHORT).show();
                    } else if ("".equals(invoiceName)) {
                        Toast.makeText(getActivity(), R.string.blank_description_entered, Toast.LENGTH_SHORT).show();
                    } else if ("".equals(quantityString) || quantity == null) {
                        Toast.makeText(getActivity(), R.string.invalid_quantity_entered, Toast.LENGTH_SHORT).show();
                    } else if (taxable && customTaxRateInvalid) {
                        Toast.makeText(getActivity(), R.string.invalid_tax_rate, Toast.LENGTH_SHORT).show();
                    } else {
                        InvoiceItem sendBackToActivity;
                        InvoiceItem base = nullOrInvoiceItem;
                        // Edit mode updates the item taken from the arguments in place and sends
                        // back that same object, so any other state it holds is kept.
                        if (base != null) {
                            base.setItemCost(amount);
                            base.setItemName(invoiceName);
                            base.setQuantity(Double.valueOf(quantityString));
                            base.setTaxable(taxable);
							base.setCustomTaxRate(customTaxRate);
                            sendBackToActivity = base;
                        } else {
                            //initialize as a new invoice item to serialize over to the activity.
                            sendBackToActivity = new InvoiceItem(null, invoiceName, Double.valueOf(quantityString), amount, taxable, customTaxRate, null);
                        }

                        // Throws ClassCastException if the host activity does not implement
                        // InvoiceItemAddable.
                        InvoiceItemAddable activity = (InvoiceItemAddable) getSherlockActivity();
                        activity.onAddInvoiceItemRequest(sendBackToActivity);
                    }
                }
            }
        };

        int title;
        int okayTitle;
        // Title and OK label follow the mode: add texts for a new item, edit and save texts for an
        // existing one.
        if (nullOrInvoiceItem == null) {
            title = R.string.add_invoice_item_menu_text;
            okayTitle = R.string.add_invoice_item_add_text;
        } else {
            title = R.string.add_invoice_item_edit_text;
            okayTitle = R.string.add_invoice_item_save_text;
        }
        // Both buttons share one listener, which acts only on BUTTON_POSITIVE.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(title)
                .setPositiveButton(okayTitle, listener)
                .setNegativeButton(R.string.add_invoice_item_cancel_text, listener)
                .create();
        return dialog;
    }

    @Override
    public void onDestroyView()
    {
        // For a retained fragment, clears the dismiss message so that tearing down the view on a
        // configuration change does not dismiss the dialog and drop the retained fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Runs the name query in call() off the UI thread, and applies the results in onSuccess back
     * on the UI thread.
     */
    private class LoadInvoiceItemNamesAsyncTask
            extends SafeAsyncTask<List<SimpleInvoiceItem>>
    {
        @Override
        public List<SimpleInvoiceItem> call() throws Exception
        {
            return invoiceMakerService.loadSimpleInvoiceItems();
        }

        @Override
        protected void onSuccess(List<SimpleInvoiceItem> strings)
                throws Exception
        {
            if (invoiceItemName != null) {
                // ArrayAdapter shows and filters suggestions by each SimpleInvoiceItem's toString.
                ArrayAdapter<SimpleInvoiceItem> arrayAdapter = new ArrayAdapter<SimpleInvoiceItem>(
                        getActivity(),
                        android.R.layout.simple_list_item_1,
                        strings);
                invoiceItemName.setAdapter(arrayAdapter);
                invoiceItemName
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position, long id)
                            {
                                SimpleInvoiceItem item = (SimpleInvoiceItem) parent
                                        .getItemAtPosition(position);
                                // Picking a suggestion fills in its unit price only when the cost
                                // field is empty, so a typed cost is never overwritten.
                                if (costEditable != null
                                        && TextUtils.isEmpty(costEditable
                                                .getText()))
                                {
                                    costEditable.setText(item.getUnitPrice());
                                }
                            }
                        });
            }
        }
    }
}
