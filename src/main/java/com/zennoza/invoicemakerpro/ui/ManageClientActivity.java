/*
 * Edits one client and shows that client's invoices and outstanding balance. When the activity is
 * created, it picks its client in order of preference: the copy saved in the instance state, then
 * a service lookup by the optional id extra, then a fresh unsaved client. Each time the activity
 * resumes, a background task reloads the client's invoices into a shared list and updates the
 * balance text; the invoices button opens a dialog fragment on a copy of that list. Saving
 * rebuilds a client from the edit fields, stores it off the UI thread, and finishes the activity
 * with the client attached to the result.
 */
package com.zennoza.invoicemakerpro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.InvoiceListAdapter;
import com.zennoza.invoicemakerpro.entity.Client;
import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.singleton.BasedroidStateManager;
import com.zennoza.invoicemakerpro.util.FloatUtil;
import com.zennoza.invoicemakerpro.util.InvoiceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;

/**
 * Acts as its own click listener for the invoices button and as the item listener that opens a
 * chosen invoice.
 */
public class ManageClientActivity extends RoboSherlockFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String CLIENT_ID_KEY = "client_id";

	private static final int PICK_CONTACT = 1001;

	@InjectView(R.id.manage_client_client_name_edit) private EditText clientNameEdit;
	@InjectView(R.id.manage_client_client_email_edit) private EditText clientEmailEdit;
	@InjectView(R.id.manage_client_client_address_edit) private EditText clientContactInfoEdit;
	@InjectView(R.id.manage_client_client_code_edit) private EditText clientCodeEdit;

	/**
	 * A missing extra leaves this null, and the screen then treats the client as new: the title is
	 * generic, no invoices load and the save builds a client without an id.
	 */
	@InjectExtra(value = CLIENT_ID_KEY, optional = true) private Long clientId;

	@Inject private InvoiceMakerService invoiceMakerService;
	@Inject private BasedroidStateManager stateManager;

	@InjectView(R.id.manage_client_view_invoices_button) private Button viewInvoicesButton;
	@InjectView(R.id.manage_client_client_balance) private  TextView balanceText;

	/**
	 * Filled only by the load task's success callback and read by the invoices button, so it stays
	 * empty until the first load finishes.
	 */
	private List<Invoice> clientInvoices = new ArrayList<Invoice>();

	
	private static final String CLIENT_CACHE_KEY = "client_cache";
	/**
	 * Set once in onCreate; the rest of the screen keeps its uuid and, for a loaded client, its
	 * name for the title.
	 */
	private Client client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_client);

		// Restore the client from the save instance bundle
		if (savedInstanceState != null && savedInstanceState.containsKey(CLIENT_CACHE_KEY)) {
			// Saved state wins over reloading by id so that unsaved edits survive a rotation or
			// process restore.
			client = (Client) savedInstanceState.getSerializable(CLIENT_CACHE_KEY);
		}
		else if (clientId != null) {
			client = invoiceMakerService.loadClientById(clientId);
		}
		else {
			// A random uuid is generated here and kept by every client later built from the UI, so
			// repeated saves of one new client share it.
			client = new Client(null, "", clientEmailEdit.getText().toString(), "", clientCodeEdit.getText().toString(), UUID.randomUUID().toString());
		}
		
		if (clientId != null) {
			// After a restore this name comes from the edit field as it was saved, not from the
			// stored client.
			getSupportActionBar().setTitle(client.getName());
		}
		else {
			getSupportActionBar().setTitle(R.string.new_client_activity_title);
		}

		// Populate the fields with the data from the client
		clientNameEdit.setText(client.getName());
		clientEmailEdit.setText(client.getEmailAddress());
		clientContactInfoEdit.setText(client.getContactInformation());
		clientCodeEdit.setText(client.getClientCode());

		viewInvoicesButton.setOnClickListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the balance current after returning from an invoice
		// screen that may have changed it.
		updateList();
	}

	private void updateList() {
		new LoadInvoicesAsyncTask().execute();
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the client built from the edit fields, not the loaded one, so onCreate restores
        // what the user typed.
        outState.putSerializable(CLIENT_CACHE_KEY, buildClientFromUI());
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.manage_client, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.manage_client_save:
			Client client = buildClientFromUI();
			// This local shadows the field; the task receives a fresh client built from the
			// current text of the edit fields.
			new SaveClientAsyncTask(client).execute();
		}
		return true;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactUri = data.getData();
                    System.out.println(data.toString());
 
                    // The column order here fixes the indices read below: 0 is the display name, 1
                    // is the number.
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

                    // Query the picked contact for its display name and number
                    Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
                    cursor.moveToFirst();
 
                    // Retrieve the name and phone number
                    String name = cursor.getString(0);
                    String phoneNumber = cursor.getString(1);
                    cursor.close();

                    clientNameEdit.setText(name);
                    // The phone number goes into the contact information field; the email and code
                    // are left unchanged.
                    clientContactInfoEdit.setText(phoneNumber);
                }
                break;
        }
    }

	private Client buildClientFromUI() {
		// Depends on onCreate having set the field client, because the uuid is copied from it; the
		// id comes from the extra, so it stays null for a new client.
		return new Client(clientId, clientNameEdit.getText().toString(), clientEmailEdit.getText().toString(), clientContactInfoEdit.getText().toString(), clientCodeEdit.getText().toString(), client.getUuid());
	}

	/**
	 * Runs the save in the background, then reports success, returns the client under the key
	 * client_created and closes the screen.
	 */
	public class SaveClientAsyncTask extends RoboAsyncTask<Client> {

		private Client client;

		public SaveClientAsyncTask(Client client) {
			super(ManageClientActivity.this);
			this.client = client;
		}

		@Override
		public Client call() throws Exception {
			invoiceMakerService.saveClient(client);
			return client;
		}

		@Override
		protected void onSuccess(Client client) throws Exception {
			Toast.makeText(ManageClientActivity.this, R.string.client_saved_text, Toast.LENGTH_LONG).show();

			Intent result = new Intent();
			result.putExtra("client_created", client);

			// Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so callers must
			// check for that value.
			ManageClientActivity.this.setResult(1, result);
			ManageClientActivity.this.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Invoice selectedInvoice = (Invoice) parent.getItemAtPosition(position);
		Intent invoiceIntent = new Intent(this, ManageInvoiceActivity.class);
		invoiceIntent.putExtra("invoice_id", selectedInvoice.getInvoiceId());
		startActivity(invoiceIntent);
	}

	/**
	 * Loads the invoices for clientId off the UI thread, then recomputes the balance and replaces
	 * the shared invoice list on success.
	 */
	private class LoadInvoicesAsyncTask extends RoboAsyncTask<List<Invoice>> {

		protected LoadInvoicesAsyncTask() {
			super(ManageClientActivity.this);
		}

		@Override
		public List<Invoice> call() throws Exception {
			// A new client has no id yet, so an empty list is returned without calling the service
			// and the balance shows zero.
			return clientId == null ? new ArrayList<Invoice>() : invoiceMakerService.loadInvoicesByClientId(clientId);
		}

		@Override
		protected void onSuccess(List<Invoice> invoices) throws Exception {
			if (invoices != null) {

				InvoiceMakerSettings invoiceMakerSettings = stateManager.loadSavedSettings(ManageClientActivity.this);

				// The outstanding balance is computed over all loaded invoices using the default
				// tax rate from the saved settings, then wrapped in a BigDecimal and formatted for
				// the settings' currency locale.
				balanceText.setText(FloatUtil.bigDecimalToCurrencyString(new BigDecimal(InvoiceUtil.calculateOutstandingBalance(invoices, invoiceMakerSettings.getDefaultTaxRate())), invoiceMakerSettings.getCurrencyLocale()));
				clientInvoices.clear();
				clientInvoices.addAll(invoices);

			}
		}
	}

    @Override
    public void onClick(View v) {
        // Passing a copy means a later reload, which clears and refills clientInvoices, cannot
        // change the list the open dialog was given.
        ShowInvoicesDialogFragment.instantiate(new ArrayList<Invoice>(clientInvoices)).show(getSupportFragmentManager(), "TAG");
    }

    /**
     * Static with its data in the arguments bundle, so the dialog can be recreated after a
     * configuration change without a reference to the activity.
     */
    public static class ShowInvoicesDialogFragment extends RoboSherlockDialogFragment {

        private static final String INVOICES_KEY = "invoices";

        @Inject private BasedroidStateManager stateManager;

        public static ShowInvoicesDialogFragment instantiate(ArrayList<Invoice> invoicesToShow) {
            ShowInvoicesDialogFragment instance = new ShowInvoicesDialogFragment();

            Bundle arguments = new Bundle();
            arguments.putSerializable(INVOICES_KEY, invoicesToShow);
            instance.setArguments(arguments);
            return instance;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            LayoutInflater inflater = getActivity().getLayoutInflater();

            AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());

            // Reads the list placed by instantiate; the dialog depends on the fragment being
            // created through that factory, since the arguments are expected to hold it.
            ArrayList<Invoice> invoices = (ArrayList<Invoice>) getArguments().getSerializable(INVOICES_KEY);

            // With no invoices, only a message is shown and the list layout is never inflated.
            if (invoices.isEmpty()) {
                builder.setMessage(R.string.no_client_invoice_items);
            }
            else {
                View view = inflater.inflate(R.layout.view_invoices_dialog, null);

                ListView invoicesListView = (ListView) view.findViewById(R.id.view_invoices_dialog_list_view);
                builder.setView(view);

                // The state manager is injected into the fragment and passed on to the adapter.
                invoicesListView.setAdapter(new InvoiceListAdapter(getSherlockActivity(), invoices, stateManager));
            }
            builder
                .setTitle(R.string.invoices)
                .setNeutralButton(getActivity().getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            return builder.create();
        }
    }
}
