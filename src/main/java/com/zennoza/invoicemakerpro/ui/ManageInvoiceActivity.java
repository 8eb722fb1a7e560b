/*
 * Runs the screen for editing one invoice: it builds a new one, restores a cached copy after
 * recreation, or loads a stored one by id. Every button, dialog callback and list action changes
 * the same working Invoice held in activityInvoice. The item list adapter is built over that
 * invoice's item list, so sorting, swapping and removing entries only need notifyDataSetChanged to
 * show up. buildInvoiceFromUI takes a snapshot that carries the spinner's type and the current
 * invoiceId, and state caching, save, preview, send and the unsaved-changes check all use it.
 * Background tasks load catalog items and clients, save the invoice and render it to a file, and
 * compare it with the stored copy before the screen closes.
 */
package com.zennoza.invoicemakerpro.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.InvoiceItemAdapter;
import com.zennoza.invoicemakerpro.adapter.InvoiceTypeLocalizedSpinner;
import com.zennoza.invoicemakerpro.entity.Client;
import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.Invoice.InvoiceType;
import com.zennoza.invoicemakerpro.entity.InvoiceItem;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.fragment.AddInvoiceItemDialog;
import com.zennoza.invoicemakerpro.fragment.AddInvoiceItemDialog.InvoiceItemType;
import com.zennoza.invoicemakerpro.fragment.SelectClientDialogFragment;
import com.zennoza.invoicemakerpro.fragment.SelectDateDialog;
import com.zennoza.invoicemakerpro.fragment.SelectProductsDialog;
import com.zennoza.invoicemakerpro.fragment.SetAmountPaidDialogFragment;
import com.zennoza.invoicemakerpro.iface.DateSelectedListener;
import com.zennoza.invoicemakerpro.iface.InvoiceItemAddable;
import com.zennoza.invoicemakerpro.iface.InvoiceSavedListener;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.singleton.BasedroidStateManager;
import com.zennoza.invoicemakerpro.util.FloatUtil;
import com.zennoza.invoicemakerpro.util.InternetUtil;
import com.zennoza.invoicemakerpro.util.ItemSortWrapper;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;
import roboguice.util.Ln;
import roboguice.util.RoboAsyncTask;
import roboguice.util.SafeAsyncTask;

/**
 * Acts as the listener for the options menu, item taps and long presses, date picks and item add
 * requests. notifyClientSelected and changeAmountPaid are public so they can be called from
 * outside the activity.
 */
public class ManageInvoiceActivity extends RoboSherlockFragmentActivity implements MenuItem.OnMenuItemClickListener,
        AdapterView.OnItemClickListener, DateSelectedListener, InvoiceItemAddable,AdapterView.OnItemLongClickListener {

    /**
     * Extra key for the stored invoice id. It is read into invoiceId and also passed on to
     * CaptureSignature.
     */
    public static final String INVOICE_ID_KEY = "invoice_id";
    /**
     * Result extra key for the Serializable Client returned under SELECT_CLIENT_REQUEST.
     */
    public static final String CLIENT_SELECTED_KEY = "client_created";
    /**
     * Result extra key for the signature location returned under SIGNATURE_REQUEST.
     */
    public static final String SIGNATURE_URL = "sig_url";

    /**
     * Bundle key for the snapshot written in onSaveInstanceState and read back in onCreate.
     */
    private static final String INVOICE_CACHE_KEY = "invoice_cache";

    public static final int SELECT_CLIENT_REQUEST = 56;
    public static final int SIGNATURE_REQUEST = 55;
    /**
     * This is a result code, not a request code. onActivityResult compares it with resultCode.
     */
    public static final int SIGNATURE_CAPTURED = 100;

    @Inject
    private InvoiceMakerService invoiceMakerService;

    @Inject
    private BasedroidStateManager stateManager;

    @InjectView(R.id.manage_invoice_select_client_button)
    private Button selectClientButton;

    @InjectView(R.id.manage_invoice_change_date_button)
    private Button changeDateButton;

    /**
     * A null value means the invoice has never been saved. InvoiceSavingAsyncTask.call fills it in
     * after the first save, and it decides the title and whether signature capture is allowed.
     */
    @InjectExtra(value = INVOICE_ID_KEY, optional = true)
    private Long invoiceId;

    @InjectView(R.id.manage_invoice_add_item_button)
    private Button addItemButton;

    @InjectView(R.id.manage_invoice_invoice_item_list)
    private ListView invoiceItemList;

    @InjectView(R.id.manage_invoice_empty_list_item)
    private TextView emptyListView;

    @InjectView(R.id.manage_invoice_manage_payment_button)
    private Button paymentButton;

    @InjectView(R.id.manage_invoice_change_id_button)
    private Button changeIdButton;

    @InjectView(R.id.manage_invoice_custom_message_button)
    private Button customMessageButton;

    @InjectView(R.id.manage_invoice_invoice_type_spinner)
    private Spinner invoiceTypeSpinner;

    @InjectView(R.id.manage_invoice_sort_items_button)
    private Button sortItemsButton;

    /**
     * Not injected, because it lives in the list footer; setupInvoiceItemListFooter finds it
     * there.
     */
    private TextView invoiceTotal;

    private TextView invoicePayment;

    @InjectView(R.id.manage_invoice_selected_client_text)
    private TextView selectedClientName;

    @InjectView(R.id.manage_invoice_capture_signature)
    private Button signatureButton;

    /**
     * The working invoice. After a successful save it is replaced by the instance the service
     * returns.
     */
    private Invoice activityInvoice;

    /**
     * Always the same list instance; LoadClientsAsyncTask clears and refills it. The client picker
     * gets a copy, so a later refresh does not change a dialog that is already open.
     */
    private List<Client> clients = new ArrayList<Client>();

    private InvoiceItemAdapter invoiceItemAdapter;

    /**
     * Catalog items. The field stays null until LoadProductsAsyncTask succeeds, and
     * showAddItemDialog treats null the same as empty.
     */
    private List<InvoiceItem> staticInvoiceItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_invoice);

        /**
         * Obtain Invoice From Intent Extra or Create a new invoice
         */
        if (savedInstanceState != null && savedInstanceState.containsKey(INVOICE_CACHE_KEY)) {
            activityInvoice = (Invoice) savedInstanceState.getSerializable(INVOICE_CACHE_KEY);
            invoiceId = activityInvoice.getInvoiceId();
        } else if (invoiceId == null) {
            // invoiceId is null -> Create Invoice
            activityInvoice = new Invoice(null,
                    new Date(),
                    false,
                    BigDecimal.ZERO,
                    new ArrayList<InvoiceItem>(),
                    null,
                    "",
                    InvoiceType.INVOICE,
                    null,
                    null,
                    UUID.randomUUID().toString());
        } else {
            // invoiceId is valid -> load Invoice
            activityInvoice = invoiceMakerService.loadInvoiceById(invoiceId);
            // Loading failed, so the screen closes before any view setup that would read
            // activityInvoice.
            if (activityInvoice == null) {
                Toast.makeText(this, R.string.error_loading_invoice, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // The footer must be set up before the adapter, because ListView.addFooterView has to
        // precede setAdapter on older platform versions. It also has to run before the spinner and
        // payment setup: both can call updateInvoiceView, which writes into the footer's
        // invoiceTotal and invoicePayment.
        setupClientTextView();
        setupInvoiceItemListFooter();
        setupInvoiceItemsAdapter();
        setupActivityTitle();
        setupPaymentButton();
        setupChangeDateButton();
        setupChangeClient();
        setupAddItemButton();
        setupCustomMessageButton();
        setupChangeIdButton();
        setupInvoiceTypeSpinner();
        setupSortItemsButton();
        setupSignature();

        invoiceItemList.setEmptyView(emptyListView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Catalog items arrive later. If the add button is tapped before they load, the user goes
        // straight to a custom item entry.
        new LoadProductsAsyncTask().execute();
    }

    private void setupSortItemsButton() {
        sortItemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each ItemSortWrapper supplies a label through the ArrayAdapter and a comparator
                // through getSortOrder().
                final List<ItemSortWrapper> values = ItemSortWrapper.values(ManageInvoiceActivity.this);
                new AlertDialog
                        .Builder(ManageInvoiceActivity.this)
                        .setAdapter(
                                new ArrayAdapter<ItemSortWrapper>(ManageInvoiceActivity.this, android.R.layout.simple_list_item_1, values),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ItemSortWrapper selected = values.get(i);
                                        // Sorts the invoice's own item list in place, and the
                                        // adapter shows it after notifyDataSetChanged. The new
                                        // order is written into each item's sort index later, when
                                        // buildInvoiceFromUI runs.
                                        Collections.sort(activityInvoice.getInvoiceItems(), selected.getSortOrder().getInvoiceItemComparator());
                                        invoiceItemAdapter.notifyDataSetChanged();
                                    }
                                })
                        .setTitle(R.string.select_sort_order).show();
            }
        });
    }

    private void setupSignature() {
        signatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A signature is tied to a stored invoice id, so an unsaved invoice only shows a
                // prompt to save first.
                if (invoiceId == null) {
                    Toast.makeText(ManageInvoiceActivity.this, R.string.please_save_invoice, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(ManageInvoiceActivity.this, CaptureSignature.class);
                    intent.putExtra(INVOICE_ID_KEY, invoiceId);
                    startActivityForResult(intent, SIGNATURE_REQUEST);
                }
            }
        });
    }

    private void setupInvoiceTypeSpinner() {
        ArrayAdapter<InvoiceType> spinnerAdapter = new InvoiceTypeLocalizedSpinner(
                this, R.layout.custom_simple_spinner_item, InvoiceType.values());
        invoiceTypeSpinner.setAdapter(spinnerAdapter);
        // Selecting by ordinal depends on the adapter listing InvoiceType.values() in declaration
        // order, so position equals ordinal.
        invoiceTypeSpinner.setSelection(activityInvoice.getInvoiceType().ordinal());
        invoiceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen type is not copied into activityInvoice here. buildInvoiceFromUI
                // reads it straight from the spinner; this only redraws the list and footer.
                updateInvoiceView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned client becomes the invoice's client right away. The client list is then
        // reloaded so the picker also offers clients created elsewhere.
        if (requestCode == SELECT_CLIENT_REQUEST) {
            if (data != null && data.hasExtra(CLIENT_SELECTED_KEY)) {
                Client newClient = (Client) data.getSerializableExtra(CLIENT_SELECTED_KEY);
                notifyClientSelected(newClient);
                new LoadClientsAsyncTask().execute();
            }
        }else if(requestCode == SIGNATURE_REQUEST && resultCode == SIGNATURE_CAPTURED){
            // The signature location is stored only on the working invoice and is written out by
            // the next save.
            activityInvoice.setSignatureUrl(data.getStringExtra(SIGNATURE_URL));
        }
    }

    private void setupActivityTitle() {
        // A saved invoice gets its number through makeInvoiceId, and a new one gets a generic
        // title. The save task calls this again so a first save replaces the generic title.
        if (invoiceId != null) {
            getSupportActionBar().setTitle(
                    String.format(getString(R.string.unformatted_invoice_number_string), activityInvoice.makeInvoiceId())
            );
        } else {
            getSupportActionBar().setTitle(R.string.new_invoice_activity_title);
        }
    }

    private void setupChangeIdButton() {
        changeIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeIdDialog();
            }
        });
    }

    private void showChangeIdDialog() {
        View changeInvoiceView = getLayoutInflater().inflate(R.layout.change_invoice_id_dialog, null, false);
        final EditText newIdEdit = (EditText) changeInvoiceView.findViewById(R.id.change_invoice_id_new_id_edit);

        // Starts the field with the current display id, if any, so the user edits it rather than
        // typing from scratch.
        if (activityInvoice.getDisplayInvoiceId() != null) {
            newIdEdit.setText(activityInvoice.getDisplayInvoiceId());
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Both buttons share this listener. The dialog is closed first and only the
                // positive button stores the text, which may be empty.
                dialogInterface.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String newIdString = newIdEdit.getText().toString();
                    activityInvoice.setDisplayInvoiceId(newIdString);
                }
            }
        };

        new AlertDialog
                .Builder(ManageInvoiceActivity.this)
                .setTitle(R.string.change_id_title)
                .setMessage(R.string.change_id_message)
                .setPositiveButton(R.string.change_id_button_text, listener)
                .setNegativeButton(R.string.cancel_id_change_text, listener)
                .setView(changeInvoiceView)
                .show();
    }

    private void setupAddItemButton() {
        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddItemDialog();
            }
        });
    }

    private void showAddItemDialog() {
        // When catalog items exist, the user chooses between them and a custom entry. The positive
        // button opens SelectProductsDialog over the catalog, and the negative one opens a blank
        // AddInvoiceItemDialog.
        if (staticInvoiceItems != null && !staticInvoiceItems.isEmpty()) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (i == DialogInterface.BUTTON_NEGATIVE) {
                        AddInvoiceItemDialog
                                .instantiate(null, InvoiceItemType.INVOICE_SPECIFIC)
                                .show(getSupportFragmentManager(), "add_invoice_item");
                    } else {
                        SelectProductsDialog
                                .instantiate(staticInvoiceItems)
                                .show(getSupportFragmentManager(), "select");
                    }
                }
            };

            new AlertDialog.Builder(ManageInvoiceActivity.this)
                    .setTitle(R.string.add_invoice_item_menu_text)
                    .setMessage(R.string.add_invoice_item_dialog_text)
                    .setPositiveButton(R.string.select_items_button, listener)
                    .setNegativeButton(R.string.custom_entry_button, listener)
                    .show();
        } else {
            // No catalog items are loaded (null or empty), so a custom entry is the only choice.
            AddInvoiceItemDialog
                    .instantiate(null, InvoiceItemType.INVOICE_SPECIFIC)
                    .show(getSupportFragmentManager(), "add_invoice_item");
        }
    }

    private void setupChangeClient() {
        // Starts filling clients ahead of time. A tap before the load finishes opens the picker
        // with whatever the list holds then, possibly nothing.
        new LoadClientsAsyncTask().execute();
        selectClientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectClientDialogFragment
                        .instantiate(new ArrayList<Client>(clients))
                        .show(getSupportFragmentManager(), "client_picker");
            }
        });
    }


    /**
     * Show the selected client's name
     */
    private void setupClientTextView() {
        final Client client = activityInvoice.getClient();
        // With no client, the text view keeps whatever the layout sets.
        if (client != null) {
            selectedClientName.setText(client.getName());
        }
    }


    private void setupPaymentButton() {
        // The tax rate is read once here and captured by the click listener, so a settings change
        // made while this screen is open does not reach the payment dialog.
        final Double taxRate = stateManager.loadSavedSettings(ManageInvoiceActivity.this).getDefaultTaxRate();
        // An invoice marked paid with no recorded amount gets the full computed amount.
        // BigDecimal.equals also compares scale, so only a zero with scale 0 matches here, while a
        // value such as 0.00 does not.
        if (activityInvoice.getPaid() && activityInvoice.getAmountPaid().equals(BigDecimal.ZERO)) {
            changeAmountPaid(activityInvoice.calculateInvoiceAmount(taxRate));
        }
        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetAmountPaidDialogFragment
                        .instantiate(activityInvoice, taxRate)
                        .show(getSupportFragmentManager(), "SET_AMOUNT");
            }
        });
    }


    /**
     * Setup the invoice item list
     */
    private void setupInvoiceItemsAdapter() {
        // Built over activityInvoice's item list. It is rebuilt after every save because
        // activityInvoice is replaced by the saved instance.
        invoiceItemAdapter = new InvoiceItemAdapter(this, activityInvoice.getInvoiceItems(), stateManager, InvoiceItemType.INVOICE_SPECIFIC);
        invoiceItemList.setAdapter(invoiceItemAdapter);
        // Taps open the item for editing, and long presses open the up, down and delete action
        // mode.
        invoiceItemList.setOnItemClickListener(this);
        invoiceItemList.setOnItemLongClickListener(this);
    }


    private void setupCustomMessageButton() {
        customMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.manage_invoice_custom_message_dialog, null, false);
                final EditText customMessageEdit = (EditText) dialogView.findViewById(R.id.manage_invoice_custom_message_dialog_edit);
                // Starts the dialog with the current message. Only the positive button stores the
                // edited text and shows a confirmation.
                customMessageEdit.setText(activityInvoice.getCustomMessage());
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            activityInvoice.setCustomMessage(customMessageEdit.getText().toString());
                            Toast.makeText(ManageInvoiceActivity.this,
                                    R.string.invoice_message_updated, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                };

                new AlertDialog.Builder(ManageInvoiceActivity.this)
                        .setView(dialogView)
                        .setTitle(R.string.custom_message_title)
                        .setPositiveButton(R.string.save_custom_message_text, listener)
                        .setNegativeButton(R.string.cancel_custom_message_text, listener)
                        .create()
                        .show();
            }
        });
    }


    private void setupInvoiceItemListFooter() {
        final View invoiceListFooter = getLayoutInflater().inflate(R.layout.invoice_item_list_footer, null, false);
        invoiceTotal = (TextView) invoiceListFooter.findViewById(R.id.invoice_item_list_footer_total);
        invoicePayment = (TextView) invoiceListFooter.findViewById(R.id.invoice_item_list_footer_payment);
        invoiceItemList.addFooterView(invoiceListFooter);
        // With no items the footer is left with its layout defaults, so there is no total to draw
        // until the first item arrives.
        if (!activityInvoice.getInvoiceItems().isEmpty()) {
            updateInvoiceView();
        }
    }


    private void updateInvoiceView() {
        // This check is needed because the first call can come from setupInvoiceItemListFooter,
        // before the adapter exists.
        if (invoiceItemAdapter != null) {
            invoiceItemAdapter.notifyDataSetChanged();
        }
        // Settings are reloaded on every call, so the total uses the current default tax rate and
        // currency locale.
        final InvoiceMakerSettings invoiceMakerSettings = stateManager.loadSavedSettings(ManageInvoiceActivity.this);
        // The total is calculateInvoiceAmount at the default tax rate, formatted for the currency
        // locale. The payment line shows getAmountPaid in the same format.
        invoiceTotal.setText(FloatUtil.bigDecimalToCurrencyString(
                activityInvoice.calculateInvoiceAmount(invoiceMakerSettings.getDefaultTaxRate()),
                invoiceMakerSettings.getCurrencyLocale()
        ));
        final String amountPaid = FloatUtil.bigDecimalToCurrencyString(
                activityInvoice.getAmountPaid(), invoiceMakerSettings.getCurrencyLocale()
        );
        invoicePayment.setText(amountPaid);
    }


    private void setupChangeDateButton() {
        changeDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current due date. The picked day comes back through
                // onDateSelected.
                Date dueDate = activityInvoice.getDueDate();
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(dueDate);
                SelectDateDialog.instantiate(calendar)
                        .show(getSupportFragmentManager(), "date");
            }
        });
    }


    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The footer row, added with addFooterView(View), has no data item, so getItemAtPosition
        // returns null for it and tapping the footer does nothing.
        Object itemAtPosition = adapterView.getItemAtPosition(position);
        if (itemAtPosition != null) {
            AddInvoiceItemDialog
                    .instantiate((InvoiceItem) itemAtPosition, InvoiceItemType.INVOICE_SPECIFIC)
                    .show(getSupportFragmentManager(), "add_invoice_item");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Caches a full snapshot, including the spinner's type and fresh sort indexes, which
        // onCreate reads back first.
        outState.putSerializable(INVOICE_CACHE_KEY, buildInvoiceFromUI());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items have no ids. onMenuItemClick tells them apart by comparing titles with the
        // same string resources.
        menu
                .add(R.string.preview_invoice_text)
                .setIcon(R.drawable.ic_action_document)
                .setOnMenuItemClickListener(this)
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS
					| MenuItem.SHOW_AS_ACTION_WITH_TEXT
                );

        menu
                .add(R.string.send_invoice_text)
                .setOnMenuItemClickListener(this)
                .setIcon(R.drawable.ic_action_send)
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS
					| MenuItem.SHOW_AS_ACTION_WITH_TEXT
                );
        menu.add(R.string.save_invoice_text)
                .setIcon(R.drawable.ic_action_save)
                .setOnMenuItemClickListener(this)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
					| MenuItem.SHOW_AS_ACTION_WITH_TEXT
                );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow uses the same unsaved-changes check as the back key.
            case android.R.id.home: {
                onBackPressed();
            }
        }
        return true;
    }

    private void finishWithUnsavedInvoicePrompt() {
        // Closing waits for a background comparison, and finish happens only in that task's
        // onSuccess.
        new CheckInvoiceEqualityAsyncTask(this).execute();
    }

    private Invoice buildInvoiceFromUI() {
        // Writes each item's position into its sort index so the stored order matches the list.
        // For example, a list A, B, C gets indexes 0, 1 and 2.
        for (InvoiceItem invoiceItem : activityInvoice.getInvoiceItems()) {
            invoiceItem.setSortIndex(activityInvoice.getInvoiceItems().indexOf(invoiceItem));
        }

        // The id comes from the invoiceId field, not from activityInvoice, so a new invoice
        // carries the id its first save assigned. The type comes from the spinner.
        return new Invoice(
                invoiceId,
                activityInvoice.getDueDate(),
                activityInvoice.getPaid(),
                activityInvoice.getAmountPaid(),
                activityInvoice.getInvoiceItems(),
                activityInvoice.getClient(),
                activityInvoice.getCustomMessage(),
                (InvoiceType) invoiceTypeSpinner.getSelectedItem(),
                activityInvoice.getDisplayInvoiceId(),
                activityInvoice.getSignatureUrl(),
                activityInvoice.getUuid()
        );
    }

    @Override
    public void onBackPressed() {
        // Does not call super. The activity closes only through CheckInvoiceEqualityAsyncTask's
        // result.
        finishWithUnsavedInvoicePrompt();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CharSequence title = item.getTitle();
        // Save returns true and handles the event. Send and preview return false after starting
        // their own tasks.
        if (title.equals(getString(R.string.save_invoice_text))) {
            saveAndFinish();
            return true;
        } else if (title.equals(getString(R.string.send_invoice_text))) {
            sendInvoice();
        } else if (title.equals(getString(R.string.preview_invoice_text))) {
            previewInvoice();
        }
        return false;
    }

    private void previewInvoice() {
        // The snapshot is built only to check for a client. The save task builds its own snapshot
        // again when it runs.
        final Invoice invoice = buildInvoiceFromUI();
        if (invoice.getClient() != null) {
            // A preview needs a rendered file, and rendering happens as part of saving. Previewing
            // therefore also saves the invoice.
            new InvoiceSavingAsyncTask(getString(R.string.preparing_preview_dialog_text),new InvoiceSavedListener() {
                @Override
                public void onInvoiceSaved(File invoicePdf, Invoice _invoice) {
                    // A null file means conversion produced nothing. InternetUtil then chooses
                    // between the two messages, one of them saying an internet connection is
                    // required.
                    if (invoicePdf != null) {
                        sendToPreview(invoicePdf);
                    } else {
                        InternetUtil.makeToastWithMessagesForInternetAndNoInternet(
                                ManageInvoiceActivity.this,
                                R.string.unknown_error_occured,
                                R.string.internet_required_to_preview
                        );
                    }
                }
            }).execute();
        } else {
            Toast.makeText(ManageInvoiceActivity.this, R.string.create_select_a_client_toast, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendToPreview(File invoicePdf) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(invoicePdf), "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack after the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ManageInvoiceActivity.this, R.string.no_application_available_for_pdf_toast,
                    Toast.LENGTH_LONG).show();
        }
    }


    private void sendInvoice() {
        final Invoice invoice = buildInvoiceFromUI();
        // Sending follows the same rules as previewing: a client is required, the invoice is saved
        // and rendered first, and a null file leads to the internet-related toast.
        if (invoice.getClient() != null) {
            new InvoiceSavingAsyncTask(getString(R.string.preparing_to_send_dialog_text), new InvoiceSavedListener() {
                @Override
                public void onInvoiceSaved(File invoicePdf, Invoice _invoice) {
                    if (invoicePdf != null) {
                        sendInvoiceFile(invoicePdf, _invoice);
                    } else {
                        InternetUtil.makeToastWithMessagesForInternetAndNoInternet(
                                ManageInvoiceActivity.this,
                                R.string.unknown_error_occured,
                                R.string.internet_required_to_send
                        );
                    }
                }
            }).execute();
        } else {
            Toast.makeText(ManageInvoiceActivity.this, R.string.create_select_a_client_toast, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendInvoiceFile(File invoicePdf, Invoice invoice) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // The recipient is the client's email address. sendInvoice has already checked that a
        // client exists.
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{invoice.getClient().getEmailAddress()});
        final InvoiceMakerSettings invoiceMakerSettings = stateManager.loadSavedSettings(ManageInvoiceActivity.this);

        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getString(R.string.invoice_email_subject), invoiceMakerSettings.getCompanyName()));
        // An INVOICE gets the default invoice message, and any other type gets the default
        // estimate message.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, invoice.getInvoiceType() == InvoiceType.INVOICE ? invoiceMakerSettings.getDefaultInvoiceMessage() : invoiceMakerSettings.getDefaultEstimateMessage());

        final Uri uri = Uri.fromFile(invoicePdf);

        // The rendered file is attached through its file URI, and the user picks the sending app
        // in a chooser.
        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.send_invoice)));
    }

    private void saveAndFinish() {
        final Invoice invoice = buildInvoiceFromUI();
        if (invoice.getClient() != null) {
            // The listener runs only from InvoiceSavingAsyncTask.onSuccess. A failed save
            // therefore leaves the screen open and shows the error-report prompt.
            new InvoiceSavingAsyncTask(getString(R.string.saving_invoice_dialog_text), new InvoiceSavedListener() {
                @Override
                public void onInvoiceSaved(File invoicePdf, Invoice invoice) {
                    // Result code 1 reports a completed save to the activity that started this
                    // one.
                    setResult(1);
                    finish();
                }
            }).execute();
        } else {
            Toast.makeText(ManageInvoiceActivity.this, R.string.create_select_a_client_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returns null for the footer row, so long-pressing it starts no action mode. The method
        // returns true in both cases, which consumes the press so no tap is also delivered.
        final InvoiceItem clickedInvoiceItem = (InvoiceItem) adapterView.getItemAtPosition(i);
        if (clickedInvoiceItem != null) {
            startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    actionMode.setTitle(clickedInvoiceItem.getItemName());
                    menu.add(R.string.up).setIcon(R.drawable.ic_action_arrow_top).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                    menu.add(R.string.down).setIcon(R.drawable.ic_action_arrow_bottom).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                    menu.add(R.string.delete).setIcon(R.drawable.ic_action_trash).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    // Actions are matched by title; any title other than up or down is treated as
                    // delete.
                    if (menuItem.getTitle().equals(getString(R.string.up))) {
                        // Moving keeps the action mode open, so the same item can be moved several
                        // steps in a row.
                        moveItemUp(clickedInvoiceItem);
                    }else if(menuItem.getTitle().equals(getString(R.string.down))){
                        moveItemDown(clickedInvoiceItem);
                    } else {
                        // The item leaves the list and the totals at once. The stored row is
                        // deleted by id on a separate thread so the UI thread does not wait on the
                        // service.
                        activityInvoice.getInvoiceItems().remove(clickedInvoiceItem);
                        updateInvoiceView();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                invoiceMakerService.deleteInvoiceItemById(clickedInvoiceItem.getInvoiceItemId());
                            }
                        }).start();
                        actionMode.finish();
                        Toast.makeText(ManageInvoiceActivity.this, R.string.invoice_item_deleted_toast, Toast.LENGTH_LONG).show();
                    }
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                }
            });
        }
        return true;
    }

    private void moveItemUp(InvoiceItem clickedInvoiceItem) {
        // The item's position is found with indexOf, and the first position is left unchanged. For
        // example, index 2 is swapped with index 1.
        int currentIndex = activityInvoice.getInvoiceItems().indexOf(clickedInvoiceItem);
        if(currentIndex != 0) {
            Collections.swap(activityInvoice.getInvoiceItems(), currentIndex, currentIndex - 1);
            invoiceItemAdapter.notifyDataSetChanged();
        }
    }

    private void moveItemDown(InvoiceItem clickedInvoiceItem) {
        int currentIndex = activityInvoice.getInvoiceItems().indexOf(clickedInvoiceItem);
        // The last position is left unchanged. For example, in a list of 4, index 1 is swapped
        // with index 2.
        if(currentIndex != activityInvoice.getInvoiceItems().size()-1) {
            Collections.swap(activityInvoice.getInvoiceItems(), currentIndex, currentIndex + 1);
            invoiceItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddInvoiceItemRequest(InvoiceItem invoiceItem) {
        final ArrayList<InvoiceItem> invoiceItems = activityInvoice.getInvoiceItems();
        final Long invoiceItemId = invoiceItem.getInvoiceItemId();
        // Items that have never been stored have no id, so they are matched by the random UUID
        // they carry instead.
        boolean useUuidField = invoiceItemId == null;
        int index = -1;
        // The loop scans the whole list, so if several entries match, the last one decides the
        // index.
        for (InvoiceItem existingItem : invoiceItems) {
            if (useUuidField) {
                if (existingItem.getRandomUuid().equals(invoiceItem.getRandomUuid())) {
                    index = invoiceItems.indexOf(existingItem);
                }
            } else {
                if (invoiceItemId.equals(existingItem.getInvoiceItemId())) {
                    index = invoiceItems.indexOf(existingItem);
                }
            }
        }

        // A match is replaced in place and keeps its list position. Anything else is appended, so
        // a new custom item goes to the end of the list.
        if (index != -1) {
            invoiceItems.set(index, invoiceItem);
        } else {
            invoiceItems.add(invoiceItem);
        }

        updateInvoiceView();
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        // The calendar starts at the current moment, so only year, month and day change and the
        // time of day stays as it is now. The month value is used as given, in Calendar's
        // zero-based form.
        final Calendar instance = new GregorianCalendar();
        instance.set(Calendar.MONTH, month);
        instance.set(Calendar.YEAR, year);
        instance.set(Calendar.DAY_OF_MONTH, day);
        // Nothing on screen shows the due date, so no refresh is needed.
        activityInvoice.setDueDate(instance.getTime());
    }


    public void notifyClientSelected(Client clientSelected) {
        activityInvoice.setClient(clientSelected);
        // Redraws the client name through the same helper onCreate uses.
        setupClientTextView();
        Toast.makeText(this, R.string.client_selected, Toast.LENGTH_SHORT).show();
    }


    public void changeAmountPaid(BigDecimal bigDecimal) {
        // Redraws the footer so the new payment appears at once.
        activityInvoice.setAmountPaid(bigDecimal);
        updateInvoiceView();
    }

    /**
     * The service is queried off the UI thread. onSuccess runs on the UI thread and publishes the
     * result into staticInvoiceItems.
     */
    private class LoadProductsAsyncTask extends SafeAsyncTask<List<InvoiceItem>> {

        @Override
        public List<InvoiceItem> call() throws Exception {
            return invoiceMakerService.loadAllStaticInvoiceItems();
        }

        @Override
        protected void onSuccess(final List<InvoiceItem> invoiceItems) throws Exception {
            staticInvoiceItems = invoiceItems;
        }
    }

    private class LoadClientsAsyncTask extends SafeAsyncTask<List<Client>> {
        @Override
        public List<Client> call() throws Exception {
            return invoiceMakerService.loadAllClients();
        }

        @Override
        protected void onSuccess(final List<Client> newClients) throws Exception {
            // A null or empty result leaves the current list untouched, so a picker always sees
            // the previous good list.
            if (newClients != null && !newClients.isEmpty()) {
                clients.clear();
                clients.addAll(newClients);
            }
        }
    }

    /**
     * Saves a snapshot and renders it to a file in the background, with a progress dialog shown
     * meanwhile. On success it adopts the saved invoice and calls the given listener; on failure
     * it offers to send an error report.
     */
    private class InvoiceSavingAsyncTask extends RoboAsyncTask<Pair<File, Invoice>> {

        private final String savingDialogText;
        private ProgressDialog savingDialog;

        private InvoiceSavedListener onCompletionListener;

        private Exception exception;

        public InvoiceSavingAsyncTask(String savingDialogText, InvoiceSavedListener savedListener) {
            super(ManageInvoiceActivity.this);
            this.savingDialogText = savingDialogText;
            onCompletionListener = savedListener;
        }

        @Override
        protected void onPreExecute() throws Exception {
            // The dialog is indeterminate and shown before call starts. onFinally dismisses it
            // after success or failure.
            savingDialog = ProgressDialog.show(ManageInvoiceActivity.this, "", savingDialogText, true);
        }

        @Override
        public Pair<File, Invoice> call() throws Exception {
            // The stored instance returned by the service is what gets rendered and handed back,
            // not the snapshot passed in.
            Invoice dbSavedInvoice = invoiceMakerService.saveInvoice(buildInvoiceFromUI());
            // The id is taken from the first save only and is reused for every later snapshot
            // through buildInvoiceFromUI.
            if (invoiceId == null) {
                invoiceId = dbSavedInvoice.getInvoiceId();
            }
            // context is the Context passed to the RoboAsyncTask constructor, which here is this
            // activity.
            File file = invoiceMakerService.convertAndSaveInvoice(dbSavedInvoice, context);
            return new Pair<File, Invoice>(file, dbSavedInvoice);
        }

        @Override
        protected void onSuccess(Pair<File, Invoice> invoice) throws Exception {
            Toast.makeText(ManageInvoiceActivity.this, R.string.invoice_saved_toast, Toast.LENGTH_SHORT).show();
            // Replaced before the adapter is rebuilt, so the list now shows the saved items. Those
            // items are then matched by id in onAddInvoiceItemRequest.
            activityInvoice = invoice.second;
            setupInvoiceItemsAdapter();
            setupActivityTitle();
            if (onCompletionListener != null) {
                onCompletionListener.onInvoiceSaved(invoice.first, invoice.second);
            }
        }


        @Override
        protected void onException(Exception e) throws RuntimeException {
            Toast.makeText(ManageInvoiceActivity.this, R.string.unknown_error_occured, Toast.LENGTH_LONG).show();
            Ln.e(e);
            // Kept so onFinally, which runs afterwards, knows the save failed.
            exception = e;
        }

        @Override
        protected void onFinally() throws RuntimeException {
            if (savingDialog != null) {
                savingDialog.dismiss();
            }
            // After a failure the user is asked whether to email an error report.
            if (exception != null) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            // The full stack trace becomes the message body of an email to a fixed
                            // support address, and the user picks the mail app in a chooser.
                            StringWriter sw = new StringWriter();
                            exception.printStackTrace(new PrintWriter(sw));
                            String stacktrace = sw.toString();
                            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            emailIntent.setType("plain/text");
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@invoices.example"});
                            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Invoice Error Report");
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, stacktrace);
                            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_error_report)));
                        }
                    }
                };

                new AlertDialog.Builder(ManageInvoiceActivity.this)
                        .setMessage(R.string.exception_thrown)
                        .setPositiveButton(R.string.yes, listener)
                        .setNegativeButton(R.string.cancel, listener)
                        .show();
            }
        }
    }

    /**
     * Decides on a background thread whether closing would lose changes. It finishes directly or
     * asks the user first.
     */
    class CheckInvoiceEqualityAsyncTask extends RoboAsyncTask<Boolean> {


        protected CheckInvoiceEqualityAsyncTask(Context context) {
            super(context);
        }

        @Override
        public Boolean call() throws Exception {
            final Invoice uiInvoice = buildInvoiceFromUI();
            // A never-saved invoice counts as unchanged only while it has no items. Other edits,
            // such as choosing a client or changing the message, do not trigger the warning.
            if (uiInvoice.getInvoiceId() == null) {
                //Unsaved new invoice
                return uiInvoice.getInvoiceItems().size() == 0;
            } else {
                // A saved invoice is reloaded by id and compared with the current snapshot using
                // Invoice.equals.
                Invoice databaseInvoice = invoiceMakerService.loadInvoiceById(invoiceId);
                return databaseInvoice.equals(uiInvoice);
            }
        }

        @Override
        protected void onSuccess(Boolean invoicesAreEqual) throws Exception {
            if (invoicesAreEqual) {
                finish();
            } else {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // Only the positive button discards the changes and closes. Cancel leaves
                        // the user on the screen.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finish();
                        }
                    }
                };

                new AlertDialog
                        .Builder(ManageInvoiceActivity.this)
                        .setMessage(R.string.unsaved_changes_warning)
                        .setPositiveButton(R.string.yes, listener)
                        .setNegativeButton(R.string.cancel, listener)
                        .setTitle(R.string.warning)
                        .show();
            }
        }
    }
}
