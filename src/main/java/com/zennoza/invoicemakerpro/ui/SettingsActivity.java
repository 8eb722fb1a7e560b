/*
 * Lets the user view and edit the saved invoice settings, and runs data tasks from the same
 * screen. onCreate loads the saved InvoiceMakerSettings into the form fields. The save action
 * rebuilds a settings object from those fields with buildSettingsFromUI and stores it through the
 * state manager. Buttons open dialogs that start SafeAsyncTask subclasses: change the starting
 * invoice id, back up data under a password and get a PIN, import data by PIN and password, or
 * export invoices to CSV. Each task does its service work in call() and reports back on the UI
 * thread with a toast or dialog. The backup and import tasks also toggle the backup buttons.
 */
package com.zennoza.invoicemakerpro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.inject.Inject;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backup.DataBackupResponse;
import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.entity.InvoiceStringKeyValues;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.singleton.BasedroidStateManager;
import com.zennoza.invoicemakerpro.util.EnvironmentUtil;
import com.zennoza.invoicemakerpro.util.InvoiceUtil;
import com.zennoza.invoicemakerpro.util.ToStringedLocale;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class SettingsActivity extends RoboSherlockActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Does the data work for id changes, backup, import and invoice loading; every call to it here
     * runs inside a SafeAsyncTask call() method, off the UI thread.
     */
    @Inject
    private InvoiceMakerService invoiceMakerService;
    /**
     * Read in onCreate and in the CSV export, and written only by saveAndExit.
     */
    @Inject
    private BasedroidStateManager stateManager;
    @Inject
    private InputMethodManager inputMethodManager;

    /**
     * populateSettings fills these fields and buildSettingsFromUI reads them back; it trims the
     * company fields but keeps the message and logo text as typed.
     */
    @InjectView(R.id.settings_company_name_edit)
    private EditText companyNameEdit;
    @InjectView(R.id.settings_company_address_edit)
    private EditText companyAddressEdit;
    @InjectView(R.id.settings_company_email_edit)
    private EditText companyEmailEdit;
    @InjectView(R.id.settings_default_tax_edit)
    private EditText defaultTaxRateEdit;
    @InjectView(R.id.settings_invoice_message_edit)
    private EditText invoiceMessageEdit;
    @InjectView(R.id.settings_estimate_message_edit)
    private EditText estimateMessageEdit;
    @InjectView(R.id.settings_company_image_url)
    private EditText logoUrl;
    /**
     * LoadLocalesAsyncTask fills this spinner later. Until then it has no adapter and
     * getSelectedItem returns null, so settings saved that early carry a null locale.
     */
    @InjectView(R.id.settings_currency_spinner)
    private Spinner currencySpinner;

    /**
     * setupInvoiceWords fills these custom labels, and buildInvoiceStringKeyValues reads them in
     * the constructor's argument order, which is not the order declared here.
     */
    @InjectView(R.id.settings_invoice_word_edit)
    private EditText invoiceWord;
    @InjectView(R.id.settings_estimate_word_edit)
    private EditText estimateWord;
    @InjectView(R.id.settings_bill_to_word_edit)
    private EditText billToWord;
    @InjectView(R.id.settings_prepared_for_word_edit)
    private EditText preparedForWord;
    @InjectView(R.id.settings_quantity_word_edit)
    private EditText quantityWord;
    @InjectView(R.id.settings_item_description_word_edit)
    private EditText itemDescriptionWord;
    @InjectView(R.id.settings_subtotal_word_edit)
    private EditText subtotalWord;
    @InjectView(R.id.settings_sales_tax_word_edit)
    private EditText salesTaxWord;
    @InjectView(R.id.settings_unit_price_word_edit)
    private EditText unitPriceWord;
    @InjectView(R.id.settings_total_word_edit)
    private EditText totalWord;
    @InjectView(R.id.settings_payments_word_edit)
    private EditText paymentWord;

    /**
     * Font sizes are shown as text and parsed back by safeInt, each with its own fallback size.
     */
    @InjectView(R.id.settings_large_font_size_edit)
    private EditText largeFontSizeEdit;
    @InjectView(R.id.settings_body_font_size_edit)
    private EditText bodyFontSizeEdit;
    @InjectView(R.id.settings_custom_message_font_size_edit)
    private EditText customMessageFontSizeEdit;
    @InjectView(R.id.settings_default_message_font_size_edit)
    private EditText defaultMessageFontSizeEdit;
    /**
     * Shows the saved directory or the default storage path; buildSettingsFromUI creates the typed
     * directory when settings are built.
     */
    @InjectView(R.id.settings_output_directory)
    private EditText outputDirectory;

    @InjectView(R.id.settings_invoice_use_special_colors)
    private CheckBox useSpecialColorsCheckBox;
    @InjectView(R.id.settings_invoice_show_paid_stamp)
    private CheckBox showPaidStampCheckBox;

    /**
     * Backup and import re-enable both of these buttons in their onFinally. Import disables both
     * while it runs; backup disables only its own button.
     */
    @InjectView(R.id.settings_change_starting_invoice_id)
    private Button changeStartingInvoiceIdButton;
    @InjectView(R.id.settings_backup_button)
    private Button backupDataButton;
    @InjectView(R.id.settings_import_button)
    private Button importDataButton;
    @InjectView(R.id.settings_csv_button)
    private Button csvBackupButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the populate calls, because the injected view fields are
        // only set once the layout exists.
        setContentView(R.layout.settings);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InvoiceMakerSettings invoiceMakerSettings = stateManager.loadSavedSettings(this);
        populateSettings(invoiceMakerSettings);
        // Starts a background load, so the spinner's selection shows up after onCreate returns.
        populateCurrencySpinner(invoiceMakerSettings);
        setupInvoiceWords(invoiceMakerSettings);
        setupChangeIdButton();
        setupBackupButtons();
    }

    private void setupChangeIdButton() {
        changeStartingInvoiceIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inflated with a null parent because the AlertDialog supplies the container
                // through setView.
                View inflate = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.change_starting_id_dialog, null);
                final EditText desiredNumberText = (EditText) inflate.findViewById(R.id.change_starting_id_dialog_desired_id);

                // One listener serves both dialog buttons; the which argument tells them apart,
                // and cancel falls through without doing anything.
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The Editable is still held by the dialog's view, so reading it after
                        // dismiss gets what the user typed.
                        final Editable desiredNumber = desiredNumberText.getText();
                        final boolean clickedYes = (which == DialogInterface.BUTTON_POSITIVE);
                        // Cancel, or an empty field, starts no task and shows no message.
                        if (clickedYes && !TextUtils.isEmpty(desiredNumber)) {
                            new SafeAsyncTask<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    // The text is parsed in the background. For example, "abc" or
                                    // "99999999999" makes Integer.valueOf throw
                                    // NumberFormatException, which goes to onException.
                                    return invoiceMakerService.changeStartingInvoiceId(Integer.valueOf(desiredNumber.toString()));
                                }

                                @Override
                                protected void onSuccess(Boolean success) throws Exception {
                                    // A false result from the service and an exception in
                                    // onException both show the same warning toast.
                                    if (success) {
                                        Toast.makeText(SettingsActivity.this, R.string.starting_id_changed, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(SettingsActivity.this, R.string.what_did_i_say_about_id, Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                protected void onException(Exception e) throws RuntimeException {
                                    super.onException(e);
                                    Toast.makeText(SettingsActivity.this, R.string.what_did_i_say_about_id, Toast.LENGTH_LONG).show();
                                }
                            }.execute();
                        }
                    }
                };

                new AlertDialog.Builder(SettingsActivity.this)
                        .setView(inflate)
                        .setPositiveButton(R.string.change_id_button_text, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .show();
            }
        });
    }

    /**
     * Copies each custom label from the saved settings into its field, one to one.
     */
    private void setupInvoiceWords(InvoiceMakerSettings invoiceMakerSettings) {
        InvoiceStringKeyValues invoiceStringKeyValues = invoiceMakerSettings.getInvoiceStringKeyValues();
        invoiceWord.setText(invoiceStringKeyValues.getInvoice());
        estimateWord.setText(invoiceStringKeyValues.getEstimate());
        billToWord.setText(invoiceStringKeyValues.getBillTo());
        preparedForWord.setText(invoiceStringKeyValues.getPreparedFor());
        quantityWord.setText(invoiceStringKeyValues.getQuantity());
        itemDescriptionWord.setText(invoiceStringKeyValues.getDescription());
        subtotalWord.setText(invoiceStringKeyValues.getSubtotal());
        salesTaxWord.setText(invoiceStringKeyValues.getSalesTax());
        unitPriceWord.setText(invoiceStringKeyValues.getUnitPrice());
        totalWord.setText(invoiceStringKeyValues.getTotal());
        paymentWord.setText(invoiceStringKeyValues.getPayments());
    }

    private void setupBackupButtons() {
        backupDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog has only a positive button; leaving it any other way starts no
                // backup.
                final View view = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.backup_dialog, null);
                final EditText password = (EditText) view.findViewById(R.id.backup_dialog_password);
                new AlertDialog.Builder(SettingsActivity.this)
                        .setMessage(R.string.backup_message)
                        .setView(view)
                        .setPositiveButton(R.string.backup, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The password is read here on the UI thread and passed as a
                                // String, so the background call never touches the view.
                                new BackupDataAsyncTask(password.getText().toString()).execute();
                            }
                        }).show();
            }
        });

        importDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View importView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.import_dialog, null);
                final EditText pin = (EditText) importView.findViewById(R.id.import_dialog_pin);
                final EditText theirPassword = (EditText) importView.findViewById(R.id.import_dialog_password);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The EditTexts are handed over, and the constructor reads their text
                            // right away, still on the UI thread.
                            new ImportDataAsyncTask(theirPassword, pin).execute();
                        }
                    }
                };
                new AlertDialog.Builder(SettingsActivity.this)
                        .setMessage(R.string.import_message)
                        .setView(importView)
                        .setPositiveButton(R.string.import_data_button_text, listener)
                        .setNegativeButton(R.string.cancel, listener)
                        .show();
            }
        });

        csvBackupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            new BackupToCsvAsyncTask().execute();
                        }
                    }
                };
                new AlertDialog.Builder(SettingsActivity.this)
                        .setMessage(R.string.this_will_backup_your_data_to_csv)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .show();
            }

            // An inner class of the anonymous listener, so it reaches the activity's service,
            // state manager and fields directly.
            class BackupToCsvAsyncTask extends SafeAsyncTask<String> {

                @Override
                public String call() throws Exception {
                    final List<Invoice> invoices = invoiceMakerService.loadAllInvoices();
                    // The output directory comes from the current, possibly unsaved, UI fields.
                    // buildSettingsFromUI may create that directory as a side effect.
                    final File storagePath = InvoiceUtil.getFileOutputDirectory(buildSettingsFromUI(), SettingsActivity.this);
                    // The file name is fixed, and FileWriter opens without append, so each export
                    // replaces the previous file.
                    File outputFile = new File(storagePath, "invoiceBackup.csv");
                    FileWriter fileWriter = new FileWriter(outputFile);
                    CSVWriter writer = new CSVWriter(fileWriter);
                    // The finally block closes the CSV writer even if a row fails; the exception
                    // then still goes on to onException.
                    try {
                    String[] entries = {"Client Name", "Invoice ID", "Amount Before Tax", "Tax", "Total Amount", "Date"};
                    writer.writeNext(entries);
                    for (Invoice invoice : invoices) {
                        // The tax rate and locale come from the saved settings, not the UI, so
                        // unsaved edits to those fields do not change the exported amounts or
                        // dates.
                        InvoiceMakerSettings invoiceMakerSettings = stateManager.loadSavedSettings(SettingsActivity.this);
                        Double defaultTaxRate = invoiceMakerSettings.getDefaultTaxRate();
                        // The row values follow the header order: client, id, pretax, tax, total,
                        // and the due date formatted in LONG style for the currency locale.
                        String[] data = {
                                invoice.getClient().getName(),
                                invoice.makeInvoiceId(),
                                String.valueOf(invoice.calculatePretaxAmount().doubleValue()),
                                String.valueOf(invoice.calculateTaxAmount(defaultTaxRate).doubleValue()),
                                String.valueOf(invoice.calculateInvoiceAmount(defaultTaxRate).doubleValue()),
                                String.valueOf(DateFormat.getDateInstance(DateFormat.LONG, invoiceMakerSettings.getCurrencyLocale()).format(invoice.getDueDate()))
                        };
                        writer.writeNext(data);
                    }
                    } finally {
                        writer.close();
                    }
                    // The absolute path is returned so onSuccess can add it to the confirmation
                    // toast.
                    return outputFile.getAbsolutePath();
                }

                @Override
                protected void onSuccess(String file) throws Exception {
                    Toast.makeText(SettingsActivity.this, getString(R.string.csv_exported) + file, Toast.LENGTH_LONG).show();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    Toast.makeText(SettingsActivity.this, R.string.unknown_error_occured, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void populateCurrencySpinner(InvoiceMakerSettings invoiceMakerSettings) {
        // Only the locale to preselect is passed; the list itself is built in the background.
        new LoadLocalesAsyncTask(invoiceMakerSettings.getCurrencyLocale()).execute();
    }

    private void populateSettings(InvoiceMakerSettings invoiceMakerSettings) {
        companyNameEdit.setText(invoiceMakerSettings.getCompanyName());
        companyAddressEdit.setText(invoiceMakerSettings.getCompanyAddress());
        companyEmailEdit.setText(invoiceMakerSettings.getEmailAddress());
        defaultTaxRateEdit.setText(String.valueOf(invoiceMakerSettings.getDefaultTaxRate()));
        invoiceMessageEdit.setText(invoiceMakerSettings.getDefaultInvoiceMessage());
        estimateMessageEdit.setText(invoiceMakerSettings.getDefaultEstimateMessage());
        logoUrl.setText(invoiceMakerSettings.getCompanyLogoUrl());

        customMessageFontSizeEdit.setText(String.valueOf(invoiceMakerSettings.getCustomMessageFontSize()));
        defaultMessageFontSizeEdit.setText(String.valueOf(invoiceMakerSettings.getDefaultMessageFontSize()));
        bodyFontSizeEdit.setText(String.valueOf(invoiceMakerSettings.getBodyFontSize()));
        largeFontSizeEdit.setText(String.valueOf(invoiceMakerSettings.getLargeFontSize()));

        useSpecialColorsCheckBox.setChecked(invoiceMakerSettings.getUseSpecialColors());
        showPaidStampCheckBox.setChecked(invoiceMakerSettings.getShowPaidStamp());

        final String directory = invoiceMakerSettings.getOutputDirectory();
        // If the saved directory is empty, the field shows the default storage path, so it is
        // never blank when the screen opens.
        if (TextUtils.isEmpty(directory)) {
            outputDirectory.setText(EnvironmentUtil.getStoragePath(this).getAbsolutePath());
        } else {
            outputDirectory.setText(directory);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item uses the activity itself as its listener, which leads to saveAndExit.
        menu.add(R.string.save_settings_text)
                .setIcon(R.drawable.ic_action_save)
                .setOnMenuItemClickListener(this)
                .setShowAsAction(6);

        // Help opens a chooser for a send intent typed message/rfc822, with a preset recipient and
        // subject.
        menu.add(R.string.help).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Invoice Maker Pro Help");
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
                return true;
            }
        }).setShowAsAction(4);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the save item reaches this listener, because the help item has its own.
        saveAndExit();
        return true;
    }

    private void saveAndExit() {
        InvoiceMakerSettings settings;
        try {
            // Of the parsing in buildSettingsFromUI, only the tax rate can throw here; the font
            // sizes go through safeInt, which catches everything.
            settings = buildSettingsFromUI();
        } catch (NumberFormatException e) {
            Toast.makeText(SettingsActivity.this, R.string.unknown_error_occured, Toast.LENGTH_LONG).show();
            // Returning here keeps the activity open and the stored settings unchanged.
            return;
        }
        // The settings are saved before setResult and finish, so the caller sees them stored once
        // this activity closes.
        stateManager.saveSettings(settings);
        Toast.makeText(SettingsActivity.this, R.string.company_settings_saved_toast, Toast.LENGTH_LONG).show();
        setResult(1);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button closes the screen without saving. Every item is reported as handled.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private InvoiceMakerSettings buildSettingsFromUI() {
        // The tax rate is trimmed, so " 7.5 " parses. An empty string becomes 0.0, as handled in
        // the constructor call below.
        String taxRate = defaultTaxRateEdit.getText().toString().trim();
        ToStringedLocale selectedLocale = (ToStringedLocale) currencySpinner.getSelectedItem();
        String desiredOutputDirectory = outputDirectory.getText().toString().trim();
        if (!TextUtils.isEmpty(desiredOutputDirectory)) {
            File desiredOutputDirFile = new File(desiredOutputDirectory);
            // mkdirs returns false when the directory already exists, and isDirectory then keeps
            // the path. If the path names an existing file, both checks fail and the default
            // storage path is used.
            if (!desiredOutputDirFile.mkdirs() && !desiredOutputDirFile.isDirectory()) {
                desiredOutputDirectory = EnvironmentUtil.getStoragePath(this).getAbsolutePath();
            }
        } else {
            desiredOutputDirectory = EnvironmentUtil.getStoragePath(this).getAbsolutePath();
        }

        return new InvoiceMakerSettings(
                companyNameEdit.getText().toString().trim(),
                companyAddressEdit.getText().toString().trim(),
                companyEmailEdit.getText().toString().trim(),
                "".equals(taxRate) ? 0.0 : Double.valueOf(taxRate),
                invoiceMessageEdit.getText().toString(),
                estimateMessageEdit.getText().toString(),
                logoUrl.getText().toString(),
                selectedLocale != null ? selectedLocale.getLocale() : null,
                buildInvoiceStringKeyValues(),
                useSpecialColorsCheckBox.isChecked(),
                showPaidStampCheckBox.isChecked(),
                safeInt(bodyFontSizeEdit, 14),
                safeInt(largeFontSizeEdit, 25),
                safeInt(customMessageFontSizeEdit, 15),
                safeInt(defaultMessageFontSizeEdit, 13),
                desiredOutputDirectory
        );
    }

    private InvoiceStringKeyValues buildInvoiceStringKeyValues() {
        // The arguments go in the constructor's order (prepared-for before bill-to, description
        // before quantity), which differs from setupInvoiceWords.
        return new InvoiceStringKeyValues(
                invoiceWord.getText().toString().trim(),
                estimateWord.getText().toString().trim(),
                preparedForWord.getText().toString().trim(),
                billToWord.getText().toString().trim(),
                itemDescriptionWord.getText().toString().trim(),
                quantityWord.getText().toString().trim(),
                unitPriceWord.getText().toString().trim(),
                subtotalWord.getText().toString().trim(),
                salesTaxWord.getText().toString().trim(),
                totalWord.getText().toString().trim(),
                paymentWord.getText().toString().trim());
    }

    /**
     * Any exception during parsing returns the fallback. The text is not trimmed, so " 12", "" or
     * "abc" all yield fallbackSize, while "12" yields 12.
     */
    private Integer safeInt(EditText fontSizeEdit, int fallbackSize) {
        final Integer fontSize;
        try {
            String fontSizeString = fontSizeEdit.getText().toString();
            fontSize = Integer.valueOf(fontSizeString);
        } catch (Exception e) {
            return fallbackSize;
        }
        return fontSize;
    }

    /**
     * Builds the locale list off the UI thread, then sets up the currency spinner and selects the
     * given locale.
     */
    private class LoadLocalesAsyncTask extends SafeAsyncTask<List<ToStringedLocale>> {
        /**
         * The locale to preselect; it may be null, and then the spinner keeps its default first
         * entry.
         */
        private Locale locale;

        public LoadLocalesAsyncTask(Locale locale) {
            this.locale = locale;
        }

        @Override
        public List<ToStringedLocale> call() throws Exception {
            return ToStringedLocale.list();
        }

        @Override
        protected void onSuccess(List<ToStringedLocale> toStringedLocales) throws Exception {
            // The adapter is created in onSuccess because widgets may only be changed on the UI
            // thread.
            ArrayAdapter<ToStringedLocale> adapter = new ArrayAdapter<ToStringedLocale>(SettingsActivity.this,
                    android.R.layout.simple_spinner_item, toStringedLocales);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            currencySpinner.setAdapter(adapter);
            if (locale != null) {
                int index = -1;
                // Each entry's locale is compared with the target. The loop does not stop at a
                // match, so a later match replaces the index, and -1 means no match.
                for (ToStringedLocale toStringedLocale : toStringedLocales) {
                    if (toStringedLocale.getLocale().equals(locale)) {
                        index = toStringedLocales.indexOf(toStringedLocale);
                    }
                }
                if (index != -1) {
                    currencySpinner.setSelection(index);
                }
            }
        }
    }

    /**
     * Sends the data to the backup service under a password, then shows the PIN the service
     * returns.
     */
    private class BackupDataAsyncTask extends SafeAsyncTask<DataBackupResponse> {
        private final String password;

        private BackupDataAsyncTask(String password) {
            this.password = password;
        }

        @Override
        protected void onPreExecute() throws Exception {
            // Only the backup button is disabled; onFinally re-enables both buttons.
            backupDataButton.setEnabled(false);
        }

        @Override
        public DataBackupResponse call() throws Exception {
            return invoiceMakerService.backupData(password);
        }

        @Override
        protected void onSuccess(DataBackupResponse dataBackupResponse) throws Exception {
            super.onSuccess(dataBackupResponse);
            // A null response or a PIN of zero or less throws IllegalStateException. SafeAsyncTask
            // routes that to onException, so the user sees the same error toast as when the call
            // fails.
            if (dataBackupResponse != null && dataBackupResponse.getPinNumber() > 0) {
                new AlertDialog.Builder(SettingsActivity.this)
                        .setMessage(Html.fromHtml(String.format(getString(R.string.backup_success_pretext), dataBackupResponse.getPinNumber())))
                        .show();
            } else {
                throw new IllegalStateException();
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Toast.makeText(SettingsActivity.this, R.string.error_backing_up_data, Toast.LENGTH_LONG).show();
        }

        /**
         * onFinally runs whether the task succeeded or failed, so the buttons always come back.
         */
        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            enableBackupButtons();
        }
    }

    /**
     * Imports backed-up data by PIN and password, and disables both backup buttons while it runs.
     */
    private class ImportDataAsyncTask extends SafeAsyncTask<Boolean> {
        private final String pin;
        private final String password;

        /**
         * Takes the password field first and the PIN field second, reads both now on the UI
         * thread, and keeps them as Strings for call().
         */
        public ImportDataAsyncTask(EditText theirPassword, EditText pin) {
            this.pin = pin.getText().toString();
            this.password = theirPassword.getText().toString();
        }

        @Override
        protected void onPreExecute() throws Exception {
            disableBackupButtons();
        }

        @Override
        public Boolean call() throws Exception {
            // The service takes the PIN first and the password second.
            return invoiceMakerService.importData(pin, password);
        }

        @Override
        protected void onSuccess(Boolean success) throws Exception {
            // A false result shows the generic error toast; this class does not override
            // onException.
            if (success) {
                Toast.makeText(SettingsActivity.this, R.string.data_successfully_imported, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SettingsActivity.this, R.string.unknown_error_occured, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onFinally() throws RuntimeException {
            // Re-enables both buttons after success or failure.
            enableBackupButtons();
        }
    }

    /**
     * Disables both the backup and import buttons so neither can start while a task is running.
     */
    private void disableBackupButtons() {
        backupDataButton.setEnabled(false);
        importDataButton.setEnabled(false);
    }

    /**
     * Re-enables both buttons; both tasks call it from onFinally.
     */
    private void enableBackupButtons() {
        backupDataButton.setEnabled(true);
        importDataButton.setEnabled(true);
    }
}
